/*
 * Checks that a ConnectionPool on a new SQLite file hands out connections that already have the
 * gonggao table and that answer MySQL's now(), RAND() and LAST_INSERT_ID(). It also checks that a
 * returned connection is handed out again.
 */
package com.evdevel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionPoolTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void connectionsAnswerTheMySqlFunctions() throws Exception {
		ConnectionPool pool = new ConnectionPool("jdbc:sqlite:" + folder.getRoot() + "/x.db");
		Connection conn = pool.getConnection();
		Statement stmt = conn.createStatement();
		stmt.executeUpdate("insert into gonggao(msg) values('a')");
		stmt.executeUpdate("insert into gonggao(msg) values(now())");
		ResultSet rs = stmt.executeQuery("select LAST_INSERT_ID(), RAND(), now()");
		rs.next();
		// Two inserts into the new table on this connection, so the last id is 2.
		assertEquals(2, rs.getLong(1));
		// RAND gives a double in [0,1).
		assertTrue(rs.getDouble(2) >= 0 && rs.getDouble(2) < 1);
		assertTrue(rs.getString(3).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		pool.returnConnection(conn);
		// The very same object comes back, so a returned connection is reused.
		assertTrue(conn == pool.getConnection());
	}
}
