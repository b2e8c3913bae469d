/*
 * Thin JDBC helpers. One opens a statement and one runs a query, with errors thrown to the caller.
 * The close methods skip null and print a failed close instead of throwing it.
 */
package org.evdevel.xyxm.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil {

	public static Statement getStatement(Connection conn) throws SQLException {
		return conn.createStatement();
	}

	public static ResultSet getResultSet(Statement stmt, String sql) throws SQLException {
		return stmt.executeQuery(sql);
	}

	public static void close(ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			// Printed rather than rethrown, so a close in a finally block cannot hide an earlier
			// exception.
			e.printStackTrace();
		}
	}

	public static void close(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
