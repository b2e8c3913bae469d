/*
 * Drives the server through a socket client that ClientTest.start opens once for the class in a
 * temporary folder. It checks the replies and the rows left in that folder's xyxm2.db. Each test
 * registers its own user name, so all tests share one database without clashing, and tearDown
 * clears UserService.userMap after the last one. newRole and buy do the reg/createrole and
 * getshop/buy steps the tests build on. rowValue reads the database directly to check what a
 * command stored.
 */
package com.seltadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.ClientTest;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The server's rows (db/xyxm2-data.sql) answer the stage, shop, box and arena commands. */
public class GameDataTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static Client client;

	@BeforeClass
	public static void setUp() throws Exception {
		client = ClientTest.start(folder);
	}

	@AfterClass
	public static void tearDown() {
		UserService.userMap.clear();
	}

	/** Answers the new role's carrots. */
	static int newRole(String name) throws Exception {
		// reg must come first, since createrole names the same user_name; the reply's user object
		// carries the starting jinbi.
		client.post("reg", new JSONObject("{name:'" + name + "',psw:'secret1'}"));
		JSONObject created = (JSONObject) client.post("createrole",
				new JSONObject("{role:'role11',menpai:1,user_name:'" + name + "',nickname:''}"));
		return created.getJSONObject("user").getInt("jinbi");
	}

	/** Buys one carrot-priced good as BuyDialog does; answers its price. */
	static int buy(String code) throws Exception {
		// The whole list is scanned by code; a code that is not listed reaches the AssertionError
		// at the end.
		JSONArray shop = (JSONArray) client.post("getshop", 0);
		for (int i = 0; i < shop.length(); i++) {
			JSONObject good = shop.getJSONObject(i);
			if (good.getString("code").equals(code)) {
				// Only goods whose lingshi is -1 go through this helper, and they are paid in
				// jinbi with uselingshi false.
				assertEquals(-1, good.getInt("lingshi"));
				// code, type and count are sent both at the top level and inside the goods array,
				// with buy set to the listed jinbi price.
				JSONObject bought = (JSONObject) client.post("buy", new JSONObject().put("buy", good.getInt("jinbi"))
						.put("uselingshi", false).put("code", code).put("type", good.getInt("type")).put("count", 1)
						.put("goods", new JSONArray().put(new JSONObject().put("code", code).put("type", good.getInt("type")).put("count", 1))));
				assertTrue(bought.getBoolean("rs"));
				return good.getInt("jinbi");
			}
		}
		throw new AssertionError(code + " is not sold");
	}

	@Test
	public void firstStageHasEnemies() throws Exception {
		newRole("lev1");
		JSONObject reply = (JSONObject) client.post("getLev", 1);
		assertTrue(reply.getBoolean("rs"));
		JSONObject lev = reply.getJSONObject("lev");
		assertEquals(1, lev.getInt("no"));
		// data must be one or more word*number entries, each optionally followed by a comma or
		// semicolon, for example a*3,b*2;c*1.
		assertTrue(lev.getString("data").matches("(\\w+\\*\\d+[,;]?)+"));
	}

	@Test
	public void boughtGoodGoesToTheBag() throws Exception {
		int jinbi = newRole("shop1");
		int price = buy("dj001");
		assertTrue(price > 0);
		JSONObject user = ((JSONObject) client.post("login", new JSONObject("{name:'shop1',psw:'secret1'}"))).getJSONObject("user");
		// A fresh login reads jinbi back; it must be the starting amount less the single price
		// paid.
		assertEquals(jinbi - price, user.getInt("jinbi"));
		JSONArray bag = (JSONArray) client.post("getbags", "0");
		// A new role's bag is empty, so exactly one entry with count 1 is expected.
		assertEquals(1, bag.length());
		assertEquals("dj001", bag.getJSONObject(0).getString("code"));
		assertEquals(1, bag.getJSONObject(0).getInt("count"));
	}

	@Test
	public void firstPillOfAKindIsMade() throws Exception {
		newRole("pill1");
		// Three of each, matching the recipe's dj001*3 and dj002*3.
		for (int i = 0; i < 3; i++) {
			buy("dj001");
			buy("dj002");
		}
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.getRoot() + "/xyxm2.db")) {
			// Setting jinbi to 1400 makes the balance independent of the starting amount and the
			// shop prices, so after the recipe's jinbi*500 the reply must show 1400 - 500 = 900.
			db.createStatement().executeUpdate("update user set jinbi=1400 where user_name='pill1'");
		}
		int userId = ((JSONObject) client.post("login", new JSONObject("{name:'pill1',psw:'secret1'}")))
				.getJSONObject("user").getInt("user_id");
		JSONArray recipe = new JSONArray();
		// Each entry splits on *, so dj001*3 gives code dj001 and count "3", and jinbi*500 gives
		// code jinbi and count "500"; every element names dy01 of type 10 as the object made.
		for (String entry : "dj001*3+dj002*3+jinbi*500".split("\\+")) {
			String[] part = entry.split("\\*");
			recipe.add(new JSONObject().put("code", part[0]).put("count", part[1])
					.put("user_id", userId).put("object", new JSONObject("{code:'dy01',type:10}")));
		}
		JSONObject made = (JSONObject) client.post("getmaterial", recipe);
		assertTrue(made.getBoolean("rs"));
		assertEquals(900, made.getInt("jinbi"));
		JSONArray pills = (JSONArray) client.post("getcountfrombag", new JSONArray().put("dy01"));
		assertEquals(1, pills.getJSONObject(0).getInt("count"));
	}

	@Test
	public void boxOpensWithItsKey() throws Exception {
		newRole("box1");
		buy("dj015");
		buy("dj018");
		JSONObject reply = (JSONObject) client.post("openbox", new JSONObject("{box:'dj015',key:'dj018'}"));
		assertTrue(reply.getBoolean("rs"));
		assertTrue(reply.getJSONObject("reward").getInt("count") > 0);
		// goods of a box type with no reward rows are answered and kept
		buy("dj001");
		buy("dj002");
		JSONArray goods = new JSONArray().put("dj001").put("dj002");
		// Bag counts are compared as text before and after, so a refused open must leave both
		// goods as they were.
		String before = client.post("getcountfrombag", goods).toString();
		assertFalse(((JSONObject) client.post("openbox", new JSONObject("{box:'dj001',key:'dj002'}"))).getBoolean("rs"));
		assertEquals(before, client.post("getcountfrombag", goods).toString());
	}

	@Test
	public void openedNeidanCellIsStoredAndPaid() throws Exception {
		int jinbi = newRole("cell1");
		String userId = rowValue("select user_id from user where user_name=?", "cell1");
		// RoleNeiDanScreen starts from the stored count
		assertEquals(5, client.post("getCurrentcells", Integer.parseInt(userId)));
		// as NeidanAddCellDialog sends it: the new count of cells
		client.send("addcell", 6);
		assertEquals(6, client.post("getCurrentcells", Integer.parseInt(userId)));
		// Going from 5 to 6 cells takes 3 jinbi from the stored row.
		assertEquals(jinbi - 3 + "", rowValue("select jinbi from user where user_id=?", userId));
	}

	/** Answers the first column of the query's first row, or null. */
	static String rowValue(String sql, Object key) throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.getRoot() + "/xyxm2.db");
				PreparedStatement query = db.prepareStatement(sql)) {
			query.setObject(1, key);
			ResultSet row = query.executeQuery();
			return row.next() ? row.getString(1) : null;
		}
	}

	@Test
	public void arenaWinSwapsRanksWithTheOneAbove() throws Exception {
		int jinbi = newRole("arena1");
		String userId = rowValue("select user_id from user where user_name=?", "arena1");
		JSONArray top = ((JSONObject) client.post("getjjnear", 8)).getJSONArray("top");
		// The new role comes last in the top list, and its rank minus one equals the count of
		// other jjrank rows, so it is placed at the bottom.
		int rank = top.getJSONObject(top.length() - 1).getInt("rank");
		assertEquals(userId, top.getJSONObject(top.length() - 1).getString("user_id"));
		assertEquals(rank - 1 + "", rowValue("select count(*) from jjrank where user_id<>?", userId));
		String above = rowValue("select user_id from jjrank where rank=?", rank - 1);
		int chances = Integer.parseInt(rowValue("select jjcishu from user where user_id=?", userId));
		String heroId = rowValue("select hero_id from hero where pos=0 and user_id=?", userId);

		// The opponent is the user one rank above, and its level is taken from its pos-0 npc;
		// starting uses one jjcishu, both in the reply and in the user row.
		JSONObject start = (JSONObject) client.post("startjingji", new JSONObject()
				.put("lev", Integer.parseInt(rowValue("select lev from npc where pos=0 and user_id=?", above))).put("to_user", above));
		assertEquals(chances - 1, start.getInt("jjcishu"));
		assertEquals(chances - 1 + "", rowValue("select jjcishu from user where user_id=?", userId));
		// Each heroinfo entry is a set clause with its where part; the jingyan check below shows
		// the server wrote it to the hero row.
		client.post("jingjiwin", new JSONObject().put("jinbi", start.getInt("jinbi")).put("to_user_id", above)
				.put("heroinfo", new JSONArray().put("lev=2,jingyan=30,dianshu=5 where hero_id=" + heroId)).put("change", 1));
		// After the win the two users have swapped ranks, and jinbi rose by the amount startjingji
		// answered.
		assertEquals(rank - 1 + "", rowValue("select rank from jjrank where user_id=?", userId));
		assertEquals(rank + "", rowValue("select rank from jjrank where user_id=?", above));
		assertEquals(jinbi + start.getInt("jinbi") + "", rowValue("select jinbi from user where user_id=?", userId));
		assertEquals("30", rowValue("select jingyan from hero where hero_id=?", heroId));
	}

	@Test
	public void arenaRankRewardIsPaidOnceTheDayAfterTheRanking() throws Exception {
		int jinbi = newRole("arena2");
		String userId = rowValue("select user_id from user where user_name=?", "arena2");
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.getRoot() + "/xyxm2.db")) {
			// A jjresult row dated yesterday at 00:00:00 gives a ranking made the day before;
			// values follow the table's column order.
			db.createStatement().execute("insert into jjresult values('" + userId + "',1,1,'"
					+ LocalDate.now().minusDays(1) + " 00:00:00')");
		}
		JSONObject claim = new JSONObject().put("method", "lingqujjreward").put("rewards",
				new JSONArray().put(new JSONObject().put("code", "jinbi").put("count", 5000).put("type", -1)));
		client.post("reward", claim);
		// The second claim must not pay again, so jinbi rises by 5000 only once.
		client.post("reward", claim);
		assertEquals(jinbi + 5000 + "", rowValue("select jinbi from user where user_id=?", userId));
	}
}
