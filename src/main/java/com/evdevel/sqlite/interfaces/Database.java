/*
 * Wraps a JDBC Connection: select runs a query and returns its rows as JSON, and close ends the
 * connection.
 */
package com.evdevel.sqlite.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An open SQLite database.
 */
public class Database {
	private final Connection connection;

	/**
	 * Package-private, so only code in this package, such as SqliteHelper, creates one.
	 */
	Database(Connection connection) {
		this.connection = connection;
	}

	/** Each row as a JSONObject of column label to value; SQL NULL columns are left out. */
	public JSONArray select(String sql) {
		try {
			Statement stmt = connection.createStatement();
			try {
				ResultSet rs = stmt.executeQuery(sql);
				ResultSetMetaData meta = rs.getMetaData();
				JSONArray rows = new JSONArray();
				while (rs.next()) {
					JSONObject row = new JSONObject();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						Object value = rs.getObject(i);
						// A null value is skipped, so a key missing from a row means SQL NULL.
						if (value != null)
							row.put(meta.getColumnLabel(i), value);
					}
					rows.add(row);
				}
				return rows;
			} finally {
				// Closing the statement also closes its result set.
				stmt.close();
			}
		} catch (Exception e) {
			// Any failure, in the query or in building the JSON, is rethrown with the SQL as its
			// message.
			throw new RuntimeException(sql, e);
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
