package com.evdevel.dao;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Scanner;

import org.sqlite.Function;

/**
 * Connections to the server's SQLite database. Each one also answers the MySQL functions the
 * services' SQL calls: now(), RAND() and LAST_INSERT_ID(). A database without tables gets the
 * schema db/xyxm2.sql and the rows db/xyxm2-data.sql from the class path.
 */
public class ConnectionPool {
	private final String url;
	private final LinkedList<Connection> free = new LinkedList<Connection>();

	public ConnectionPool(String url) throws Exception {
		Class.forName("org.sqlite.JDBC");
		this.url = url;
		Connection conn = getConnection();
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select count(*) from sqlite_master where type='table'");
			if (rs.next() && rs.getInt(1) == 0) {
				runScript(stmt, "db/xyxm2.sql");
				runScript(stmt, "db/xyxm2-data.sql");
			}
			stmt.close();
		} finally {
			returnConnection(conn);
		}
	}

	/** Runs the SQL text of a class-path resource, if there is one. */
	public static void runScript(Statement stmt, String resource) throws SQLException {
		InputStream in = ConnectionPool.class.getClassLoader().getResourceAsStream(resource);
		if (in != null) {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			stmt.executeUpdate(scanner.next());
			scanner.close();
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		if (!free.isEmpty())
			return free.removeFirst();
		final Connection conn = DriverManager.getConnection(url);
		Function.create(conn, "now", new Function() {
			@Override
			protected void xFunc() throws SQLException {
				result(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
		});
		Function.create(conn, "rand", new Function() {
			@Override
			protected void xFunc() throws SQLException {
				result(Math.random());
			}
		});
		Function.create(conn, "last_insert_id", new Function() {
			@Override
			protected void xFunc() throws SQLException {
				Statement stmt = conn.createStatement();
				try {
					ResultSet rs = stmt.executeQuery("select last_insert_rowid()");
					rs.next();
					result(rs.getLong(1));
					rs.close();
				} finally {
					stmt.close();
				}
			}
		});
		return conn;
	}

	public synchronized void returnConnection(Connection conn) {
		if (conn != null)
			free.addFirst(conn);
	}
}
