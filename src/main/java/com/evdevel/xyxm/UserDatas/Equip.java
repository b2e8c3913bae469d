/*
 * Holds a user's ring, necklace, shoes, clothes and hat codes and derives numeric bonuses for them
 * from the local SQLite database "xyxm.db". fromJson resets the slots, reads the codes and calls
 * update. update looks up each code's att in the equip table and the necklace's per-profession att
 * in the xianglian table. The getters then return those cached numbers. The setters only change
 * codes, so update must be called after them before the bonus getters reflect the change.
 */
package com.evdevel.xyxm.UserDatas;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户装备
 *
 */
public class Equip {
	public enum TYPE {
		weapon, ring, necklace, hat, shoes, clothes,liliangdan,juejidan,fashudan,daoju;
	}
	private int user_id;// 用户id
	private String ring;// 戒指
	/**
	 * Cached att values filled by update; each is 0 when its slot's code has no row in equip.
	 */
	private int ringbaoji;

	private String necklace;//项链
	private String shoes;//鞋子
	private String clothes;//衣服
	private String hat;//帽子
	private int hatv;
	private int shoesv;
	private int clothesv;
	/**
	 * Maps profession to att for the rows of the current necklace code; rebuilt on every update.
	 */
	private Map<Integer, Integer> necklacev = new HashMap<Integer, Integer>();

	public void fromJson(JSONObject jSONObject) {
		try {
			// Slots are cleared first, so if a key is missing and getString throws, that slot and
			// the ones after it stay null and update is skipped, leaving the previous cached
			// values.
			ring = null;
			necklace = null;
			shoes = null;
			clothes = null;
			hat = null;
			ring = jSONObject.getString("ring");//戒指
			necklace = jSONObject.getString("necklace");//项链
			shoes = jSONObject.getString("shoes");//鞋子
			clothes = jSONObject.getString("clothes");//衣服
			hat = jSONObject.getString("hat");//帽子

			update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getClothes() {
		return clothes;
	}

	public String getHat() {
		return hat;
	}

	public String getNecklace() {
		return necklace;
	}

	/**
	 * Necklace values are keyed by profession and looked up with menpai minus one, so menpai 2 reads the
	 * row whose profession is 1. Returns 0 when no row matches.
	 */
	public int getNecklaceHp(int menpai) {

		int hp = 0;
		if (necklacev.size() != 0) {
			Integer integer = necklacev.get(menpai - 1);
			if (integer != null)
				hp = integer;
		}
		return hp;
	}

	public String getRing() {
		return ring;
	}

	public int getRingbaoji() {
		return ringbaoji;
	}


	public String getShoes() {return shoes;}

	public int getUser_id() {
		return user_id;
	}

	/**
	 * Returns the sum of the clothes, hat and shoes values, e.g. 10 + 5 + 3 = 18, and does not
	 * include the ring value.
	 */
	public int getWeaponfangyuli() {
		return clothesv + hatv + shoesv;
	}

	public void setClothes(String clothes) {
		this.clothes = clothes;
	}

	public void setHat(String hat) {
		this.hat = hat;
	}

	public void setNecklace(String necklace) {
		this.necklace = necklace;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public void setShoes(String shoes) {this.shoes = shoes;}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void update() {
		// Opens the database on each call and closes it at the end.
		Database database = SqliteHelper.getDatabase("xyxm.db");

		// A single query fetches all four slot codes; a null slot is written as the literal 'null'
		// and so matches only a code spelled that way.
		JSONArray array = database
				.select("select code,att from equip where code in('" + escape(ring)
						+ "','" + escape(shoes) + "','" + escape(hat) + "','" + escape(clothes) + "')");
		Map<String, Integer> integers = new HashMap<String, Integer>();// code,att
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jSONObject = array.getJSONObject(i);
				integers.put(jSONObject.getString("code"),
						jSONObject.getInt("att"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If two slots share a code, both get the same att; duplicate rows for one code leave the
		// last one read.
		Integer integer = integers.get(ring);
		ringbaoji = integer == null ? 0 : integer;
		integer = integers.get(hat);
		hatv = integer == null ? 0 : integer;
		integer = integers.get(shoes);
		shoesv = integer == null ? 0 : integer;
		integer = integers.get(clothes);
		clothesv = integer == null ? 0 : integer;
		array = database
				.select("select att,profession from xianglian where code='"
						+ escape(necklace) + "'");

		// Cleared before refilling so that professions from an earlier necklace do not remain; if
		// a profession appears twice, the last row wins.
		necklacev.clear();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject jSONObject = array.getJSONObject(i);

				necklacev.put(jSONObject.getInt("profession"),
						jSONObject.getInt("att"));
			} catch (Exception e) {
			}
		}
		database.close();
	}

	// 转义 SQL 字符串字面量中的单引号；null 仍写作 "null"
	private static String escape(String value) {
		// Doubles single quotes, e.g. a'b becomes a''b, so the value stays inside its quoted
		// literal.
		return String.valueOf(value).replace("'", "''");
	}
}
