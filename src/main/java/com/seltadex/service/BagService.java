/*
 * Serves a game's inventory (bag) and economy requests: buying, selling, equipping, upgrading,
 * taking pills, exchanging balances, opening boxes and passing one hero's progress to another.
 * Each @Request handler reads the caller's id from the request attribute "user_id", runs SQL
 * through the inherited get/update/set/exists/getUniqueResult helpers, and answers with
 * requset.response under its own request name. Many charges are a single conditional UPDATE such
 * as "jinbi>=price", and the row count it returns decides whether the goods are granted. Stacks
 * are added by incrementing an existing bag row first and inserting a new row only when that
 * touched zero rows. The static jingyan table, with getJingyan, getlev and getLeftJingyan,
 * converts between level and cumulative experience for chuancheng.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

@Service
public class BagService extends BaseService {

	/**
	 * Returns the total experience needed to reach level lev from level 1 by summing the first
	 * lev-1 table entries. For example, lev 3 gives 100+320 = 420, and lev 1 or lower gives 0. The
	 * table has 50 entries, so lev 51 is the highest accepted; lev 52 indexes past the end and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static int getJingyan(int lev) {
		int jinyan = 0;
		for (int i = 0; i < lev - 1; i++) {
			jinyan += jingyan[i];
		}
		return jinyan;
	}

	/**
	 * Maps an equipment type to the column that stores it: types 1 to 3 share "weapon", and 4 to 8
	 * each have their own slot. Any other type gives null, which upgrade treats as "cannot be
	 * upgraded".
	 */
	public static String getEquipFieldName(int type) {
		String fn = null;
		switch (type) {
		case 1:
		case 2:
		case 3:
			fn = "weapon";
			break;
		case 4:
			fn = "clothes";
			break;
		case 5:
			fn = "hat";
			break;
		case 6:
			fn = "shoes";
			break;
		case 7:
			fn = "necklace";
			break;
		case 8:
			fn = "ring";
			break;
		}
		return fn;
	}

	/**
	 * True only when name equals one of the names produced for types 1 to 8, so changeEquip
	 * splices only these names in as a column. A null name compares unequal to each, so it gives
	 * false.
	 */
	private static boolean isEquipField(String name) {
		for (int t = 1; t <= 8; t++) {
			if (getEquipFieldName(t).equals(name)) {
				return true;
			}
		}
		return false;
	}

	// 每一级升级所需的经验
	public static int[] jingyan = { 100, 320, 684, 1221, 1965, 2958, 4250,
			5900, 7980, 10576, 13791, 17749, 22599, 28519, 35723, 44468, 55062,
			67874,
			83349, 102019, 124523, 151628, 184254, 223505, 270706, 327447,
			395636, 477563,
			575976, 694171, 836105, 1006526, 1211131, 1456757, 1751608,
			2105530, 2530336,
			3040203, 3652144, 4386573, 5267988, 6325786, 7595243, 9118692,
			10946930, 13140916, 15773799, 18933359, 22724931, 27274917 };

	/**
	 * Prints level boundaries: 100 equals the first cumulative sum and gives 2, 101 and 99 give 2
	 * and 1, and 1965 falls below the fourth sum 2325 and gives 4.
	 */
	public static void main(String[] args) {
		System.out.println(getlev(100));
		System.out.println(getlev(101));
		System.out.println(getlev(99));
		System.out.println(getlev(1965));
	}

	/**
	 * Subtracts successive level costs until the remainder is below the next cost, leaving the
	 * experience already earned inside the current level. For example, 500 becomes 400, then 80,
	 * which is below 684, so the result is 80, matching getlev(500) = 3. An exact boundary returns
	 * 0. Past the whole table, the leftover after all 50 entries is returned.
	 */
	public static int getLeftJingyan(int j) {

		System.out.println(j + "-------");
		for (int i = 0; i < jingyan.length; i++) {
			if (j < jingyan[i]) {
				return j;
			} else if (j == jingyan[i]) {
				j = 0;
				return j;
			} else
				j -= jingyan[i];
		}
		System.out.println("---" + j);
		return j;
	}

	/**
	 * Walks the running total of level costs. A value below the total ends at level i+1, and a
	 * value equal to it has just completed that level, so it gives i+2. For example, 420 equals
	 * 100+320 and gives 3. Any value at or beyond the full sum gives 51.
	 */
	public static int getlev(int j) {
		int sum = 0;
		for (int i = 0; i < jingyan.length; i++) {
			sum += jingyan[i];
			if (j < sum) {
				return i + 1;
			} else if (j == sum) {
				return i + 2;
			}
		}
		return jingyan.length + 1;
	}

	/**
	 * 给英雄服用丹药，并从背包中扣除该丹药
	 */
	@Request("addDanYao")
	public void addDanYao(@HReq HRequset requset,@SrcParam JSONObject object){
		try {
			int hero_id = object.getInt("hero_id");
			
			String good_code = object.getString("good_code");
			int bag_id = object.getInt("bag_id");
			boolean delete = object.getBoolean("isDelete");
			
			// Characters 2 and 3 of good_code hold a number that splits into a stat group (item)
			// and a strength (lev) in groups of five. For example, 07 gives item 1, lev 2, and 10
			// gives item 1, lev 5. The stat rises by lev squared, so 4 and 25 in these cases. A
			// code shorter than 4 characters or with non-digits there throws a runtime exception
			// that the JSONException catch does not handle.
			int code = Integer.valueOf(good_code.substring(2, 4));
			int item = code % 5 == 0 ? code / 5 -1 : code / 5;
			int lev = code % 5==0 ? 5 : code % 5 ;
			int uid = (Integer) requset.getAttribute("user_id");
			boolean removed = false;
			// The pill is taken out of the bag only when the hero belongs to the caller. isDelete
			// chooses between removing the whole bag row and decrementing its count by one. Both
			// updates are limited to the caller's own bag row.
			if (exists("select 1 from hero where hero_id=? and user_id=?", hero_id, uid)) {
				//删除数据库数据
				if(delete){
					removed = update("delete from bag where bag_id="+bag_id+" and user_id="+uid) > 0;
				}else{
					removed = update("update bag set count=count-1 where bag_id="+bag_id+" and user_id="+uid) > 0;
				}
			}
			// Fails before any hero stat is changed when ownership or the bag update did not match
			// a row.
			if(!removed){
				requset.response("addDanYao", 1);//失败
				return;
			}
			
			// Items 0, 1 and 2 raise dliliang, djueji and dfashu. A number of 16 or more gives
			// item 3 or higher, which changes no stat but is still recorded below.
			switch (item) {
				case 0:
					set("update hero set dliliang=dliliang+"+lev*lev+" where hero_id="+hero_id);
					break;
				case 1:
					set("update hero set djueji=djueji+"+lev*lev+" where hero_id="+hero_id);
					break;
				case 2:
					set("update hero set dfashu=dfashu+"+lev*lev+" where hero_id="+hero_id);
				break;
			}
			
			// Keeps one hero_danyao row per hero and code: it inserts with count 1 the first time,
			// and later increments the row by its did.
			JSONArray array = get("select * from hero_danyao where hero_id="+hero_id+" and code='"+esc(good_code)+"'");
			boolean added;
			if(array.size()==0){
				added = set("insert into hero_danyao (hero_id,code,count) values ("+hero_id+",'"+esc(good_code)+"',1)");
			}else{
				added = set("update hero_danyao set count=count+1 where did="+array.getJSONObject(0).getInt("did"));
			}
			 
			// Replies 0 for success and 1 for failure, matching the earlier early return.
			if(added && removed){
				requset.response("addDanYao", 0);//成功
			}else{
				requset.response("addDanYao", 1);//失败
			}
		} catch (JSONException e) {
			e.printStackTrace();
			requset.response("addDanYao", 1);//失败
		}
		
	}

	/**
	 * 购买物品
	 * 
	 * @throws JSONException
	 */
	@Request("buy")
	public void buy(@HReq HRequset requset, @Param("count") int currentPrice,
			@Param("buy") int ss, @Param("type") int type,
			@Param("code") String code,
			@Param("uselingshi") boolean uselingshi,
			@Param("goods") JSONArray goods) throws JSONException {

		JSONObject json = new JSONObject();
		int user_id = (Integer) requset.getAttribute("user_id");
		// the good's type, price and contents are the shop's
		JSONObject object = get("select type,lingshi,jinbi,flag,data from shop where code=?", code).getJSONObject(0);
		type = object.getInt("type");
		ss = object.getInt(uselingshi ? "lingshi" : "jinbi");
		// Lists the "code*count" entries this purchase may grant. A type 13 bundle takes them from
		// the comma-separated shop data, and any other good allows only the requested code with
		// the requested count. For example, a list "x*2,y*1" grants a client entry {x,2} once, and
		// a second {x,2} finds nothing left to remove.
		List<String> sold = new ArrayList<String>(Arrays.asList((type == 13 ? object.getString("data") : code + "*" + currentPrice).split(",")));
		if (type == 13) {
			// Bundles with flag 2 can be bought once per user, checked against the has table, and
			// a repeat answers info 1.
			if (object.getInt("flag") == 2) {
				// 是否购买过
				JSONArray array = get("select code from has where code=? and user_id=?", code, user_id);
				if (array.length() > 0) {
					try {
						json.put("rs", false);
						json.put("info", 1);// 1 已经购买过
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requset.response("buy", json);
					return;
				}

			}
		}
		// The count parameter is the quantity, so the total is quantity times unit price. For
		// example, 3 at 50 gives 150.
		currentPrice = currentPrice * ss;
		int res;
		// A zero or negative unit price or total, including a product that wrapped negative,
		// charges nothing and falls through to rs false with info -1.
		if (ss <= 0 || currentPrice <= 0) {
			res = 0;
		} else if (uselingshi) {
			// The balance condition sits inside the UPDATE, so an insufficient balance changes
			// zero rows and nothing is granted.
			res = update("update user set lingshi=lingshi-" + currentPrice
					+ " where user_id=" + user_id + " and lingshi>="
					+ currentPrice);
		} else {
			res = update("update user set jinbi=jinbi-" + currentPrice
					+ " where user_id=" + user_id + " and jinbi>="
					+ currentPrice);
		}
		try {
			if (res > 0) {
				for (int i = 0; i < goods.length(); i++) {
					JSONObject gd = goods.getJSONObject(i);
					String goodcode = gd.getString("code");
					int count1 = gd.getInt("count");
					int type1 = gd.getInt("type"); // 道具类型

					// A good is granted only if its "code*count" is still in the list; removing it
					// stops the same entry from being granted twice.
					if (sold.remove(goodcode + "*" + count1))
						insertTobag(user_id, goodcode, count1, type1);
				}

				if (type == 13) {// 记录这个就是已经购买过
					update("insert into has(user_id,code) values(?,?)", user_id, code);
				}
				// The reply becomes the user's fresh lingshi and jinbi row, with rs added to it.
				JSONArray array = get("select lingshi,jinbi from user where user_id="
						+ user_id);
				if (array.length() > 0) {
					json = array.getJSONObject(0);

				}
				json.put("rs", true);
				String currentDate = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date());
				String updateField = uselingshi ? "lingshi" : "jinbi";
				// Keeps one buyinfo row per day: it adds to the spent currency's column, and
				// inserts the day's row when no row for today was updated.
				if (update("update buyinfo set " + updateField + "="
						+ updateField + "+" + currentPrice + " where createtime='"
						+ currentDate + "'") == 0) {
					set("insert into buyinfo(" + updateField + ",createtime) values("
							+ currentPrice + ",'" + currentDate + "')");
				}

			} else {
				json.put("rs", false);
				json.put("info", -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		requset.response("buy", json);
	}

	/**
	 * 出售
	 * 
	 * @param requset
	 * @param selldata
	 */
	@Request("sell")
	public void sell(@HReq HRequset requset,
			@Param("selldata") JSONArray selldata) {

		JSONObject json = new JSONObject();
		int user_id = (Integer) requset.getAttribute("user_id");
		// An empty sell list answers rs false and touches nothing.
		if (selldata.length() == 0) {
			try {
				json.put("rs", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			requset.response("sell", json);

		} else {
			try {
				int count = 0;
				int len = 0;
				JSONArray ills = new JSONArray();
				System.out.println(selldata);
				for (int i = 0; i < selldata.length(); i++) {
					JSONObject data = selldata.getJSONObject(i);
					String code = data.getString("code");
					System.out.println(code);
					int sellCount = data.getInt("count");
					len += sellCount;
					// Each code is decremented only when the bag holds at least the amount sold.
					// len still counts every requested amount, while ills lists only the codes
					// whose row matched.
					int s = update("update bag set count=count-" + sellCount
							+ " where user_id=" + user_id + " and count>="
							+ sellCount + " and good_code='" + esc(code) + "'");
					if (s > 0) {
						// Adds zero, so total is reported as 0 and this method never changes
						// jinbi. The jinbi sent back is the unchanged current balance.
						count += sellCount * 0;
						ills.add(code);

					}
				}

				json.put("jinbi", get("select jinbi from user where user_id=" + user_id)
						.getJSONObject(0).getInt("jinbi"));
				json.put("sold", ills);
				json.put("sellcount", len);
				json.put("total", count);
				json.put("rs", true);

			} catch (Exception e) {
				e.printStackTrace();
				try {
					json.put("rs", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
			requset.response("sell", json);
		}

	}

	/**
	 * 穿装备
	 */
	@Request("changeEquip")
	public void changeEquip(@HReq HRequset requset,
			@Param("type") String dbtype, @Param("typeid") int typeid,
			@Param("code") String code, @Param("pos") int pos,
			@Param("oldcode") String oldcode, @Param("hero_id") int hero_id) {
		int uid = (Integer) requset.getAttribute("user_id");
		// A weapon is stored on the caller's hero row. Other known slots go to the caller's equip
		// row at pos. An unrecognised type writes no slot, but the bag steps below still run.
		if ("weapon".equals(dbtype)) {
			update("update hero set weapon='" + esc(code) + "' where hero_id="
					+ hero_id + " and user_id=" + uid);
		} else if (isEquipField(dbtype)) {
			update("update equip set " + dbtype + "='" + esc(code)
					+ "' where user_id=" + uid + " and pos=" + pos);
		}

		// A non-blank oldcode goes back into the bag. If no existing stack is incremented, a new
		// row with count 1 and type typeid is created.
		if (oldcode.trim().length() > 0) {// 脱下的装备存入背包
			if (update("update bag set count=count+1 where good_code='"
					+ esc(oldcode) + "' and user_id=" + uid) == 0) {

				set("insert into bag(user_id,good_code,count,type) values("
						+ uid + ",'" + esc(oldcode) + "',1," + typeid + ")");
			}
		}
		// 装备的从背包中删除
		update("update bag set count=count-1 where good_code='" + esc(code)
				+ "' and user_id=" + uid);

		// Replies 0 without checking any row count, including that of the unconditional bag
		// decrement above.
		requset.response("changeEquip", 0);
	}

	/**
	 * 发送数据到背包中
	 * 
	 * @param requset
	 * @param rewards
	 * @param method
	 */
	@Request("reward")
	public void reward(@HReq HRequset requset,
			@Param("rewards") JSONArray rewards,
			@Param("method") String method) {
		int uid = (Integer) requset.getAttribute("user_id");
		// For this method the client's reward list is replaced by a single jinbi entry. It comes
		// from the jjrankreward band whose fromlev..tolev contains the caller's jjresult rank with
		// status 1.
		if (method.equals("lingqujjreward"))
			// the arena rank's reward is the server's, the one getjjnear offered
			rewards = get("SELECT 'jinbi' as code,jinbi as count,-1 as type from jjrankreward,(SELECT rank from jjresult WHERE user_id=?"
					+ " and `status`=1)as c WHERE fromlev<=c.rank and tolev>=c.rank", uid);
		// A malformed reward entry is printed and skipped, and the rest are still granted.
		for (int i = 0; i < rewards.length(); i++) {
			try {
				JSONObject reward = rewards.getJSONObject(i);
				insertTobag(uid, reward.getString("code"),
						reward.getInt("count"), reward.getInt("type"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Marks the arena result as claimed by setting status 0. This only applies to results
		// ranked on or before midnight at the start of today.
		if (method.equals("lingqujjreward")) {
			update("update jjresult set status=0 where user_id=" + uid
					+ " and status=1 and ranktime<='"
					+ new SimpleDateFormat("yyyy-MM-dd 00:00:00")
							.format(new Date()) + "'");
		}
		// Replies with the balances a reward may have changed.
		requset.response("reward", getUniqueResult("select jinbi,shengwang,daliwan,lingshi,jjcishu from user where user_id="
				+ uid));
	}

	/**
	 * 刷新背包
	 * 
	 * @param type
	 */
	@Request("getBag")
	public void getBage(@HReq HRequset requset, @SrcParam int type) {
		// Lists the caller's stacks of one item type that still have a positive count, sorted by
		// code.
		requset.response("getBag", get("select good_code as code,count from bag where type=" + type
						+ " and count>0 and user_id="
						+ requset.getAttribute("user_id") + " order by good_code asc"));
	}
	
	@Request("getAllBag")
	public void getAllBage(@HReq HRequset requset, @SrcParam int type) {
		// Groups the caller's positive stacks of types 4 to 8 under the keys "4" to "8", each
		// sorted by code.
		JSONObject json = new JSONObject();
		JSONArray array1=get("select good_code as code,count from bag where type=4"
				+ " and count>0 and user_id="
				+ requset.getAttribute("user_id") + " order by good_code asc");
		JSONArray array2=get("select good_code as code,count from bag where type=5"
				+ " and count>0 and user_id="
				+ requset.getAttribute("user_id") + " order by good_code asc");
		JSONArray array3=get("select good_code as code,count from bag where type=6"
				+ " and count>0 and user_id="
				+ requset.getAttribute("user_id") + " order by good_code asc");
		JSONArray array4=get("select good_code as code,count from bag where type=7"
				+ " and count>0 and user_id="
				+ requset.getAttribute("user_id") + " order by good_code asc");
		JSONArray array5=get("select good_code as code,count from bag where type=8"
				+ " and count>0 and user_id="
				+ requset.getAttribute("user_id") + " order by good_code asc");
		try {
			json.put("4", array1);
			json.put("5", array2);
			json.put("6", array3);
			json.put("7", array4);
			json.put("8", array5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("getAllBag", json);
	}

	/**
	 * 获取背包中所有物品
	 */
	@Request("getbags")
	public void getBags(@HReq HRequset requset) {
		// Lists every positive stack with its type, sorted by code.
		requset.response("getbags", get("select good_code as code,type,count from bag where user_id="
				+ requset.getAttribute("user_id") + " and count>0 order by good_code asc"));
	}

	/**
	 * 升级
	 * 
	 * @param requset
	 * @param object
	 */
	@Request("upgrade")
	public void upgrade(@HReq HRequset requset, @SrcParam JSONObject object) {
		JSONObject json = new JSONObject();
		try {
			String code = object.getString("code");
			int type = object.getInt("type"); // 装备类型
			int hero_id = object.getInt("hero_id");
			int pos = object.getInt("pos");
			String dbtype = getEquipFieldName(type);
			// Types outside 1 to 8 have no slot column, so the upgrade is refused before any
			// balance is read.
			if (dbtype == null) {
				json.put("rs", false);
				json.put("info", "该装备不能升级");
				requset.response("upgrade", json);
				return;
			}
			String daojv = null;// 升级需求的道具
			if (object.has("daojv")) {
				daojv = object.getString("daojv");
			}
			// The gold cost comes from the request.
			int jinbi = object.getInt("jinbi"); // 升级需要的金币

			int uid = (Integer) requset.getAttribute("user_id");
			boolean flag;

			// 金币是否足够
			if (get("select jinbi from user where user_id=" + uid
					+ " and jinbi>=" + jinbi).length() > 0) {
				if (daojv == null || daojv.trim().length() <= 0) {
					flag = true;
					update("update user set jinbi=jinbi-" + jinbi
							+ " where user_id=" + uid);
				} else {
					// 有道具时
					if (get("select good_code from bag where good_code='"
							+ esc(daojv) + "' and count>0 and user_id=" + uid)
							.length() > 0) {
						flag = true;
						update("update user set jinbi=jinbi-" + jinbi
								+ " where user_id=" + uid);
						// 消耗道具
						update("update bag set count=count-1 where good_code='"
								+ esc(daojv) + "' and user_id=" + uid);

					} else {
						flag = false;
						json.put("info", "缺少素材,无法升级！");
					}
				}
			} else {
				flag = false;
				json.put("info", "金币不足,无法升级!");
			}
			json.put("rs", flag);
			if (flag) {

				// Only after payment does the slot take the upgraded code, on the hero row for
				// weapons and on the equip row at pos otherwise.
				if (dbtype.equals("weapon")) {
					update("update hero set weapon='" + esc(code)
							+ "' where hero_id=" + hero_id + " and user_id=" + uid);
				} else {
					update("update equip set " + dbtype + "='" + esc(code)
							+ "' where user_id=" + uid + " and pos=" + pos);
				}

				json.put("jinbi",
						get("select jinbi from user where user_id=" + uid)
								.getJSONObject(0).getInt("jinbi"));
			}
		} catch (Exception e) {
			// Any failure replies rs false with a generic message. Deductions made before the
			// failure stay in place.
			e.printStackTrace();
			try {
				json.put("rs", false);
				json.put("info", "未知错误");
			} catch (Exception e1) {
			}

		}
		requset.response("upgrade", json);
	}

	/**
	 * 获取商店信息
	 */
	@Request("getshop")
	public void getShop(@HReq HRequset requset) {
		int user_id = (Integer) requset.getAttribute("user_id");
		// Returns the shop rows whose code the caller has not yet bought, according to has. Flag 2
		// rows whose limitlev is above the level of the caller's pos 0 hero get disable = 1, and
		// other rows get null.
		requset.response("getshop", get("SELECT * from ("
						+ "SELECT shop.* FROM shop LEFT JOIN (SELECT code, 1 as disable FROM shop WHERE flag=2 and (limitlev>(select lev from hero where user_id="
						+ user_id
						+ " and pos=0 limit 1))) as a ON shop.code = a.code) as bf where bf.code not in(select code from has where user_id="
						+ user_id + ")"));
	}

	/**
	 * 获取充值价格列表
	 * 
	 * @throws JSONException
	 */
	@Request("getchongzhi")
	public void getChongzhi(@HReq HRequset requset) throws JSONException {

		// Returns the price list in ascending order, wrapped under "data".
		JSONArray array = get("select * from chongzhiprice order by price asc");
		JSONObject json = new JSONObject();
		json.put("data", array);
		requset.response("getchongzhi", json);
	}

	/**
	 * 兑换
	 */
	@Request("duihuan")
	public void duihuan(@HReq HRequset requset, @Param("from") String from,
			@Param("to") String to, @Param("famount") int famount,
			@Param("tamount") int tamount) {
		int uid = (Integer) requset.getAttribute("user_id");
		// only the user's balances are exchanged
		List<String> balances = Arrays.asList("lingshi", "jinbi", "daliwan", "shengwang", "jjcishu");
		// Both column names must be one of the five balances, or s stays 0 and no SQL runs. The
		// source is deducted only if it holds at least famount.
		int s = !balances.contains(from) || !balances.contains(to) ? 0 : update("update user set " + from + "=" + from + "-" + famount
				+ " where user_id=" + uid + " and " + from + ">=" + famount);
		JSONObject json = new JSONObject();
		try {
			if (s == 0) {
				json.put("rs", false);
				json.put(
						"info",
						from.equals("lingshi") ? "灵石不足"
								: from.equals("jinbi") ? "金币不足" : from
										.equals("danliwan") ? "大力丸不足" : from
										.equals("shengwang") ? "声望不足" : "未知错误");
			} else {
				// The target is credited tamount after the deduction succeeded, and the reply
				// carries both new balances.
				update("update user set " + to + "=" + to + "+" + tamount
						+ " where user_id=" + uid);
				json = getUniqueResult("select " + to + "," + from
						+ " from user where user_id=" + uid);
				json.put("rs", true);
				String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				// Logs the spent amount per day in buyinfo, using the same update-then-insert
				// pattern as buy.
				if (update("update buyinfo set " + from + "=" + from + "+"+ famount + " where createtime='"+currentDate+"'") == 0) {
					set("insert into buyinfo(" + from + ",createtime) values("+famount + ",'"+currentDate+"')");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				json.put("info", "未知错误");
				json.put("rs", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		requset.response("duihuan", json);
	}

	/**
	 * 洗内丹
	 * 
	 * @param requset
	 * @param hid
	 * @param price
	 * @param arg
	 * @param danyaos
	 */
	@Request("clearneidan")
	public void clearNeidan(@HReq HRequset requset, @Param("hero_id") int hid,
			@Param("price") int price, @Param("arg") String arg,
			@Param("danyaos") JSONArray danyaos) {
		int uid = (Integer) requset.getAttribute("user_id");
		// Charges price in lingshi only when the balance covers it. Nothing else happens if it
		// does not.
		int s = update("update user set lingshi=lingshi-" + price
				+ " where lingshi>=" + price + " and user_id=" + uid);
		JSONObject json = new JSONObject();
		try {
			if (s > 0) {
				json.put("rs", true);
				// Each listed pill is moved back from the hero to the bag. The bag side is an
				// update only, so a code with no bag row is not re-created.
				for (int i = 0; i < danyaos.length(); i++) {
					String code = danyaos.getString(i);
					update("update hero_danyao set count=count-1 where hero_id="
							+ hid + " and code='" + esc(code) + "'");
					update("update bag set count=count+1 where user_id=" + uid
							+ " and good_code='" + esc(code) + "'");
				}
				// arg supplies the whole SET clause for the caller's hero.
				update("update hero set " + arg + " where hero_id=" + hid + " and user_id=" + uid);
				json.put("lingshi", get("select lingshi from user where user_id="+uid).getJSONObject(0).getInt("lingshi"));
			} else {
				json.put("rs", false);
				json.put("info", "灵石不足");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				json.put("rs", false);
				json.put("info", "未知错误");
			} catch (Exception e1) {
			}
		}
		requset.response("clearneidan", json);
	}

	/**
	 * 拿到所有丹药
	 * 
	 * @param requset
	 */
	@Request("getalldanyao")
	public void getalldanyao(@HReq HRequset requset) {
		// Lists the caller's positive stacks of types 10, 11 and 12.
		requset.response("getalldanyao", get("select good_code as code,count from bag where count>0 and type in(10,11,12) and user_id="
						+ requset.getAttribute("user_id")));
	}

	/**
	 * 查询背包中指定物品的数量
	 * 
	 * @param requset
	 * @param codes
	 * @throws JSONException
	 */
	@Request("getcountfrombag")
	public void getcountfrombag(@HReq HRequset requset, @SrcParam JSONArray codes) throws JSONException {
		// Builds a quoted, comma-separated IN list. With no codes the literal string "[]" is sent
		// instead of running a query.
		String codeList = "";
		for (int i = 0; i < codes.length(); i++) {
			if (i == 0) {
				codeList = "'" + esc(codes.getString(i)) + "'";
			} else {
				codeList += ",'" + esc(codes.getString(i)) + "'";
			}
		}
		if (codeList.length() > 0) {
			requset.response("getcountfrombag", get("select good_code as code,count from bag where count>0 and user_id="
					+ requset.getAttribute("user_id") + " and good_code in(" + codeList + ")"));
		} else {
			requset.response("getcountfrombag", "[]");
		}
	}

	/**
	 * 制造丹药：每种材料消耗3个，并扣除金币
	 * 
	 * @param requset
	 * @param array 前面为材料，最后一项为花费的金币和要制造的丹药
	 */
	@Request("getmaterial")
	public void getmaterial(@HReq HRequset requset, @SrcParam JSONArray array) {
		try {
			String wheres = "";
			JSONArray noJinbi = new JSONArray();
			JSONArray noDaojv = new JSONArray();
			JSONArray success = new JSONArray();
			JSONObject json = new JSONObject();
			noJinbi.add("金币数量不足，不能制造新丹药！");
			noDaojv.add("道具不足，不能制造新丹药！");
			success.add("丹药制造成功！");
			int uid = (Integer) requset.getAttribute("user_id");
			// The last array element carries the gold cost as a string under "count" and the pill
			// to make under "object". Every earlier element is a material.
			JSONObject last = array.getJSONObject(array.length() - 1);
			int cost = Integer.parseInt(last.getString("count"));
			JSONObject target = last.getJSONObject("object");
			for (int i = 0; i < array.length() - 1; i++) {
				JSONObject material = array.getJSONObject(i);
				// The last material gets no trailing comma, so the IN list stays valid.
				if (i == array.length() - 2) {
					wheres += "'" + esc(material.getString("code")) + "'";
				} else {
					wheres += "'" + esc(material.getString("code")) + "',";
				}
			}
			// Matches only materials the caller holds at least 3 of, since each costs 3.
			JSONArray cailiao = get("select good_code,count from bag where user_id=" + uid
					+ " and good_code in(" + wheres + ") and count>=3");
			JSONObject jinbiJ = get("select jinbi from user where user_id=" + uid).getJSONObject(0);
			json.put("rs", false);
			int jinbi = jinbiJ.getInt("jinbi");
			if (jinbi < cost) {
				json.put("info", "金币数量不足，不能制造新丹药！");
			} else if (cailiao.length() < array.length() - 1) {
				json.put("info", "道具不足，不能制造新丹药！");
			} else {
				// The product is added to an existing stack first and inserted only if none was
				// updated. This happens after gold and materials are deducted.
				int s = update("update bag set count=count+1 where user_id=" + uid
						+ " and good_code ='" + esc(target.getString("code")) + "'");
				update("update user set jinbi=jinbi-" + cost + " where user_id=" + uid);
				update("update bag set count=count-3 where good_code in(" + wheres
						+ ") and user_id=" + uid);
				if (s == 0) {
					set("insert into bag (user_id,good_code,count,type)values(" + uid
							+ ", '" + esc(target.getString("code")) + "',1 ,"
							+ target.getInt("type") + ")");
				}
				json.put("rs", true);
				// The returned balance is computed from the value read before the deduction, not
				// re-read.
				json.put("jinbi", jinbi - cost);
				json.put("info", "丹药制造成功！");
			}
			requset.response("getmaterial", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服用丹药
	 * 
	 * @param requset
	 * @param hero_id
	 * @param code
	 * @param type
	 * @param att
	 */
	@Request("eatdanyao")
	public void eatdanyao(@HReq HRequset requset,
			@Param("hero_id") int hero_id, @Param("code") String code,
			@Param("type") int type,@Param("att") int att) {
		int uid = (Integer) requset.getAttribute("user_id");
		// One pill is taken only when the caller holds any. Zero rows means "内丹不足" and no hero
		// change.
		int s = update("update bag set count=count-1 where count>0 and user_id="
				+ uid + " and good_code='" + esc(code) + "'");

		JSONObject json = new JSONObject();
		if (s > 0) {
			// Counts the pill on the hero in hero_danyao, inserting the row the first time.
			if(update("update hero_danyao set count=count+1 where hero_id="+hero_id+" and code='"+esc(code)+"'")==0){
				set("insert into hero_danyao(hero_id,code,count) values("+hero_id+",'"+esc(code)+"',1)");
			}
			String att1 = null;
			// Types 10, 11 and 12 choose the stat to raise by att. Other types record the pill
			// without changing a stat.
			switch (type) {
			case 10:
				att1="dliliang";
				break;
			case 11:
				att1="djueji";
				break;
			case 12:
				att1="dfashu";
				break;
			}
			if(att1!=null){
				update("update hero set "+att1+"="+att1+"+"+att+" where hero_id="+hero_id+" and user_id="+uid);
			}
			// Replies with the hero's three pill-derived stats after the change.
			JSONArray array = get("select dliliang,djueji,dfashu from hero where hero_id="+hero_id);
			try {
				json.put("data",array.getJSONObject(0));
				json.put("rs", true);
			} catch (Exception e) {
				try {
					json.put("rs", false);
					json.put("info","未知错误");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			
		} else {
			try {
				json.put("rs", false);
				json.put("info", "内丹不足");
			} catch (Exception e) {
			}
		}
		requset.response("eatdanyao", json);
	}

	@Request("chuancheng")
	public void chuancheng(@HReq HRequset requset, @Param("value") int value,
			@Param("code") String code,
			@Param("hero_id1") int hero_id1,
			@Param("hero_id2") int hero_id2){
		JSONObject json = new JSONObject();
		int user_id = (Integer) requset.getAttribute("user_id");
		JSONArray array = get("select * from hero where hero_id in("
				+ hero_id1 + "," + hero_id2 + ") and user_id=" + user_id);
		
		// Both heroes must belong to the caller, so exactly two rows are needed, and value is a
		// percentage of at most 100.
		if (array.length() == 2 && value <= 100) {
			try {
				JSONObject s1 = array.getJSONObject(0);
				JSONObject s2 = array.getJSONObject(1);
				JSONObject bj = s2;
				// s1为传出的英雄，s2为继承的英雄
				if(s1.getInt("hero_id")!=hero_id1){
					s2=s1;
					s1=bj;
				}
				
				// Consumes one item of code, the transfer pill. Without it nothing is changed.
				int s = update("update bag set count=count-1 where count>0 and user_id="+user_id+" and good_code='"+esc(code)+"'");
				if(s>0){
					json.put("rs", true);
					float gl = value / 100f;
					// Transfers value percent of the giver's total experience: the cumulative cost
					// of its level plus its current experience. For example, lev 3 with 80 at 50
					// gives (420+80)*0.5 = 250.
					int jingyan = (int) ((getJingyan(s1.getInt("lev"))+s1.getInt("jingyan"))*gl);
					int liliang = (int) (s1.getInt("liliang") * gl)+s2.getInt("liliang");
					int fashu = (int) (s1.getInt("fashu") * gl)+s2.getInt("fashu");
					int jueji = (int) (s1.getInt("jueji") * gl)+s2.getInt("jueji");
					int dianshu = (int) (s1.getInt("dianshu") * gl)+s2.getInt("dianshu");
					// The receiver's new total is its own total plus the transferred part, then
					// split into level and remainder. For example, a level 1 hero with 0 gaining
					// 250 becomes level 2 with 150.
					int jingyan_c = s2.getInt("jingyan")+jingyan+getJingyan(s2.getInt("lev"));
					
					int lev = getlev(jingyan_c);
					int jingyan_ck = getLeftJingyan(jingyan_c);
					
					// The giver is reset to level 1 with zero stats and experience, and the
					// receiver gets the combined values.
					update("update hero set lev=1,fashu=0,jueji=0,liliang=0,dianshu=0,jingyan=0 where hero_id="+hero_id1);
					update("update hero set lev="+lev+",fashu="+fashu+",jueji="+jueji+",liliang="+liliang+",dianshu="+dianshu+",jingyan="+jingyan_ck+" where hero_id="+hero_id2);
					
					JSONObject n = new JSONObject();
					n.put("lev",lev);
					n.put("jingyan",jingyan_ck);
					n.put("liliang",liliang);
					n.put("jueji",jueji);
					n.put("fashu",fashu);
					n.put("dianshu",dianshu);
					json.put("new", n);
				}else{
					json.put("rs", false);
					json.put("info", "传承丹不足");
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					json.put("rs", false);
					json.put("info", "未知错误");
				} catch (Exception e1) {
				}
			}

		} else {
			try {
				json.put("rs", false);
				json.put("info", "未知错误");
			} catch (Exception e) {
			}
		}
		requset.response("chuancheng", json);
	}

	@Request("hasDaojv")
	public void hasDaojv(@HReq HRequset requset,@SrcParam JSONArray wheres){
		JSONObject json = new JSONObject();
		String code1 = "";
		String code2 = "";

		try {
			// If either element cannot be read, it is printed and that string stays empty, so its
			// query has no condition.
			code1 = wheres.getString(0);
			code2= wheres.getString(1);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each string is appended straight after "select * from bag ", and the results come back
		// under "one" and "two".
		JSONArray data1 = get("select * from bag "+code1);
		JSONArray data2 = get("select * from bag "+code2);
		
		try {
			json.put("one", data1);
			json.put("two", data2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		requset.response("hasDaojv", json);
	}
	
	@Request("getChuangchengdan")
	public void getChuangchengdan(@HReq HRequset requset){
		// Counts for two fixed item codes. A code with no row reports 0, and codes are matched
		// ignoring case.
		JSONArray array = get("select good_code as code,count from bag where good_code in('dj013','dj014') and user_id="+requset.getAttribute("user_id"));
		JSONObject json = new JSONObject();
		int a=0;
		int b=0;
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				if(obj.getString("code").equalsIgnoreCase("dj013")){
					a=obj.getInt("count");
				}else if(obj.getString("code").equalsIgnoreCase("dj014")){
					b=obj.getInt("count");
				}
				
			} catch (Exception e) {}
		}
		try {
			json.put("count1", a);
			json.put("count2", b);
		} catch (Exception e) {}
		requset.response("getChuangchengdan", json);
	}
	
	/**
	 * 查看英雄内丹
	 * @param hero_id
	 */
	@Request("getdanyao")
	public void getDanyao(@HReq HRequset requset,@Param("hero_id")int hero_id){
		try{
			int user_id = (Integer) requset.getAttribute("user_id");
			// Returns the hero's consumed pills with count above 0, together with the caller's bag
			// stacks whose code starts with "dy".
			JSONArray array = get("select * from hero_danyao where count>0 and hero_id="+hero_id);
			
			JSONArray tmp = get("select * from bag where count>0 and good_code like 'dy%' and user_id="+user_id);
			JSONObject json = new JSONObject();
			json.put("hero_danyao", array);
			json.put("bag_danyao", tmp);
			requset.response("getdanyao", json);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * 购买背包扩容
	 */
	@Request("kaige")
	public void kaige(@HReq HRequset requset,@Param("price") int price) {
		int user_id = (Integer) requset.getAttribute("user_id");
		// One conditional update adds a slot and charges price only while geshu is below 30 and
		// jinbi covers it, so geshu stops at 30. Either condition failing gives the same message.
		int s = update("update user set geshu=geshu+1,jinbi=jinbi-"+price+" where geshu<30 and jinbi>="+price+" and user_id="+user_id);
		JSONObject json = new JSONObject();

		try {
			if (s > 0) {
				json.put("rs", true);
				json.put("data", get("select geshu,jinbi from user where user_id="+user_id).getJSONObject(0));
			} else {
				json.put("rs", false);
				json.put("info", "金币不足或格子数已达到最大限制");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				json.put("rs", false);
				json.put("info", "未知错误");
			} catch (Exception e1) {
			}
		}

		requset.response("kaige", json);
	}
	
	/**
	 * 打开宝箱
	 * @param requset
	 * @param box
	 * @param key
	 * @throws JSONException
	 */
	@Request("openbox")
	public void openbox(@HReq HRequset requset,@Param("box")String box,@Param("key")String key) throws JSONException{
		JSONObject json = new JSONObject();
		try {
			int uid = (Integer) requset.getAttribute("user_id");
			// Both box and key must be held, so two rows are needed. If box and key are the same
			// code, only one row matches and the box stays closed.
			if(get("select * from bag where count>0 and  user_id="+uid+" and good_code in('"+esc(box)+"','"+esc(key)+"')").length()==2){
				// The reward table is chosen by the number in the box code's last three
				// characters.
				int type = Integer.parseInt(box.substring(box.length()-3));
				
				// random lies in [0,1).
				float random = new Random(System.currentTimeMillis()).nextFloat();
				
				// Picks the reward row whose range from percent up to, but not including,
				// percent+totalpercent contains random. For example, percent 0.2 and totalpercent
				// 0.3 cover 0.2 to 0.5. With no match, nothing is consumed.
				JSONArray array = get("select * from boxreward where type="+type+" and percent<="+random+" and totalpercent+percent>"+random);
				if(array.size()>0){
					// Box and key are each used up only after a reward has been found.
					update("update bag set count=count-1 where user_id="+uid+" and good_code in('"+esc(box)+"','"+esc(key)+"')");
					JSONObject boxreward = array.getJSONObject(0);
					String code = boxreward.getString("code");
					int count = boxreward.getInt("count");
					
					JSONObject result = new JSONObject();
					result.put("code", code);
					result.put("count", count);
					
					int _type = boxreward.getInt("goods_type");
					result.put("type", _type);
					// The "jinqian" reward is credited straight to jinbi and its new balance
					// returned. Any other code is added to the bag, or inserted with goods_type if
					// no stack was updated.
					if(code.equals("jinqian")){
						update("update user set jinbi=jinbi+"+count+" where user_id="+uid);
						array = get("select jinbi from user where user_id="+uid);
						if(array.size()>0){
							result.put("jinbi", array.getJSONObject(0).getInt("jinbi"));
						}else{
							result.put("jinbi", 0);
						}
					}else if(update("update bag set count=count+"+count+" where good_code='"+code+"' and user_id="+uid)==0){
				    	set("insert into bag(user_id,count,good_code,type) values("+uid+","+count+",'"+code+"',"+_type+");");
				    }
					json.put("reward",result);
					json.put("rs", true);
					requset.response("openbox",json);
				}else{
					json.put("rs", false);
					requset.response("openbox",json);
				}
				
				
			}else{
				json.put("rs", false);
				requset.response("openbox",json);
			}
		} catch (Exception e) {
			json.put("rs", false);
			requset.response("openbox",json);
		}
	}
	

	/**
	 * 升级技能
	 * @param requset
	 * @param object
	 */
	@Request("upgradeskill")
	public void upgradeSkill(@HReq HRequset requset, @SrcParam JSONObject object) {
				JSONObject json = new JSONObject();
				try {
					int skilllev = object.getInt("skilllev");
					int skillindex = object.getInt("skillindex");
					int hero_id = object.getInt("hero_id");
					// Indexes above 9 are refused before the hero is read.
					if(skillindex>9){
						json.put("rs", false);
						json.put("info", "不能升到该等级");
					}else{
						// The hero must have a skill at that index (its column is not '-'), and
						// that skill's level must be below 9.
						if(get("select * from hero where hero_id="+hero_id+" and skill"+skillindex+"!='-' and skill"+skillindex+"lev<9").size()>0){
								int jinbi = object.getInt("jinbi"); // 升级需要的金币

								int uid = (Integer) requset.getAttribute("user_id");
								boolean flag;

								// 金币是否足够
								if (get("select jinbi from user where user_id=" + uid
										+ " and jinbi>=" + jinbi).length() > 0) {
									flag = true;
									update("update user set jinbi=jinbi-" + jinbi
											+ " where user_id=" + uid);
									update("update hero set skill"+skillindex+"lev=" + skilllev +" where hero_id="+hero_id);
									
								} else {
									flag = false;
									json.put("info", "金币不足,无法升级!");
								}
								json.put("rs", flag);
								if (flag) {
									
									json.put("jinbi",
											get("select jinbi from user where user_id=" + uid)
													.getJSONObject(0).getInt("jinbi"));
								}
							
						}else{
							json.put("rs", false);
							json.put("info", "该角色没有此技能");
						}
					}
					
				} catch (Exception e) {
					// Any exception replies rs false with a generic message.
					e.printStackTrace();
					try {
						json.put("rs", false);
						json.put("info", "未知错误");
					} catch (Exception e1) {
					}

				}
				requset.response("upgradeskill", json);
	}
}
