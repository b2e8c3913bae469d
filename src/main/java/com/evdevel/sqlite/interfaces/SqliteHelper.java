package com.evdevel.sqlite.interfaces;

import com.evdevel.dao.ConnectionPool;
import com.evdevel.sqlite.android.AssetsDatabaseManager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Opens SQLite databases: on the desktop the file name in the working folder, on Android
 * (isandroid) in the folder AssetsDatabaseManager recorded. A missing file is made from the
 * class-path SQL text db/<name without .db>.sql.
 */
public class SqliteHelper {
	public static boolean isandroid;

	public static Database getDatabase(String name) {
		File file = isandroid ? new File(AssetsDatabaseManager.dir, name) : new File(name);
		try {
			Class.forName("org.sqlite.JDBC");
			boolean create = !file.exists();
			Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
			if (create) {
				Statement stmt = conn.createStatement();
				ConnectionPool.runScript(stmt, "db/" + file.getName().replaceFirst("\\.db$", "") + ".sql");
				stmt.close();
			}
			return new Database(conn);
		} catch (Exception e) {
			throw new RuntimeException(name, e);
		}
	}
}
