/*
 * Covers SqliteHelper.getDatabase on the desktop and, with isandroid set, under
 * AssetsDatabaseManager.dir. A database file that does not exist yet comes back holding two equip
 * rows. select returns a JSONArray of objects keyed by column label. desktop() resets isandroid
 * because it is static.
 */
package com.evdevel.sqlite.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdevel.sqlite.android.AssetsDatabaseManager;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

public class SqliteHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void desktop() {
		SqliteHelper.isandroid = false;
	}

	@Test
	public void makesAMissingFileFromItsSqlAndSelectsRowsByColumnLabel() throws Exception {
		File file = new File(folder.getRoot(), "cataloguetest.db");
		Database db = SqliteHelper.getDatabase(file.getPath());
		JSONArray rows = db.select("select code, att as power, upgradeCase from equip order by code");
		db.close();
		assertEquals(2, rows.length());
		JSONObject first = rows.getJSONObject(0);
		assertEquals("WQ001", first.getString("code"));
		// The alias power is the key, and the value reads both as the int 12 and as the string
		// "12".
		assertEquals(12, first.getInt("power"));
		assertEquals("12", first.getString("power"));
		assertEquals("铁矿", first.getString("upgradeCase"));
		// A NULL column is left out of the row object, not stored as a value.
		assertFalse(rows.getJSONObject(1).has("upgradeCase"));

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		conn.createStatement().executeUpdate("delete from equip where code = 'WQ002'");
		conn.close();
		// An existing file is opened as it is: the row deleted over plain JDBC stays gone.
		db = SqliteHelper.getDatabase(file.getPath());
		assertEquals(1, db.select("select * from equip").length());
		db.close();

		SqliteHelper.isandroid = true;
		AssetsDatabaseManager.dir = folder.newFolder("files");
		// On Android the bare name is resolved in dir; a new, empty dir gets the file with both
		// rows written into it.
		db = SqliteHelper.getDatabase("cataloguetest.db");
		assertEquals(2, db.select("select * from equip").length());
		db.close();
		assertTrue(new File(AssetsDatabaseManager.dir, "cataloguetest.db").exists());
	}
}
