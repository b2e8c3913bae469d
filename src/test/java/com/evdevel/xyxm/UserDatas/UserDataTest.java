/*
 * Checks the catalogue that UserData.init loads and the level lookup that UserData shares with
 * BagService. The Android switch and the database folder are static fields. tearDown puts both
 * back after each test, so later tests take the desktop path again.
 */
package com.evdevel.xyxm.UserDatas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.seltadex.service.BagService;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserDataTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		SqliteHelper.isandroid = false;
		AssetsDatabaseManager.dir = null;
	}

	@Test
	public void initLoadsTheCatalogue() throws Exception {
		// the Android path keeps xyxm.db in a folder of our choosing rather than the working folder
		SqliteHelper.isandroid = true;
		AssetsDatabaseManager.dir = folder.getRoot();
		UserData.init();
		assertTrue(new File(folder.getRoot(), "xyxm.db").exists());
		// the starting gear and every code up its upgrade chain
		for (String code : new String[] { "WQ001", "WQ056", "WQ111", "FJ001", "FJ002", "FJ033", "GJ005", "JZ005" })
			for (JSONObject item; code != null; code = UserData.getNextLevCode(item))
				assertNotNull(code, item = UserData.codeMap.get(code));
		assertEquals(10, UserData.codeMap.get("dy01").getInt("type"));
		assertEquals(14, UserData.codeMap.get("dj015").getInt("type"));
		assertEquals(15, UserData.codeMap.get("dj018").getInt("type"));
		assertNotNull(UserData.jieMap.get("11"));
		assertNotNull(UserData.jieMap.get("65"));
	}

	@Test
	public void experiencePastTheTableIsTheTopLevel() {
		int all = 0;
		for (int need : UserData.jingyan)
			all += need;
		// jingyan lists the experience each level needs; one point past their sum must give 51
		// from both lookups, so an overflowing total stops at the top level.
		assertEquals(51, UserData.getlev(all + 1));
		assertEquals(51, BagService.getlev(all + 1));
	}
}
