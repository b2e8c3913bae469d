/*
 * Serves the arena. getjjnear builds a ranking page. It gives a player of level 8 or more a jjrank
 * row, picks nearby opponents plus the top three ranks and the caller's own entry, and attaches
 * each one's pos=0 hero. Ids starting with "npc" are looked up in the npc table, the others in the
 * hero table. pkHaoYou and startjingji return an opponent's lineup and reward values; startjingji
 * first spends one jjcishu. jingjiwin pays the win reward, saves hero data, grants the level gift
 * once, and swaps ranks when change is 1.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.util.HashMap;
import java.util.Map;

@Service
public class JingjiChangService extends BaseService {

	/*
	 * 查询自身排行和相近排行英雄
	 */
	@Request("getjjnear")
	public void getNearUserOrNpc(@HReq HRequset hRequset,
			@SrcParam int lev) {
		int user_id = (Integer) hRequset.getAttribute("user_id");
		// A rank row is created only when the caller is level 8 or more and has none yet, so
		// repeated calls add no duplicates.
		if (lev >= 8
				&& get(
						"select rank from jjrank where user_id='" + user_id
								+ "'").length() == 0) {
			set("insert into jjrank(user_id) values('" + user_id + "')");
		}
		JSONArray nears;
		if (lev >= 8) {
			// If the caller's rank is below 6, this returns every other entry in ranks 1 to 6.
			// Otherwise it returns ranks above the caller whose distance is a multiple of a step:
			// 1 below rank 50, 4 below 200, 10 below 500, 20 below 1000, and 50 after that.
			// Results run in descending order, up to five. Example: rank 120 uses step 4 and
			// yields 116, 112, 108, 104 and 100.
			nears = get("SELECT user_id,r.rank from jjrank as r,"
					+ "(SELECT rank FROM jjrank WHERE user_id='" + user_id
					+ "' )as r1 "
					+ "WHERE " + "(r1.rank<6 and r.rank<>r1.rank AND r.rank<7)" + " or"
					+ "(r.rank<r1.rank  and " + "(r1.rank-r.rank)%(CASE "
					+ "WHEN r1.rank<50 THEN 1 "
					+ "WHEN r1.rank<200 THEN 4 "
					+ "WHEN r1.rank<500 THEN 10 "
					+ "WHEN r1.rank<1000 THEN 20 "
					+ " ELSE 50 END)=0)" + "ORDER BY r.rank DESC LIMIT 5");
		} else {
			// Below level 8, the five highest rank numbers other than the caller are taken, then
			// re-sorted so they read in ascending order.
			nears = get("SELECT * from "
					+ "(SELECT user_id,rank from jjrank where user_id<>'" + user_id
					+ "' order by rank desc limit 5) as c "
					+ "ORDER BY c.rank");
		}
		JSONArray others = new JSONArray();
		// Ranks 1 to 3 plus the caller's own row, in ascending order; the caller appears only if a
		// jjrank row exists.
		JSONArray sorts = get("select rank,user_id from jjrank where rank<4 or user_id='"
				+ user_id + "' order  by rank asc");
		// Builds quoted, comma-separated id lists for the IN clauses below. An id present in both
		// nears and sorts is listed twice, which IN accepts.
		String npcids = "";
		String plids = "";
		for (int i = 0; i < nears.length(); i++) {
			try {
				String _u = nears.getJSONObject(i).getString("user_id");
				if (_u.startsWith("npc")) {
					if (npcids.length() == 0)
						npcids = "'" + _u + "'";
					else
						npcids += ",'" + _u + "'";
				} else {
					if (plids.length() == 0)
						plids = "'" + _u + "'";
					else
						plids += ",'" + _u + "'";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < sorts.length(); i++) {
			try {
				String _u = sorts.getJSONObject(i).getString("user_id");
				if (_u.startsWith("npc")) {
					if (npcids.length() == 0)
						npcids = "'" + _u + "'";
					else
						npcids += ",'" + _u + "'";
				} else {
					if (plids.length() == 0)
						plids = "'" + _u + "'";
					else
						plids += ",'" + _u + "'";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Keyed by user_id, holding one pos=0 hero per id. An id in both lists maps to one shared
		// object, so it appears in both arrays with its rank set twice to the same value.
		Map<String, JSONObject> mapHeros = new HashMap<String, JSONObject>();
		if (npcids.length() > 0) {
			JSONArray heros = get("select name,hero_code,lev,user_id from npc where user_id in ("
					+ npcids + ") and pos=0");
			for (int i = 0; i < heros.size(); i++) {
				try {
					JSONObject data;
					data = heros.getJSONObject(i);
					mapHeros.put(data.getString("user_id"), data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (plids.length() > 0) {
			JSONArray heros = get("select name,hero_code,user_id,lev from hero where user_id in ("
					+ plids + ") and pos=0");
			for (int i = 0; i < heros.size(); i++) {
				try {
					JSONObject data;
					data = heros.getJSONObject(i);

					mapHeros.put(data.getString("user_id"), data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		for (int i = 0; i < nears.length(); i++) {
			JSONObject _toJson;
			try {
				_toJson = nears.getJSONObject(i);
				// Each listed id needs a pos=0 row in npc or hero; otherwise the lookup yields
				// null.
				JSONObject _user = mapHeros.get(_toJson.getString("user_id"));
				_user.put("rank", _toJson.getInt("rank"));
				others.add(_user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray tops = new JSONArray();
		for (int j = 0; j < sorts.length(); j++) {
			try {
				JSONObject _toJson;
				_toJson = sorts.getJSONObject(j);
				JSONObject _user = mapHeros.get(_toJson.getString("user_id"));
				_user.put("rank", _toJson.getInt("rank"));
				tops.add(_user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject page = new JSONObject();
		try {
			page.put("top", tops);
			page.put("others", others);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (lev >= 8) {
			// The reward is the jinbi of the jjrankreward band whose fromlev to tolev range
			// contains the caller's rank in jjresult with status 1. It is added only when such a
			// row exists.
			JSONObject reward = getUniqueResult("SELECT  jinbi from jjrankreward,"
					+ "(SELECT rank from jjresult WHERE user_id="
					+ user_id
					+ " and `status`=1)as c "
					+ "WHERE fromlev<=c.rank and tolev>=c.rank");
			if (reward.has("jinbi"))
				try {
					page.put("jinbi", reward.getInt("jinbi"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		}
		System.out.println(page.toString());
		hRequset.response("getjjnear", page);
	}

	/*
	 * 竞技结果
	 */
	@Request("jingjiwin")
	public void jingjiwin(@HReq HRequset hRequset,
			@Param("jinbi") int jinbi,
			@Param("to_user_id") String to_user_id,
			@Param("heroinfo") JSONArray heroinfo,
			@Param("change") int change){
		// 增加金币
		int user_id = (Integer) hRequset.getAttribute("user_id");
		// the reward startjingji and pkHaoYou offer for the opponent's level
		JSONArray reward = get("select jinbi from jingjireward where lev=(select lev from npc where user_id=? and pos=0"
				+ " union all select lev from hero where user_id=? and pos=0)", to_user_id, to_user_id);
		// The client's jinbi value is replaced by the reward for the opponent's main hero level,
		// or 573 when no row matches.
		jinbi = reward.length() > 0 ? reward.optJSONObject(0).optInt("jinbi") : 573;
		set("update user set jinbi=jinbi+" + jinbi + " where user_id="
				+ user_id);
		// 更新英雄数据
		for (int i = 0; i < heroinfo.length(); i++) {
			try {
				updateHero(user_id, heroinfo.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject rs = new JSONObject();
		// 按主英雄等级获取未领取的礼包
		JSONObject heroZhu = getUniqueResult("select lev from hero where pos=0 and user_id="
				+ user_id);
		// The gift for the main hero's level is offered only when the user has no user_libao row
		// for it. A row with status 0 is then inserted, and its id is returned as ulid, so later
		// wins at the same level no longer offer it.
		if (heroZhu.has("lev")) {
			try {
				JSONObject lijh = getUniqueResult("select a.*,c.status from (SELECT * from libao where lev="
						+ heroZhu.getInt("lev")
						+ " )as a LEFT JOIN (SELECT lid,status from user_libao where user_id="
						+ user_id + " )as c on a.id=c.lid");
				if (lijh != null
						&& lijh.has("id")
						&& (!lijh.has("status") || lijh.getString("status")
								.equals(""))) {
					lijh.put("ulid", insertWithReturnID("insert into user_libao(user_id,lid,status) values("
							+ user_id + "," + lijh.getInt("id") + ",0)"));
					rs.put("libao", lijh);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//更新排行榜
		if(change == 1){
			// A single UPDATE exchanges the two user_id values. For example, if user 7 holds rank
			// 10 and npc5 holds rank 4, the rank 4 row becomes 7 and the rank 10 row becomes npc5.
			update("update jjrank set user_id=(if(user_id='"
			+user_id+"','"+esc(to_user_id)+"','"+user_id+"')) WHERE user_id='"+
			user_id+"' or user_id='"+esc(to_user_id)+"';");
		}
		hRequset.response("jingjiwin", rs);
				
	}

	/*
	 * 查询竞技对手英雄列表
	 */
	@Request("pkHaoYou")
	public void pkHaoYou(@HReq HRequset hRequset,
			@Param("to_user") String to_user,
			@Param("lev") int lev) {
		int user_id = (Integer) hRequset.getAttribute("user_id");
		JSONObject rs = getUniqueResult("select jjcishu from user where user_id="
				+ user_id);
		JSONObject jjreward = getUniqueResult("select jinbi,jingyan from jingjireward where lev="
				+ lev);
		try {
			// When jingjireward has no row for lev, fixed defaults of 573 jinbi and 1010 jingyan
			// are sent instead.
			if (jjreward.has("jinbi")) {
				rs.put("jinbi", jjreward.getInt("jinbi"));
				rs.put("jingyan", jjreward.getInt("jingyan"));
			} else {
				rs.put("jinbi", 573);
				rs.put("jingyan", 1010);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// An npc opponent returns all its npc rows ordered by pos. A player opponent returns
		// heroes at positions 0 to pop and equipment at positions up to pop. pop is 3 for lev
		// below 13, 4 below 30, and 5 otherwise; lev 20 gives positions 0 to 4.
		if (to_user.startsWith("npc")) {
			JSONArray heros = get("select * from npc where user_id='" + esc(to_user)
					+ "' order by pos asc");
			try {
				rs.put("heros", heros);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			int pop;
			if (lev < 13)
				pop = 3;
			else if (lev < 30)
				pop = 4;
			else
				pop = 5;

			JSONArray heros = get("select * from hero where user_id='"
					+ esc(to_user) + "' and pos>-1 and pos<=" + pop
					+ " order by pos asc");
			JSONArray equips = get("select * from equip where user_id='"
					+ esc(to_user) + "' and pos<=" + pop + " order by pos asc");
			try {
				// Any failure while adding heros or equip is dropped silently, and the reply is
				// still sent.
				rs.put("heros", heros);
				rs.put("equip", equips);
			} catch (Exception e) {

			}
		}
		hRequset.response("pkHaoYou", rs);
	}

	/*
	 * 开始挑战，扣除一次竞技次数
	 */
	@Request("startjingji")
	public void startjingji(@HReq HRequset hRequset,
			@Param("to_user") String to_user,
			@Param("lev") int lev) {
		int user_id = (Integer) hRequset.getAttribute("user_id");
		// The count is decremented only while above zero, so it never goes negative. The opponent
		// data is still returned at zero, with jjcishu in the reply.
		update("update user set jjcishu=jjcishu-1 where jjcishu>0 and user_id="
				+ user_id);
		JSONObject rs = getUniqueResult("select jjcishu from user where user_id="
				+ user_id);
		JSONObject jjreward = getUniqueResult("select jinbi,jingyan from jingjireward where lev="
				+ lev);

		try {
			if (jjreward.has("jinbi")) {
				rs.put("jinbi", jjreward.getInt("jinbi"));
				rs.put("jingyan", jjreward.getInt("jingyan"));
			} else {
				rs.put("jinbi", 573);
				rs.put("jingyan", 1010);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (to_user.startsWith("npc")) {
			JSONArray heros = get("select * from npc where user_id='" + esc(to_user)
					+ "' order by pos asc");
			try {
				rs.put("heros", heros);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			int pop;
			if (lev < 13)
				pop = 3;
			else if (lev < 30)
				pop = 4;
			else
				pop = 5;

			JSONArray heros = get("select * from hero where user_id='"
					+ esc(to_user) + "' and pos!=-1 and pos<=" + pop
					+ " order by pos asc");
			JSONArray equips = get("select * from equip where user_id='"
					+ esc(to_user) + "' and pos<=" + pop + " order by pos asc");
			try {
				rs.put("heros", heros);
				rs.put("equip", equips);
			} catch (Exception e) {

			}
		}
		hRequset.response("startjingji", rs);
	}
}
