/*
 * Serves a game client's user requests over a session-based request framework. Each @Request
 * method builds SQL strings, runs them through the inherited query helpers and replies through
 * HRequset.response under a named key. The login paths (login, vglogin, quick, createrole) write a
 * logininfo row through the static login helper and set the "user_id" session attribute that most
 * other handlers read; login, vglogin and quick also register the session in userMap. offline and
 * sessionClose remove the userMap entry, and sessionClose also closes the logininfo row. userMap
 * also gates the push helpers: noticeUser sends account figures at once or queues a PayNotice, and
 * a thread started in the static initializer re-sends each queued payment notice every five
 * seconds until the client acknowledges it with the paynotice request.
 */
package com.seltadex.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Service
public class UserService extends BaseService {

	public static String[] equip = { "'FJ001','FJ002','FJ033','GJ005','JZ005'",
			"'FJ001','FJ002','FJ033','GJ005','JZ005'",
			"'FJ001','FJ002','FJ033','GJ005','JZ005'" };

	/**
	 * Indexed by menpai minus one in createrole and unlockrole, and by the digit taken from role
	 * in quick, so menpai must be 1 to 3: menpai 2 gives weapon[1], "WQ056". Any other value
	 * throws ArrayIndexOutOfBoundsException, which those handlers' catch blocks turn into an rs
	 * false reply. Index 2 is also the fixed weapon of the npc1 companion hero.
	 */
	public static String[] weapon = new String[] { "WQ001", "WQ056", "WQ111" };
	/**
	 * Maps a user id to an HRequset built over that user's session. login treats a present key as
	 * "already logged in", and noticeUser and paynotice push only to ids found here.
	 */
	public static final Map<Integer, HRequset> userMap = new HashMap<Integer, HRequset>();
	/**
	 * Pending payment notices keyed by order id. Every read and write synchronizes on the map
	 * itself, which the background thread and the request handlers both depend on. A second
	 * noticeUser call with the same oid replaces the earlier entry.
	 */
	private static final Map<String, PayNotice> noticeMap = new HashMap<String, UserService.PayNotice>();

	static {
		// Polls about once a second. Each notice whose time has come is pushed and pushed again
		// every five seconds until the paynotice request removes it, so a client that never
		// acknowledges keeps receiving it. The pushes, including their database query, run while
		// the map lock is held, so noticeUser and the acknowledgment wait until a pass ends.
		new Thread() {
			@Override
			public void run() {
				// The loop ends only when the thread is interrupted during its sleep.
				while (true) {
					long now = System.currentTimeMillis();
					synchronized (noticeMap) {
						for (PayNotice notice : noticeMap.values()) {
							if (notice.noticeTime <= now) {
								// The next attempt is counted from the previous due time, not from
								// now. Due at 1000 and checked at 3500, the next due time is 6000,
								// so a late pass doesn't push the schedule back.
								notice.noticeTime += 5000;
								paynotice(notice.uid, notice.oid);
							}

						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// Returning here stops all retries for the rest of the process, because
						// nothing restarts the thread.
						return;
					}
				}
			}
		}.start();
	}

	/******
	 * 记录用户登录
	 * 
	 * @param uid
	 */
	public static void login(HRequset requst, Integer uid) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sql = "insert into logininfo(user_id,logintime) values(" + uid
				+ ",'" + format.format(new Date()) + "')";
		// Only a value above -1 is kept as "loginid". The long is boxed to a Long attribute, which
		// is the type logout casts it back to. For example, a returned 42 is stored as 42L.
		long loginid = insertWithReturnID(sql);
		if (loginid > -1) {
			requst.setAttribute("loginid", loginid);
		}
	}

	/***
	 * 记录用户退出
	 * 
	 * @param requst
	 */
	public static void logout(HRequset requst) {
		// Without a "loginid" attribute nothing is written. This is why login, vglogin and
		// createrole can call logout first, even on a session that never logged in.
		Long loginid = (Long) requst.getAttribute("loginid");
		if (loginid != null) {
			// Removing the attribute before the update means a second logout on the same session
			// finds nothing and leaves the recorded logouttime as it is.
			requst.removeAttribute("loginid");
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String sql = "update logininfo set logouttime='"
					+ format.format(new Date()) + "' where id=" + loginid;
			update(sql);
		}
	}

	/******
	 * 通知用户主动获取帐户内信息
	 * 
	 * @param uid
	 */
	public static void noticeUser(Integer uid) {
		// Sends the current lingshi and jinbi under "account", but only to users present in
		// userMap. connect calls it right after registering a session.
		HRequset requset = userMap.get(uid);
		if (requset != null) {
			JSONObject json = getUniqueResult("select lingshi,jinbi from user where user_id="
					+ uid);
			requset.response("account", json);
		}
	}

	/****
	 * 通知用户信息
	 * 
	 * @param uid
	 * @param oid
	 */
	public static void noticeUser(Integer uid, String oid) {
		// Queues the notice rather than sending it. noticeTime is set to now, so the background
		// thread pushes it on its next pass, within about a second. Nothing is queued for users
		// absent from userMap.
		HRequset request = userMap.get(uid);
		if (request != null) {
			PayNotice notice = new PayNotice();
			notice.uid = uid;
			notice.oid = oid;
			notice.noticeTime = System.currentTimeMillis();
			synchronized (noticeMap) {
				noticeMap.put(oid, notice);
			}
		}
	}

	/*******
	 * 通知用户主动获取帐户内信息
	 * 
	 * @param uid
	 */
	public static void paynotice(Integer uid, String oid) {
		// If the user has left userMap, nothing is sent, but the notice stays in noticeMap. The
		// thread then keeps calling this method every five seconds, and the notice goes out once
		// the user reconnects through connect or a login.
		HRequset request = userMap.get(uid);
		if (request != null) {
			JSONObject json = getUniqueResult("select lingshi,jinbi from user where user_id="
					+ uid);
			try {
				// The order id is added to the same account row that noticeUser sends, so the
				// client can match the push to its order and acknowledge it.
				json.put("oid", oid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.response("paynotice", json);
		}
	}

	/**
	 * Mutable holder for one pending notice. noticeTime is the next due time in epoch
	 * milliseconds, and it is read and advanced only under the noticeMap lock.
	 */
	static class PayNotice {
		long noticeTime;
		Integer uid;
		String oid;
	}

	/**
	 * flag picks the action: 1 renames, 2 changes the password, 3 does both. Replies are 1 for
	 * success, 2 for a wrong old password, 3 for a name used by another user and 4 for any
	 * exception. With flag 1 and a name already taken, no branch matches and no reply is sent.
	 */
	@Request("gerenzx")
	public void Gerenzx(@HReq HRequset request,
			@Param(value = "name") String name,
			@Param(value = "oldpsw") String oldpsw,
			@Param(value = "p1") String p1, @Param(value = "flag") int flag) {

		int userid = (Integer) request.getAttribute("user_id");

		String sql1 = "select * from user where user_id='" + userid + "'";
		// A result of zero rows means no other user has the new nickname. The current user is
		// excluded, so keeping one's own name counts as free.
		String sql2 = "select * from user where nickname='" + esc(name)
				+ "' and user_id!=" + userid;
		// Left unfinished on purpose and completed after the user row is read. The old nickname is
		// appended, so only hero rows whose name equals the old nickname are renamed.
		String sql3 = "update hero set name='" + esc(name) + "' where user_id ="
				+ userid + " and name =";
		String sql4 = "update user set nickname='" + esc(name) + "' where user_id="
				+ userid;
		String sql5 = "update user set psw='" + esc(p1) + "' where user_id=" + userid;
		try {
			JSONArray array = get(sql1);
			JSONObject object = array.getJSONObject(0);
			String psw = object.getString("psw");
			String nickname = object.getString("nickname");
			sql3 = sql3 + "'" + esc(nickname) + "'";
			array = get(sql2);
			int count = array.length();
			// The branches are checked in order. With flag 3, the password test comes before the
			// name test, so a wrong password together with a taken name replies 2, not 3. A flag
			// outside 1 to 3 gets no reply.
			if (flag == 1 && count == 0) {
				update(sql3);
				update(sql4);

				request.response("gerenzx", 1);
			} else if (flag == 2 && (!psw.equals(oldpsw))) {

				request.response("gerenzx", 2);
			} else if (flag == 2 && psw.equals(oldpsw)) {
				update(sql5);
				request.response("gerenzx", 1);
			} else if (flag == 3 && (!psw.equals(oldpsw))) {

				request.response("gerenzx", 2);
			} else if (flag == 3 && count != 0) {

				request.response("gerenzx", 3);
			} else if (flag == 3 && psw.equals(oldpsw) && count == 0) {
				update(sql3);
				update(sql4);
				update(sql5);
				request.response("gerenzx", 1);
			}
		} catch (Exception e) {

			request.response("gerenzx", 4);
		}

	}

	/**
	 * 添加好友接口
	 * 
	 * @param requset
	 * @param friendid
	 *            要添加的好友id
	 */
	@Request("addfriend")
	public void addfriend(@HReq HRequset requset, @SrcParam int friendid) {
		JSONObject json = new JSONObject();
		JSONArray result = new JSONArray();
		// The cast assumes a login has set "user_id". On a session without it, the unboxing throws
		// before the try block.
		int userid = (Integer) requset.getAttribute("user_id");
		try {

			// isFriend checks both directions, so a pair stored as (friend, me) also counts.
			if (isFriend(userid, friendid)) {
				json.put("info", "已经加为好友");

			} else {
				// The values go in positionally as (user, friend). The reply is always the result
				// array under "add": the friend's row on success, or an empty array when the two
				// are already friends or the insert reports false.
				boolean rs = set("insert into friend values('" + userid + "','"
						+ friendid + "')");
				if (rs) {
					// Returns the friend's user fields plus the level and experience of their pos
					// 0 hero, aliased dj, jy and code. getnear, getfriend, delfriend and
					// searchFriend use the same row shape.
					String sql3 = "SELECT `user`.user_id user_id,`user`.user_name user_name,`user`.nickname nickname,"
							+ "`user`.shengwang shengwang,`hero`.jingyan jy,`hero`.lev dj,"
							+ "`hero`.hero_code `code` from user,hero where "
							+ "user.user_id='"
							+ friendid
							+ "' and hero.user_id='"
							+ friendid
							+ "' and hero.pos=0";

					result = get(sql3);

				}
			}

			requset.response("add", result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*******
	 * 种树收获接口(点击收获)
	 * 
	 * @param requset
	 * @param money
	 *            花掉的钱数
	 */
	@Request("cdnow")
	public void cdnow(@HReq HRequset requset, @SrcParam int money) {
		int userid = (Integer) requset.getAttribute("user_id");
		long now = System.currentTimeMillis();
		JSONObject result;

		result = new JSONObject();
		try {
			// The balance test sits in the UPDATE's own WHERE clause, so the deduction and the
			// check happen in one statement. With lingshi 10 and money 15, no row matches and i is
			// 0. A negative money skips the update entirely and gets the same "not enough" reply.
			int i = money < 0 ? 0 : this.update("update user  set lingshi=lingshi-" + money
					+ " where  user_id=" + userid + " and lingshi>=" + money);
			// The tree's htime is set to now, which satisfies harvist's htime<=now condition at
			// once. The reply uses the "harvist" key so the client can handle both results alike.
			if (i > 0) {
				// 更新树 收获变成立即收获
				this.update("update tree set htime=" + now + " where user_id="
						+ userid);

				// 返回信息及错误
				JSONArray array = this
						.get("select lingshi from user where user_id=" + userid);
				if (array.length() > 0) {
					result = array.getJSONObject(0);
					result.put("rs", true);
				} else {
					result.put("rs", false);
					result.put("info", "未知错误");
				}
			} else {
				result.put("rs", false);
				result.put("info", "灵石不足");

			}
			requset.response("harvist", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********** 更换主角 ******************/
	@Request("changerole")
	public void changerole(@HReq HRequset request, @SrcParam JSONArray sqls) {

		// Each element goes to updateHero with the session's user id. A bad element is logged and
		// skipped, and the reply is 0 whatever happened.
		for (int i = 0; i < sqls.length(); i++) {
			try {
				updateHero((Integer) request.getAttribute("user_id"), sqls.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		request.response("changerole", 0);
	}

	@Request("connect")
	public void connect(@HReq HRequset request, @SrcParam Object lastonlinetime) {
		// Any object is accepted. Its string form is parsed as JSON, and a user_id in it restores
		// the session attribute, re-registers the session in userMap and pushes account figures.
		// Parse errors are swallowed, so the reply is still sent.
		String json = lastonlinetime.toString();
		if (json.trim().length() > 0) {
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				if (obj.has("user_id")) {
					request.setAttribute("user_id", obj.getInt("user_id"));
					userMap.put(obj.getInt("user_id"), new HRequset(request
							.getSession()));
					noticeUser(obj.getInt("user_id"));
				}
			} catch (Exception e) {
			}

		}
		// Replies with the server time minus 10000 ms, the same offset login, quick and vglogin
		// use for servertime.
		request.response("connect", System.currentTimeMillis() - 10000);
	}

	@Request("createrole")
	public void createrole(@HReq HRequset request,
			@Param(value = "user_name") String user_name,
			@Param(value = "nickname") String nickname,
			@Param(value = "role") String role, @Param(value = "menpai") int menpai) {
		logout(request);
		JSONObject result = new JSONObject();
		try {
			// An empty or blank nickname falls back to user_name. The user row must already exist,
			// since the nickname update matching zero rows leads to rs false.
			if (nickname.trim().length() == 0) {
				nickname = user_name;
			}
			String sql = "update user set nickname='" + esc(nickname)
					+ "' where user_name='" + esc(user_name) + "'";
			int i = this.update(sql);
			if (i > 0) {
				sql = "select * from user where user_name='" + esc(user_name) + "'";
				JSONArray array = get(sql);

				JSONObject user = array.getJSONObject(0);
				int user_id = user.getInt("user_id");
				// This runs only after the user row is confirmed, so the logininfo row and
				// "user_id" belong to the account just found. logout above has already closed any
				// earlier record on this session.
				login(request, user_id);
				result.put("rs", true);
				request.setAttribute("user_id", user_id);
				// 初始化树信息
				sql = "insert into tree(user_id,jingyan,htime)values("
						+ user_id + "," + 0 + "," + System.currentTimeMillis() + ")";
				// htime is now, so the new tree can be harvested at once.
				this.set(sql);

				// 初始化装备信息
				sql = "insert into equip(user_id,pos) values(" + user_id + ",0)"
						+ ",(" + user_id + ",1)" + ",(" + user_id + ",2)"
						+ ",(" + user_id + ",3)" + ",(" + user_id + ",4)";

				set(sql);
				// Creates two heroes: the player's at pos 0, with the weapon chosen by menpai, and
				// the npc1 companion at pos 1 with weapon[2]. With menpai 1 these are "WQ001" and
				// "WQ111".
				sql = "insert into hero(user_id,name,lev,jingyan,hero_code,liliang,jueji,fashu,menpai,pos,dianshu,weapon,skill1) values("
						+ user_id
						+ ",'"
						+ esc(nickname)
						+ "',"
						+ 1
						+ ","
						+ 290
						+ ",'"
						+ role
						+ "',"
						+ 0
						+ ","
						+ 0
						+ "," + 0 + "," + menpai + "," + 0 + "," + 5 + ",'"
						+ weapon[menpai - 1] + "'," + "'tx0101'),(" + user_id + ",'羊戬',2,290,'npc1',0,0,0,3,1,"
						+ "5,'" + weapon[2] + "','tx0201');";
				System.out.println(sql);
				set(sql);

				// Rows with pos -1 are left out. The pos -2 rows that unlockrole can insert are
				// kept here but dropped by getheros' pos>=0.
				sql = "select * from hero where user_id=" + user_id
						+ " and pos!=-1 order by pos asc";
				JSONArray hero = get(sql);

				sql = "select * from equip where user_id=" + user_id;
				JSONArray equip = get(sql);

				result.put("user", user);
				result.put("heros", hero);
				result.put("equip", equip);

			} else {
				result.put("rs", false);
			}
		} catch (Exception e) {
			try {
				result.put("rs", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		request.response("createrole", result);
	}

	/***********************
	 * 删除好友接口
	 * 
	 * @param requset
	 * @param friendid
	 *            要删除的好友ID
	 */
	@Request("delfriend")
	public void delfriend(@HReq HRequset requset, @SrcParam int friendid) {
		JSONArray user = new JSONArray();

		// Only the row where the current user is in user_id is deleted. A pair stored the other
		// way round doesn't match, and the friend still appears in getfriend.
		String sql = "delete from friend where user_id="
				+ ((Integer) requset.getAttribute("user_id")).intValue() + " and friend_id="
				+ friendid;
		boolean rs = this.set(sql);
		// A reply is sent only when set reports true, so a failed delete gets no answer.
		if (rs) {
			String sql3 = "SELECT `user`.user_id user_id,`user`.user_name user_name,`user`.nickname nickname,"
					+ "`user`.shengwang shengwang,`hero`.jingyan jy,`hero`.lev dj,"
					+ "`hero`.hero_code `code` from user,hero where "
					+ "user.user_id='"
					+ friendid
					+ "' and hero.user_id='"
					+ friendid
					+ "' and hero.pos=0";
			user = get(sql3);
			requset.response("user", user);

		}
	}

	/****************************************************************
	 * 删除指定的message
	 * 
	 * @param request
	 * @param msgid
	 */
	@Request("delmessage")
	public void delmessage(@HReq HRequset request, @SrcParam int msgid) {
		int userid = (Integer) request.getAttribute("user_id");
		JSONObject user = new JSONObject();
		// Limited to messages addressed to the current user. The reply is an empty object whether
		// or not anything was deleted.
		String sql = "delete FROM message WHERE message.user_id_to='" + userid
				+ "' and msg_id=" + "'" + msgid + "'";

		this.set(sql);
		request.response("delmsg", user);
	}

	/*****************
	 * 战斗胜利发奖励
	 * 
	 * @param request
	 * @param jinbi
	 * @param lev
	 * @param shengwang
	 * @param heroinfo
	 * @param cailiao
	 */
	@Request("fightwin")
	public void fightwin(@HReq HRequset request, @Param(value = "jinbi") int jinbi,
			@Param(value = "lev") int lev,
			@Param(value = "shengwang") int shengwang,
			@Param(value = "heroinfo") JSONArray heroinfo,
			@Param(value = "cailiao") JSONArray cailiao) {

		String sql = "";
		int userid = (Integer) request.getAttribute("user_id");
		// guanqia moves only when it equals lev, so replaying an earlier stage doesn't advance it.
		// Example: guanqia 12 with lev 12 becomes 13, while lev 11 leaves it alone and i is 0. At
		// lev 165 the value is held at 165.
		if (lev != 165) {
			sql = "update user set guanqia=guanqia+1 where guanqia=" + lev
					+ " and user_id=" + userid;
		} else {
			sql = "update user set guanqia=165" + " where guanqia=" + lev
					+ " and user_id=" + userid;
		}
		int i = this.update(sql);
		// Gold and shengwang are added whatever the stage update did.
		sql = "update user set jinbi=jinbi+" + jinbi + ",shengwang=shengwang+"
				+ shengwang + " where user_id=" + userid;
		this.set(sql);
		for (int j = 0; j < heroinfo.length(); j++) {
			try {
				String info = heroinfo.getString(j);
				System.out.println(info);
				updateHero(userid, info);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		JSONObject object = new JSONObject();
		// The gift is the libao row whose lev equals the pos 0 hero's level. The left join brings
		// in this user's claim status for it, if one exists.
		sql = "select lev from hero where pos=0 and user_id=" + userid;
		JSONObject hero = getUniqueResult(sql);
		if (hero.has("lev")) {
			try {
				sql = "select a.*,c.status from (SELECT * from libao where lev="
						+ hero.getInt("lev")
						+ " )as a LEFT JOIN (SELECT lid,status from user_libao where user_id="
						+ userid + " )as c on a.id=c.lid";
				JSONObject libao = getUniqueResult(sql);
				if (libao != null && libao.has("id")) {
					// A missing or empty status means no claim row exists yet. One is created with
					// status 0 and its id returned as ulid, so each gift is offered once and later
					// claimed with lingqulibao.
					if (!libao.has("status")
							|| libao.getString("status").equals("")) {
						String sql2 = "insert into user_libao(user_id,lid,status) values("
								+ userid + "," + libao.getInt("id") + ",0)";
						long id = insertWithReturnID(sql2);
						libao.put("ulid", id);

						// 返回礼包信息
						object.put("libao", libao);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each listed code adds one to the bag, inserting a type 9 row when the update touches
		// nothing. Repeats count separately: ["a","a"] first inserts count 1, then updates it to
		// 2.
		for (int j = 0; j < cailiao.length(); j++) {
			try {
				String cailiao_code = cailiao.getString(j);
				sql = "update bag set count=count+1 where good_code='"
						+ cailiao_code + "' and user_id=" + userid;
				int ii = this.update(sql);
				if (ii == 0) {
					sql = "insert into bag(user_id,good_code,count,type) values("
							+ userid + ",'" + cailiao_code + "'," + 1 + "," + 9
							+ ");";
					this.set(sql);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// pass reflects only the stage update above, not the rewards.
			object.put("pass", i > 0 ? true : false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.response("fightwin", object);
	}

	/***
	 * 用于以他人身份查看他人装备
	 * 
	 * @param request
	 * @param user_id
	 */
	@Request("getEquip")
	public void getEquip(@HReq HRequset request, @SrcParam int user_id) {

		// Works for any user id, not only the session's own. The reply is the user row array with
		// the first equip row, the one at pos 0, appended after it.
		String sql = "select * from equip where user_id=" + user_id
				+ " order by pos asc";
		JSONArray equips = get(sql);

		sql = "select * from user where user_id=" + user_id;
		JSONArray result = get(sql);

		result.add(equips.get(0));

		request.response("getEquip", result);
	}

	/**
	 * 用于某个用户登录 返回 英雄信息
	 * 
	 * @param request
	 *            request=回话
	 * @param user_id
	 *            user_id=用户id
	 */
	@Request("getHeros")
	public void getHeros(@HReq HRequset request, @SrcParam int user_id) {

		// The session's "user_id" becomes the given id, and the handlers that follow act on it.
		request.setAttribute("user_id", user_id);
		System.out.println("dd");

		String sql2 = "select * from hero where user_id=" + user_id
				+ " and pos!=-1 order by pos asc";
		JSONArray hero = get(sql2);
		request.response("getHeros", hero);
	}

	/**
	 * 获取附近的人
	 * 
	 * @param requse
	 * @param user_id
	 */
	@Request("getnear")
	public void getNearRole(@HReq HRequset requse, @SrcParam int user_id) {
		// Picks players whose pos 0 hero level is within 5 of the given user's, inclusive,
		// excluding that user. Level 10 selects 5 to 15. Twenty are drawn at random, and the outer
		// query then sorts them by level and experience, both descending.
		String sql = "SELECT `user`.user_id user_id,`user`.user_name user_name,`user`.nickname nickname,"
				+ "`user`.shengwang shengwang,`hero`.jingyan jy,`hero`.lev dj,`hero`.hero_code code"
				+ " FROM hero INNER JOIN `user` ON `user`.user_id = hero.user_id"
				+ " WHERE hero.lev BETWEEN (SELECT hero.lev from hero WHERE hero.user_id='"
				+ user_id
				+ "' AND hero.pos=0)-5"
				+ " AND (SELECT hero.lev lev from hero WHERE hero.user_id='"
				+ user_id
				+ "' AND hero.pos=0)+5 AND hero.pos=0 AND hero.user_id <> '"
				+ user_id + "' ORDER BY RAND() LIMIT 20";
		sql = "select c.* from (" + sql + ")c order by c.dj desc,c.jy desc";
		JSONArray result = new JSONArray();
		result = get(sql);
		requse.response("near", result);
	}

	/**
	 * 获取排行信息
	 * 
	 * @param request
	 */
	@Request("getrunk")
	public void getRunk(@HReq HRequset request) {

		// Returns the whole runk table as it is.
		String sql = "select * from runk";
		JSONArray runk = get(sql);
		request.response("getrunk", runk);
	}

	/**
	 * 获取树信息
	 * 
	 * @param request
	 */
	@Request("tree")
	public void getTree(@HReq HRequset request) {
		// servertime here is the exact current time, without the 10000 ms offset of the login
		// replies. The client compares it with htime.
		int userid = (Integer) request.getAttribute("user_id");
		String sql = "select * from tree where user_id=" + userid;
		JSONArray area = get(sql);
		JSONObject tree;
		try {
			if (area.length() > 0) {
				tree = area.getJSONObject(0);
				tree.put("rs", true);
				tree.put("servertime", System.currentTimeMillis());
			} else {
				tree = new JSONObject();
				tree.put("rs", false);
			}
			request.response("tree", tree);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得大力丸数量
	 * 
	 * @param request
	 */
	@Request("getdaliwan")
	public void getdaliwan(@HReq HRequset request) {

		int userid = (Integer) request.getAttribute("user_id");

		String sql = "select daliwan from user where user_id=" + userid;
		JSONArray area = get(sql);
		JSONObject obj = new JSONObject();
		// A user without a row gets daliwan 0, not an error.
		if (area.length() > 0) {
			try {
				obj.put("daliwan", area.getJSONObject(0).getInt("daliwan"));
			} catch (Exception e) {

				e.printStackTrace();
			}
		} else {
			try {
				obj.put("daliwan", 0);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		request.response("getdaliwan", obj);
	}

	/**
	 * 获取好友信息
	 * 
	 * @param requset
	 * @param user_id
	 */

	@Request("getfriend")
	public void getfriend(@HReq HRequset requset, @SrcParam int user_id) {
		// IF picks the other side of each friend row, so friendships stored in either direction
		// are found. For user 5, the rows (5,9) and (12,5) yield 9 and 12. The reply uses the
		// "near" key, like getnear.
		String sql = "SELECT `user`.user_id user_id,`user`.user_name user_name,`user`.nickname nickname,"
				+ "`user`.shengwang shengwang,hero.jingyan jy,hero.lev dj,hero.hero_code code"
				+ " from `user` INNER JOIN  "
				+ "(select IF(friend.user_id='"
				+ user_id
				+ "',friend.friend_id,friend.user_id) f_uuid FROM friend where friend.user_id='"
				+ user_id
				+ "' or friend.friend_id='"
				+ user_id
				+ "')a ON a.f_uuid=`user`.user_id "
				+ " inner join hero on hero.user_id=`user`.user_id and hero.pos=0  order by hero.lev desc ,hero.jingyan desc ";
		JSONArray result = new JSONArray();
		result = get(sql);
		requset.response("near", result);
	}

	@Request("getheros")
	public void getheros(@HReq HRequset request, @SrcParam int user_id) {

		JSONObject result = new JSONObject();
		// Heroes are filtered by pos>=0 here, unlike pos!=-1 elsewhere, so a pos -2 hero is left
		// out of this reply.
		JSONArray users = get("select * from user where user_id=" + user_id);
		JSONArray hero = get("select * from hero where user_id=" + user_id
				+ " and pos>=0 order by pos asc");
		JSONArray equipArray = get("select * from equip where user_id="
				+ user_id);
		try {
			result.put("user", users.getJSONObject(0));
			result.put("heros", hero);

			result.put("equip", equipArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.response("hero", result);

	}

	/*****
	 * 获取发给用户的消息
	 * 
	 * @param request
	 * @param user_id
	 */
	@Request("getmessage")
	public void getmessage(@HReq HRequset request, @SrcParam int user_id) {

		// The inner join with user drops any message whose sender has no user row.
		String sql = "SELECT message.msg_id id,"
				+ " message.user_id_from `from`,message.nick_name,message.msg_context context,message.send_time send_time "
				+ " FROM message "
				+ "INNER JOIN `user` ON `user`.user_id = message.user_id_from "
				+ "WHERE message.user_id_to='" + user_id + "'";
		JSONArray result = new JSONArray();
		result = get(sql);
		request.response("msg", result);
	}

	@Request("getplayer")
	public void getplayer(@HReq HRequset request, @SrcParam int user_id) {
		JSONObject object = new JSONObject();
		String sql3;

		// The implicit join pairs the pos 0 hero with every equip row of the user, which
		// createrole and quick create five of. Only the first row is sent, and an empty object
		// when nothing matches.
		sql3 = "SELECT `user`.user_id user_id,`user`.nickname nickname,"
				+ "hero.skill1 skill1,hero.skill2 skill2,hero.skill3 skill3,hero.weapon weapon,"
				+ "equip.clothes clothes,equip.hat hat,equip.necklace necklace,equip.ring ring,equip.shoes shoes,"
				+ "hero.jingyan jy,hero.lev dj,hero.dianshu dianshu"

				+ " from `user`,hero,equip where `user`.user_id='" + user_id + "' and (hero.user_id='"
				+ user_id + "' and hero.pos='0') and equip.user_id='" + user_id + "'";

		JSONArray rows = get(sql3);
		try {
			if (rows.length() > 0) {
				object = rows.getJSONObject(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.response("player", object);
	}

	/**
	 * 种树收获接口
	 * 
	 * @param requset
	 * @param jinbi
	 * @param lingshi
	 * @param jingyan
	 */
	@Request("harvist")
	public void harvist(@HReq HRequset requset, @Param(value = "jinbi") int jinbi,
			@Param(value = "lingshi") int lingshi,
			@Param(value = "jingyan") int jingyan) {

		int userid = (Integer) requset.getAttribute("user_id");
		long now = System.currentTimeMillis();
		long futuretime;
		String day = "11-11";
		SimpleDateFormat dateFm = new SimpleDateFormat("MM-dd");
		Date date = new Date();

		String datastr = dateFm.format(date);
		try {
			int i;
			// The growth time is 8 hours, or 1 hour when the server date is "11-11". From a now of
			// 0, futuretime is 28,800,000 ms, or 3,600,000 ms on that day.
			if (datastr.equals(day)) {
				futuretime = now + 1 * 60 * 60 * 1000;
			} else
				futuretime = now + 8 * 60 * 60 * 1000;

			JSONObject json = new JSONObject();
			String sql = "select lingshi from user where lingshi>=" + lingshi
					+ " and user_id=" + userid;
			// The lingshi check is a separate read. A negative lingshi skips the query and is
			// reported as "not enough".
			JSONArray all = lingshi < 0 ? new JSONArray() : get(sql);

			if (all.length() > 0) {

				// The htime<=now condition decides whether the tree is ready. If it matches no
				// row, the reply is rs false and no lingshi is charged, because the balance update
				// runs only after it.
				sql = "update tree set jingyan=jingyan+" + jingyan
						+ ",htime=" + futuretime + " where  user_id=" + userid
						+ " and htime<=" + now;
				i = this.update(sql);
				if (i > 0) {
					sql = "update user set jinbi=jinbi+" + jinbi
							+ ",lingshi=lingshi-" + lingshi + " where user_id="
							+ userid;
					this.update(sql);
					sql = "select jinbi,lingshi,tree.jingyan from user,tree where tree.user_id="
							+ userid + " and tree.user_id=user.user_id";
					JSONArray array = get(sql);
					if (array.length() > 0) {
						json = array.getJSONObject(0);
						json.put("rs", true);
						json.put("servertime", now);
						json.put("htime", futuretime);
					} else
						json.put("rs", false);
				} else {
					json.put("rs", false);
				}
			} else {
				json.put("rs", false);
				json.put("info", "灵石不足");
			}
			requset.response("harvist", json);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Request("hasUser")
	public void hasUser(@HReq HRequset request, @SrcParam boolean data) {
		// Reports whether the user table has any row at all. The data argument isn't used.
		String sql = "select * from user";
		JSONArray users = new JSONArray();
		JSONObject obj = new JSONObject();
		users = get(sql);
		try {
			if (users.length() > 0) {
				obj.put("user", true);
			} else {
				obj.put("user", false);
			}
			request.response("hasUser", obj);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Counts matches in both directions, so either stored order counts as friends.
	 */
	public boolean isFriend(int userid, int friendid) throws Exception {
		String sql = "select count(*) rowCount from friend where (user_id='"
				+ userid + "' and friend_id='" + friendid + "') or (user_id='"
				+ friendid + "' and friend_id='" + userid + "')";

		return getCount(sql) > 0;
	}

	/*********************** 领取礼包 *********************/
	@Request("lingqulibao")
	public void lingqulibao(@HReq HRequset request, @Param("ulid") int ulid,
			@Param("reward") JSONArray reward) {
		JSONObject result = new JSONObject();
		try {
			int userid = (Integer) request.getAttribute("user_id");
			String sql = "";
			// An ulid of -1 grants the rewards without marking any claim row as taken.
			if (ulid != -1) {
				sql = "update user_libao set status=1 where user_id=" + userid
						+ " and ulid=" + ulid;
				update(sql);
			}

			for (int i = 0, len = reward.length(); i < len; i++) {
				JSONObject object = reward.getJSONObject(i);
				int count = object.getInt("count");
				String code = object.getString("code");
				int type = -1;
				if (object.has("type"))
					type = object.getInt("type");
				// type defaults to -1 when absent, and each reward goes to insertTobag with its
				// count.
				insertTobag(userid, code, count, type);

				// 经验石
				if (code.equals("jingyan") && object.has("lev")) {
					sql = "update hero set lev=" + object.getInt("lev")
							+ " where user_id=" + userid + " and pos=0";
					update(sql);
				}
			}

			sql = "select lingshi,jinbi,shengwang,daliwan from user where user_id="
					+ userid;

			// The reply carries current balances with rs true. On any exception the reply has no
			// rs field.
			result = get(sql).getJSONObject(0);
			result.put("rs", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.response("lingqulibao", result);

	}

	/*********** 用户登录 *****************************/
	@Request("login")
	public void login(@HReq HRequset request,
			@Param(value = "name") String user_name,
			@Param(value = "psw") String psw) {
		logout(request);
		String sql;
		JSONObject result = new JSONObject();
		try {
			sql = "select * from user where user_name='" + esc(user_name)
					+ "' and psw='" + esc(psw) + "'";
			JSONArray array = get(sql);
			// Exactly one matching row is required; zero or several give the wrong-credentials
			// reply.
			if (array.length() == 1) {

				JSONObject user = array.getJSONObject(0);

				result.put("user", user);

				int user_id = user.getInt("user_id");

				// A user already in userMap is refused before any logininfo row is written, so a
				// second session can't take over the same account.
				if (userMap.containsKey(user_id)) {
					result.put("rs", false);
					result.put("error", "该用户已登录!");
					request.response("login", result);
					return;
				}

				login(request, user_id);

				// 是否有可以领取的礼包
				String sql2 = "select libao.*,user_libao.ulid from libao,user_libao where libao.id=user_libao.lid and status=0 and user_id="
						+ user_id;
				JSONArray libao = get(sql2);
				user.put("libao", libao.size() == 0 ? new JSONArray() : libao);

				result.put("rs", true);
				user.put("servertime", (System.currentTimeMillis() - 10000));
				request.setAttribute("user_id", user_id);
				// 初始化英雄信息

				sql = "select * from hero where user_id=" + user_id
						+ " and pos!=-1 order by pos asc";
				JSONArray hero = get(sql);
				// Without heroes, the reply has rs true and error true. The logininfo row and
				// "user_id" stay, but the session is not put in userMap.
				if (hero.length() == 0) {
					result.put("error", true);

					request.response("login", result);
					return;
				}
				// The session is registered only after the heroes are confirmed.
				userMap.put(user_id, new HRequset(request.getSession()));

				// 初始化装备信息
				sql = "select * from equip where user_id=" + user_id
						+ " order by pos asc";
				JSONArray equip = get(sql);

				result.put("heros", hero);
				result.put("equip", equip);

				String name = user.getString("nickname");
				if (name.trim().length() == 0) {
					name = user.getString("user_name");
				}
				sendNoticeToAll(name + "进入了游戏");

			} else {
				result.put("rs", false);
				result.put("error", "用户名或者密码不正确");
			}
		} catch (Exception e) {
			try {
				result.put("rs", false);
				result.put("error", "未知错误");
			} catch (Exception e1) {

			}
		}
		request.response("login", result);

	}

	@Request("offline")
	public void offline(@HReq HRequset request, @SrcParam Object data) {
		// Removes only the userMap entry. "user_id" and the open logininfo row remain until
		// sessionClose.
		int userid = (Integer) request.getAttribute("user_id");
		if (userMap.containsKey(userid)) {
			userMap.remove(userid);
		}
	}

	/** 通过新手教程发送对应的礼包 **/
	@Request("passteach")
	public void passteach(@HReq HRequset request) {
		String sql = "";
		JSONObject result = new JSONObject();
		try {
			int userid = (Integer) request.getAttribute("user_id");
			sql = "update user set teach=1 where user_id=" + userid;
			update(sql);
			// Queues the tutorial gift, lid 0. The follow-up query returns only its unclaimed
			// rows, with status 0.
			sql = "insert into user_libao(user_id,lid) values(" + userid + ",0);";
			set(sql);

			String sql2 = "select libao.*,user_libao.ulid from libao,user_libao where libao.id=user_libao.lid and libao.id=0 and status=0 and user_id="
					+ userid;
			result.put("libao", get(sql2));
			result.put("passteach", 1);

			request.response("passteach", result);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the reply is the plain string "error", not a JSON object.
			request.response("passteach", "error");
		}
	}

	@Request("paynotice")
	public void paynotice(@HReq HRequset request, @SrcParam String oid) {
		// The client's acknowledgment ends the retries for that order. An unknown oid is simply
		// ignored. This is a separate overload from the static paynotice(Integer, String).
		synchronized (noticeMap) {
			noticeMap.remove(oid);
		}
	}

	@Request("quick")
	public void quick(@HReq HRequset request, @Param(value = "name") String user_name,
			@Param(value = "nickname") String nickname,
			@Param(value = "role") String role, @Param(value = "psw") String psw) {

		try {
			JSONObject user;
			JSONObject result = new JSONObject();
			try {
				int user_id;
				String sql;
				JSONArray array;
				// Registers and logs in in one step, and only when user_name is unused. An
				// existing name gets rs false without a password check.
				sql = "select * from user where user_name='" + esc(user_name) + "'";
				array = get(sql);
				if (array.length() == 0) {
					sql = "insert into user(user_name,psw,nickname) values('"
							+ esc(user_name) + "','" + esc(psw) + "','" + esc(nickname) + "')";
					boolean rs = set(sql);
					if (rs) {

						sql = "select * from user where user_name='"
								+ esc(user_name) + "'";
						array = get(sql);
						user = array.getJSONObject(0);

						user_id = user.getInt("user_id");
						// Unlike login, there is no userMap check, since the account has just been
						// created.
						login(request, user_id);

						userMap.put(user_id, new HRequset(request.getSession()));

						sql = "insert into tree(user_id,jingyan,htime)values("
								+ user_id + "," + 0 + ","
								+ System.currentTimeMillis() + ")";
						set(sql);

						sql = "insert into equip(user_id,pos) values("
								+ user_id + ",0)";
						set(sql);
						sql = "insert into equip(user_id,pos) values("
								+ user_id + ",1)";
						set(sql);
						sql = "insert into equip(user_id,pos) values("
								+ user_id + ",2)";
						set(sql);
						sql = "insert into equip(user_id,pos) values("
								+ user_id + ",3)";
						set(sql);
						sql = "insert into equip(user_id,pos) values("
								+ user_id + ",4)";

						set(sql);
						sql = "insert into hero(user_id,name,lev,jingyan,hero_code,liliang,jueji,fashu,menpai,pos,dianshu,weapon,skill1) values";
						// menpai is the fifth character of role. Role "abcd2" gives menpai 2 and
						// weapon[1]. A role shorter than five characters, or one whose fifth
						// character isn't a digit, throws and ends in rs false.
						sql += "("
								+ user_id
								+ ",'"
								+ esc(nickname)
								+ "',"
								+ 1
								+ ","
								+ 290
								+ ",'"
								+ role
								+ "',"
								+ 0
								+ ","
								+ 0
								+ "," + 0 + "," + role.substring(4, 5) + "," + 0 + "," + 5 + ",'"
								+ weapon[Integer.valueOf(role.substring(4, 5)) - 1] + "'," + "'tx0101')";

						set(sql);
						sql = "insert into hero(user_id,name,lev,jingyan,hero_code,liliang,jueji,fashu,menpai,pos,dianshu,weapon,skill1) values";

						sql += "(" + user_id + ",'羊戬',"
								+ 2
								+ ","
								+ 290
								+ ",'"
								+ "npc1"
								+ "',"
								+ 0
								+ ","
								+ 0
								+ ","
								+ 0
								+ ","
								+ 3
								+ ","
								+ 1
								+ ","
								+ +5
								+ ",'"
								+ weapon[2]
								+ "',"
								+ "'tx0201')";
						set(sql);

						// 是否有可以领取的礼包
						String sql2 = "select libao.*,user_libao.ulid from libao,user_libao where libao.id=user_libao.lid and status=0 and user_id="
								+ user_id;
						JSONArray libao = get(sql2);
						user.put("libao", libao.size() == 0 ? new JSONArray()
								: libao);

						result.put("rs", true);
						user.put("servertime",
								(System.currentTimeMillis() - 10000));
						request.setAttribute("user_id", user_id);

						sql = "select * from hero where user_id=" + user_id
								+ " and pos!=-1 order by pos asc";
						JSONArray hero = get(sql);
						sql = "select * from equip where user_id=" + user_id
								+ " order by pos asc";
						JSONArray equip = get(sql);

						result.put("user", user);
						result.put("heros", hero);
						result.put("equip", equip);

					}
				} else {
					result.put("rs", false);

				}
				request.response("quick", result);
			} catch (Exception e) {
				// The inner catch still replies rs false. The outer catch only logs a failure of
				// that fallback.
				result.put("rs", false);
				request.response("quick", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/******************** 用户注册 ********************/
	@Request("reg")
	public void regist(@HReq HRequset request,
			@Param(value = "name") String user_name,
			@Param(value = "psw") String psw) {
		try {
			String sql = "select * from user where user_name='" + esc(user_name)
					+ "'";
			JSONArray array = get(sql);
			// Replies 1 for success, 2 for an existing name and 3 for an exception. If set reports
			// false, no reply is sent.
			if (array.length() == 0) {
				sql = "insert into user(user_name,psw) values('" + esc(user_name)
						+ "','" + esc(psw) + "')";
				boolean rs = set(sql);
				if (rs)
					request.response("reg", 1);// 注册成功
			} else {
				request.response("reg", 2);// 该用户已存在
			}

		} catch (Exception e) {
			request.response("reg", 3);// 未知错误

		}
	}

	/*******************************
	 * 按昵称搜索
	 * 
	 * @param requset
	 * @param obj
	 */
	@Request("searchFriend")
	public void searchFriend(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try {
			int user_id = (Integer) requset.getAttribute("user_id");
			String nickname = obj.getString("name");
			// Matches any part of the pos 0 hero's name, not the user's nickname. Gerenzx keeps
			// that hero name in step with the nickname when it still equals the old one. Twenty
			// random matches are then sorted by level and experience.
			String sql = "SELECT `user`.user_id user_id,`user`.user_name user_name,`user`.nickname nickname,"
					+ "`user`.shengwang shengwang,`hero`.jingyan jy,`hero`.lev dj,"
					+ "`hero`.hero_code code FROM hero INNER JOIN `user` ON "
					+ "`user`.user_id = hero.user_id"
					+ " WHERE hero.pos=0 AND hero.user_id <> "
					+ user_id
					+ " AND hero.`name` like '%"
					+ esc(nickname) + "%' ORDER BY RAND() LIMIT 20";
			sql = "select c.* from  (" + sql
					+ ")c  ORDER BY c.dj desc,c.jy desc";
			JSONArray result = new JSONArray();
			result = get(sql);
			requset.response("searchFriend", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/*******
	 * 发送消息
	 * 
	 * @param request
	 * @param you_id
	 * @param nickname
	 * @param context
	 */
	@Request("sendmsg")
	public void sendmsg(@HReq HRequset request, @Param(value = "you_id") int you_id,
			@Param(value = "nickname") String nickname,
			@Param(value = "context") String context) {

		JSONObject user = new JSONObject();
		int my_id = (Integer) request.getAttribute("user_id");
		String sql2 = "";

		// send_time comes from the database's now(), not the server clock.
		sql2 = "insert into message(user_id_from,user_id_to,msg_context,send_time,nick_name) values('"
				+ my_id
				+ "','"
				+ you_id
				+ "','"
				+ esc(context)
				+ "',now(),'"
				+ esc(nickname) + "')";

		boolean rs = this.set(sql2);

		if (rs) {
			try {
				user.put("info", "发送成功");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			try {
				user.put("info", "发送失败");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		request.response("info", user);
	}

	@SessionClose
	public void sessionClose(@HReq HRequset requset) {
		// A session that never logged in has no user_id. HashMap.remove(null) just returns null,
		// and logout then finds no loginid, so nothing is written.
		Integer uid = (Integer) requset.getAttribute("user_id");
		userMap.remove(uid);
		logout(requset);
	}

	/************************* 学习技能 ********************************/
	@Request("studySkill")
	public void studySkill(@HReq HRequset request, @SrcParam JSONObject object) {
		int uid = (Integer) request.getAttribute("user_id");
		JSONObject result = new JSONObject();
		try {
			String code = object.getString("code");
			int jinbi = object.getInt("jinbi");
			int shengwang = object.getInt("shengwang");
			int skillindex = object.getInt("skillindex");
			// The cost is taken only if both jinbi and shengwang cover it, checked in the same
			// statement. Otherwise count is 0 and nothing changes.
			int count = update("update user set jinbi=jinbi-" + jinbi + ",shengwang=shengwang-"
					+ shengwang + " where jinbi>=" + jinbi + " and shengwang>="
					+ shengwang + " and user_id=" + uid);

			if (count > 0) {
				result.put("rs", true);
				// skillindex is zero-based: 0 writes skill1 and sets skill1lev to 1, 2 writes
				// skill3.
				int index = skillindex + 1;
				update("update hero set skill" + index + "='" + code + "',skill"
						+ index + "lev=1 where pos=0 and user_id=" + uid);

				JSONArray array = get("select jinbi,shengwang from user where user_id=" + uid);
				if (array.length() > 0) {
					JSONObject user = array.getJSONObject(0);
					result.put("jinbi", user.getInt("jinbi"));
					result.put("shengwang", user.getInt("shengwang"));
				}

			} else {
				result.put("rs", false);
				result.put("info", "解锁失败,金币或声望不足");
			}
		} catch (Exception e) {

			e.printStackTrace();
			try {
				result.put("rs", false);
				result.put("info", "未知错误");
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
		}

		request.response("studySkill", result);
	}

	/************************* 解锁英雄 ********************************/
	@Request("unlockrole")
	public void unlockrole(@HReq HRequset request, @SrcParam JSONObject object) {

		JSONObject result = new JSONObject();
		try {
			int uid = (Integer) request.getAttribute("user_id");
			String code = object.getString("code");
			String skill = object.getString("skill");
			String name = object.getString("name");
			int menpai = object.getInt("menpai");
			// A user can own each hero_code only once.
			JSONArray array = get("select * from hero where hero_code='" + code
					+ "' and user_id=" + uid);
			if (array.length() != 0) {
				result.put("rs", false);
				result.put("info", "你已经拥有了该角色");
			} else {
				// 声望检查暂未启用
				if (1 > 0) {
					JSONArray deng = get("select max(pos) as pos from hero where user_id="
							+ uid);
					// The new hero goes one past the current highest pos while that is below 4. A
					// highest pos of 2 gives 3, while 4 leaves -2, which getheros' pos>=0 filter
					// hides.
					int pos = -2;
					if (deng.length() > 0) {
						JSONObject deng0 = deng.getJSONObject(0);
						int maxPos = deng0.getInt("pos");
						if (maxPos < 4)
							pos = maxPos + 1;
					}

					this.set("insert into hero(user_id,name,hero_code,liliang,jueji,fashu,"
							+ "menpai,pos,weapon,skill1) values("
							+ uid
							+ ",'"
							+ name
							+ "','"
							+ code
							+ "',"
							+ 0
							+ ","
							+ 0
							+ ","
							+ 0
							+ ","
							+ menpai
							+ ","
							+ pos
							+ ",'"
							+ weapon[ menpai - 1]+ "','" + skill + "')");

					// The hero is read back by code to confirm the insert. An empty result is
					// reported as a creation failure.
					JSONArray heros = get("select * from hero where hero_code='"
							+ code + "' and user_id=" + uid);

					if (heros.length() > 0) {
						result.put("rs", true);
						result.put("role", heros.getJSONObject(0));
					} else {
						result.put("rs", false);
						result.put("info", "创建角色失败");
					}

				} else {
					result.put("rs", false);
					result.put("info", "声望不足");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			try {
				result.put("rs", false);
				result.put("info", "未知错误");
			} catch (Exception e1) {

			}
		}
		request.response("unlockrole", result);
	}

	/**************************** 改变角色属性 ************************/

	@Request("updateshuxing")
	public void updateshuxing(@HReq HRequset requset, @SrcParam JSONArray sqls) {

		// Does the same as changerole, but replies under "updateshuxing".
		for (int i = 0; i < sqls.length(); i++) {
			try {
				updateHero((Integer) requset.getAttribute("user_id"), sqls.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		requset.response("updateshuxing", 0);
	}

	@Request("vglogin")
	public void vglogin(@HReq HRequset request,
			@Param(value = "name") String user_name) {
		String sql;
		JSONObject result = new JSONObject();
		JSONObject user;
		logout(request);
		try {
			int user_id;
			JSONArray array;
			// Logs in by name alone with ? placeholders. An unknown name is first created with psw
			// set to encode(user_name) and flagged first true.
			sql = "select * from user where user_name=?";

			array = get(sql, user_name);
			if (array.length() == 0) {
				sql = "insert into user(user_name,psw) values(?,?)";

				update(sql, user_name, encode(user_name));

				result.put("first", true);
			}

			sql = "select * from user where user_name=?";
			array = get(sql, user_name);
			// Unlike login, there is no userMap check, so a second session can log in to an
			// account already online. Replies go under the "login" key.
			if (array.length() == 1) {

				user = array.getJSONObject(0);

				result.put("user", user);
				user_id = user.getInt("user_id");

				login(request, user_id);
				// 是否有可以领取的礼包
				String sql2 = "select libao.*,user_libao.ulid from libao,user_libao where libao.id=user_libao.lid and status=0 and user_id="
						+ user_id;
				JSONArray libao = get(sql2);
				user.put("libao", libao);
				result.put("rs", true);
				user.put("servertime", (System.currentTimeMillis() - 10000));
				request.setAttribute("user_id", user_id);

				sql = "select * from hero where user_id=" + user_id
						+ " and pos!=-1 order by pos asc";
				JSONArray hero = get(sql);
				if (hero.length() == 0) {
					result.put("error", true);

					request.response("login", result);
					return;
				}

				userMap.put(user_id, new HRequset(request.getSession()));
				sql = "select * from equip where user_id=" + user_id
						+ " order by pos asc";
				JSONArray equip = get(sql);

				result.put("heros", hero);
				result.put("equip", equip);

				String name = user.getString("nickname");
				if (name.trim().length() == 0) {
					name = user.getString("user_name");
				}
				sendNoticeToAll(name + "进入了游戏");

			} else {
				result.put("rs", false);
				result.put("error", "用户名或者密码不正确");
			}
		} catch (Exception e) {
			try {
				result.put("rs", false);
				result.put("error", "未知错误");
			} catch (Exception e1) {

			}
		}
		request.response("login", result);

	}

}
