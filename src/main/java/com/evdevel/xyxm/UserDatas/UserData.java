/*
 * Holds the logged-in player's state in static fields and turns server JSON into role, enemy and
 * equipment objects for the rest of the game. init loads item rows from the local SQLite file
 * "xyxm.db" into codeMap and jieMap. login then clears the role lists, reads the user object
 * through fromJson, rebuilds the five equip slots, takes userLev from the role at pos 0, and
 * passes each role to addRole, which puts it in myRoleDatas or bufRoleDatas. Static tables hold
 * experience per level, base properties per hero_code and other per-stage values, and helper
 * methods turn three-digit item codes into image names, next-level codes and type numbers. All
 * state is static and shared; getInstance only guards creation of an otherwise empty instance
 * under LOCK.
 */
package com.evdevel.xyxm.UserDatas;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Entitys.EnemyData;
import com.evdevel.xyxm.Entitys.RoleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户数据 <br/>
 * 通过单例 getInstance 获取一个实例 <br/>
 */
public class UserData {
	public static String psw;
	/**
	 * user_name, user_id and the counters below are overwritten by fromJson on each login.
	 */
	public static String user_name;
	public static int user_id = 0;
	public static int jinbi = 0;
	public static int shengwang = 0;
	public static int lingshi = 0;
	public static int daliwan = 0;
	/**
	 * login sets this from the role at pos 0 before any role is added, because addRole sizes the
	 * battle slots from it.
	 */
	public static int userLev;
	public static int guanqia = 0;
	public static int loseCount;

	public static int teach = 0;// 教学，0表示需要新手引导
	public static int menpai = 1;// 门派

	public static int geshu = 0;// 挑战过的关卡数
	public static int jjcishu = 5;// 剩余挑战次数

	public static int[][] missionReward = { { 50, 15 }, { 70, 18 },
			{ 100, 21 }, { 150, 90 }, { 200, 200 }, { 240, 280 }, { 300, 350 },
			{ 400, 480 }, { 480, 600 }, { 560, 770 }, { 700, 910 },
			{ 850, 1100 }, { 1050, 1300 }, { 1200, 1600 }, { 1500, 2000 },
			{ 1800, 2400 }, { 2300, 2900 }, { 2800, 3200 }, { 3400, 3800 },
			{ 5000, 5000 } };

	/**
	 * Each entry is the experience for one level step, not a running total: entry i takes a role
	 * from level i+1 to level i+2. getlev, getJingyan, getLeftJingyan and getLevupJingyan all sum
	 * or index these 50 increments.
	 */
	public static int[] jingyan = { 100, 320, 684, 1221, 1965, 2958, 4250,
			5900, 7980, 10576, 13791, 17749, 22599, 28519, 35723, 44468, 55062,
			67874, 83349, 102019, 124523, 151628, 184254, 223505, 270706,
			327447, 395636, 477563, 575976, 694171, 836105, 1006526, 1211131,
			1456757, 1751608, 2105530, 2530336, 3040203, 3652144, 4386573,
			5267988, 6325786, 7595243, 9118692, 10946930, 13140916, 15773799,
			18933359, 22724931, 27274917 };

	/**
	 * getZhanliZhi reads the first three values for a hero_code and uses {1, 1, 1, 10} when the
	 * code has no entry.
	 */
	public static final Map<String, int[]> roleproperty = new HashMap<String, int[]>();// 名字先力量，后敏捷，再智力，暴击

	static {
		roleproperty.put("role11", new int[] { 5, 6, 4, 10 });
		roleproperty.put("role12", new int[] { 5, 6, 4, 10 });
		roleproperty.put("role21", new int[] { 7, 5, 3, 10 });
		roleproperty.put("role22", new int[] { 7, 5, 3, 10 });
		roleproperty.put("role31", new int[] { 4, 4, 7, 10 });
		roleproperty.put("role32", new int[] { 4, 4, 7, 10 });
		roleproperty.put("npc2", new int[] { 5,5,2,7 });
		roleproperty.put("npc1", new int[] { 3,3,6,7 });		
		roleproperty.put("js09", new int[]{8,8,2,8});		
		roleproperty.put("js10", new int[]{6,6,6,8});		
		roleproperty.put("js11", new int[]{4,5,9,8});	
		
		roleproperty.put("js12", new int[]{7,7,4,1});		
		roleproperty.put("js13", new int[]{7,6,5,12});		
		roleproperty.put("js14", new int[]{8,2,8,12});
		roleproperty.put("js15", new int[]{3,5,10,11});
		roleproperty.put("js16", new int[]{8,8,2,14});
		roleproperty.put("js17", new int[]{10,4,4,14});
	}

	/**
	 * Only the listed keys have entries; get on any other key returns null.
	 */
	public static Map<Integer, Integer> missionGuanQia = new HashMap<Integer, Integer>();
	static {
		missionGuanQia.put(3, 3);// 3关开启小强
		missionGuanQia.put(6, 4);// 6对应 4武器1
		missionGuanQia.put(10, 5);// 10对应5武器2
		missionGuanQia.put(14, 6);// 14对应6 武器3
		missionGuanQia.put(19, 7);// 19对应7 小强战
		missionGuanQia.put(25, 8);
		missionGuanQia.put(31, 9);// 31对应9防具1
		missionGuanQia.put(38, 10);
		missionGuanQia.put(45, 11);// 45对应11首饰1
		missionGuanQia.put(53, 12);// 53首饰2
		missionGuanQia.put(85, 13);// 85防具2
		missionGuanQia.put(93, 14);// 93为法球
		missionGuanQia.put(125, 15);
		missionGuanQia.put(133, 16);
		missionGuanQia.put(165, 17);
	}

	/**
	 * login replaces this array and fills all five slots with new Equip objects, even when the
	 * server sends fewer than five entries.
	 */
	public static Equip[] equip = new Equip[5];// 先武器后防具再首饰
	/**
	 * Both role lists are final and are cleared rather than replaced, so any reference held
	 * elsewhere stays current. myRoleDatas holds roles in battle slots and bufRoleDatas holds the
	 * rest.
	 */
	public static final List<RoleData> myRoleDatas = new ArrayList<RoleData>();
	public static final List<RoleData> bufRoleDatas = new ArrayList<RoleData>();
	private static final Object LOCK = new Object();
	private static UserData instance;

	/** 登录界面显示的版本号和测试版本时用的字眼 */
	public static String versionName;

	/**
	 * 添加礼包
	 * 
	 * @param jsonObject
	 */
	public static void addLibao(JSONObject jsonObject) {
		// Duplicates are judged by the list's contains, which relies on JSONObject equality.
		if (!libao.contains(jsonObject))
			libao.add(jsonObject);
	}

	/**
	 * 添加角色
	 * 
	 * @param json
	 */
	public static void addRole(JSONObject json, Database db) {
		// If any key is missing or has the wrong type, the exception is caught before the list
		// add, so the role is dropped and neither list changes.
		try {
			RoleData roleData = new RoleData();
			roleData.lev = json.getInt("lev");
			roleData.hero_id = json.getInt("hero_id");
			roleData.jingyan = json.getInt("jingyan");
			roleData.liliang = json.getInt("liliang");
			roleData.menpai = json.getInt("menpai");
			roleData.jueji = json.getInt("jueji");
			roleData.fashu = json.getInt("fashu");
			roleData.dianshu = json.getInt("dianshu");

			roleData.skill1lev = json.getInt("skill1lev");
			roleData.skill2lev = json.getInt("skill2lev");
			roleData.skill3lev = json.getInt("skill3lev");
			roleData.skill1 = json.getString("skill1");
			roleData.skill2 = json.getString("skill2");
			roleData.skill3 = json.getString("skill3");

			roleData.hero_code = json.getString("hero_code");
			roleData.weapon = json.getString("weapon");

			roleData.dfashu = json.getInt("dfashu");
			roleData.djueji = json.getInt("djueji");
			roleData.dliliang = json.getInt("dliliang");
			roleData.pos = json.getInt("pos");
			// Only the role at pos 0 changes the shared menpai.
			if (roleData.pos == 0) {
				menpai = json.getInt("menpai");
			}

			roleData.name = json.getString("name");

			// 计算最大出战位置

			int lev = roleData.pos == 0 ? userLev : UserData.userLev;
			// Slot count grows with userLev: below 13 gives 3, 13 to 29 gives 4, and 30 or more
			// gives 5. For example, userLev 20 allows pos 0 to 3.
			int maxChuzhan = lev < 13 ? 3 : lev < 30 ? 4 : 5;
			System.out.println(roleData.name + "出战位置" + roleData.pos);
			System.out.println("最大出战位置" + (maxChuzhan - 1));
			// A negative pos, or a pos past the last slot, sends the role to bufRoleDatas.
			if (roleData.pos >= 0 && roleData.pos <= maxChuzhan - 1) {
				myRoleDatas.add(roleData);
			} else {
				bufRoleDatas.add(roleData);
			}
			System.out.println("sahoaoha" + myRoleDatas.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A later row with the same jie overwrites an earlier one. A bad row is logged and skipped,
	 * and the remaining rows still load.
	 */
	private static void addToJieMap(JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject data = jsonArray.getJSONObject(i);
					jieMap.put(data.getString("jie"), data.getString("name"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * All three item tables share codeMap, so the call order in init decides which row wins when
	 * codes collide: danyao over equip over daojv.
	 */
	private static void addToMap(JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject data = jsonArray.getJSONObject(i);
					codeMap.put(data.getString("code"), data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Enemies get base stats fixed at 1 and skill levels of -1. The JSON fangyuli, gongjili and hp
	 * go into the weapon and necklace fields. On a JSON error the partly filled object is still
	 * returned.
	 */
	public static EnemyData createEnemyData(JSONObject json) {
		EnemyData enemyData = new EnemyData();
		try {
			enemyData.lev = json.getInt("lev");
			enemyData.hero_id = json.getInt("hero_id");
			enemyData.liliang = 1;
			enemyData.weaponfangyuli = json.getInt("fangyuli");
			enemyData.weapongongjili = json.getInt("gongjili");
			enemyData.necklacehp = json.getInt("hp");
			enemyData.menpai = json.getInt("menpai");
			enemyData.jueji = 1;
			enemyData.fashu = 1;
			enemyData.skill1lev = -1;
			enemyData.skill2lev = -1;
			enemyData.skill3lev = -1;
			enemyData.hero_code = json.getString("hero_code");
			enemyData.weapon = null;
			enemyData.pos = json.getInt("pos");
			enemyData.name = json.getString("name");
			enemyData.getBaseFangyuli();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enemyData;
	}

	/**
	 * Unlike addRole, this leaves menpai and both lists untouched. A null equip array uses the
	 * no-argument RoleData constructor, and a JSON error returns the partly filled object.
	 */
	public static RoleData createRoleData(JSONObject json, Equip[] equip) {
		RoleData roleData;
		if (equip == null) {
			roleData = new RoleData();
		} else {
			roleData = new RoleData(equip);
		}
		try {
			roleData.lev = json.getInt("lev");
			roleData.hero_id = json.getInt("hero_id");
			roleData.jingyan = json.getInt("jingyan");
			roleData.liliang = json.getInt("liliang");
			roleData.menpai = json.getInt("menpai");
			roleData.jueji = json.getInt("jueji");
			roleData.fashu = json.getInt("fashu");
			roleData.dianshu = json.getInt("dianshu");
			roleData.skill1lev = json.getInt("skill1lev");
			roleData.skill2lev = json.getInt("skill2lev");
			roleData.skill3lev = json.getInt("skill3lev");
			roleData.skill1 = json.getString("skill1");
			roleData.skill2 = json.getString("skill2");
			roleData.skill3 = json.getString("skill3");
			roleData.hero_code = json.getString("hero_code");
			roleData.weapon = json.getString("weapon");
			roleData.dfashu = json.getInt("dfashu");
			roleData.djueji = json.getInt("djueji");
			roleData.dliliang = json.getInt("dliliang");
			roleData.pos = json.getInt("pos");
			roleData.name = json.getString("name");
			roleData.getBaseFangyuli();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return roleData;
	}

	public static void fromJson(JSONObject json) {
		// teachid, firstCharge and libao are reset before any key is read. A missing key stops
		// reading there: fields read before it keep their new values and later ones keep their old
		// values.
		try {
			teachid = 0;
			firstCharge = null;
			libao.clear();
			jinbi = json.getInt("jinbi");
			user_id = json.getInt("user_id");
			user_name = json.getString("user_name");
			lingshi = json.getInt("lingshi");
			daliwan = json.getInt("daliwan");
			shengwang = json.getInt("shengwang");
			guanqia = json.getInt("guanqia");
			teach = json.getInt("teach");
			geshu = json.getInt("geshu");
			jjcishu = json.getInt("jjcishu");
			System.out.println(json);
			// libao is optional in the user object. When it is absent, the list stays empty after
			// the clear above.
			if (json.has("libao")) {
				JSONArray jsonArray = json.getJSONArray("libao");
				for (int i = 0; i < jsonArray.length(); i++) {
					libao.add(jsonArray.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取出战角色个数
	 * 
	 * @return
	 */
	public static int getChuZhanHero() {
		// Counts roles in myRoleDatas with pos 0 or higher, whatever the slot limit.
		int count = 0;
		for (RoleData roleData : myRoleDatas) {
			if (roleData.pos >= 0) {
				count++;
			}
		}
		return count;
	}

	public static String getClothesImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		// Codes come in blocks of 15 that share one image triple, and clothes take the first image
		// of each triple. For example, a code ending 017 gives (16 / 15) * 3 + 1 = fangju4.
		int no = (getNo(code) - 1) / 15 * 3 + 1;
		return "fangju" + no;
	}

	/**
	 * 根据道具类型计算对应的道具代码
	 * 
	 * @param json
	 * @return
	 */
	public static String getDaojuNeed(JSONObject json) {
		String need;
		try {
			String code = json.getString("code");
			// The last three characters are parsed as a number. Type 14 looks three numbers ahead
			// and type 15 three numbers back, so dj010 with type 14 gives dj013. A non-numeric
			// tail lands in the catch and returns null.
			int no = Integer.parseInt(code.substring(code.length() - 3));
			switch (json.getInt("type")) {
			case 14:
				no += 3;
				need = String.format("dj%03d", no);
				break;
			case 15:
				no -= 3;
				need = String.format("dj%03d", no);
				break;
			default:
				need = null;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			need = null;
		}
		return need;
	}

	/**
	 * Reverse of getEquipType(int). Weapons split into types 1 to 3 by number ranges of 55: WQ056
	 * gives 1 + 55 / 55 = 2, and WQ110 also gives 2. A null or blank code returns -1.
	 */
	public static int getEquipType(Equip.TYPE type, String code) {
		if (code == null || code.trim().length() == 0) {
			return -1;
		}
		int type2 = -1;
		int no = getNo(code);
		switch (type) {
		case weapon:
			type2 = 1 + (no - 1) / 55;
			break;
		case ring:
			type2 = 8;
			break;
		case necklace:
			type2 = 7;
			break;
		case shoes:
			type2 = 6;
			break;
		case clothes:
			type2 = 4;
			break;
		case hat:
			type2 = 5;
			break;
		case daoju:
			type2 = 9;
			break;
		case fashudan:
			type2 = 12;
			break;
		case juejidan:
			type2 = 11;
			break;
		case liliangdan:
			type2 = 10;
			break;
		default:
			break;
		}
		return type2;
	}

	public static Equip.TYPE getEquipType(int type) {
		Equip.TYPE ret = null;
		// Types 13, 14 and 15 also become daoju, so converting back through the other getEquipType
		// yields 9. An unlisted number returns null.
		switch (type) {
		case 1:
		case 2:
		case 3:
			ret = Equip.TYPE.weapon;
			break;
		case 4:
			ret = Equip.TYPE.clothes;
			break;
		case 5:
			ret = Equip.TYPE.hat;
			break;
		case 6:
			ret = Equip.TYPE.shoes;
			break;
		case 7:
			ret = Equip.TYPE.necklace;
			break;
		case 8:
			ret = Equip.TYPE.ring;
			break;
		case 9:
		case 13:
		case 14:
		case 15:
			ret = Equip.TYPE.daoju;
			break;
		case 10:
			ret = Equip.TYPE.liliangdan;
			break;
		case 11:
			ret = Equip.TYPE.juejidan;
			break;
		case 12:
			ret = Equip.TYPE.fashudan;
			break;
		}
		return ret;
	}

	/**
	 * Each level counts as five steps plus the star: level 3 with star 2 gives 5 * 2 + 2 = 12. The
	 * result stays 1 when init has not loaded the code.
	 */
	public static int getEquitLev(String code) {
		int lev = 1;
		JSONObject jsonObject = codeMap.get(code);
		if (jsonObject != null) {
			try {
				lev = 5 * (jsonObject.getInt("level") - 1)
						+ jsonObject.getInt("star");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lev;
	}

	public static String getEquipAttName(int type) {
		return getEquipAttName(getEquipType(type));
	}

	public static String getEquipAttName(Equip.TYPE type) {
		// daoju has no case here and gets the empty string.
		String ret = "";
		switch (type) {
		case weapon:
			ret = "攻击力";
			break;
		case hat:
		case shoes:
		case clothes:
			ret = "防御力";
			break;
		case ring:
			ret = "暴击等级";
			break;
		case necklace:
			ret = "血量等级";
			break;
		case juejidan:
			ret = "绝技";
			break;
		case liliangdan:
			ret = "力量";
			break;
		case fashudan:
			ret = "法术";
			break;
		}
		return ret;
	}

	public static String getHatImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		// Same blocks of 15 as clothes, taking the second image: a code ending 017 gives fangju5.
		int no = (getNo(code) - 1) / 15 * 3 + 2;
		return "fangju" + no;
	}

	public static String getImage(JSONObject json) {
		String image = "";
		try {
			// The exact currency codes are checked first, then the two-letter prefix, ignoring
			// case. An fj code whose type is not 4, 5 or 6, or an unknown prefix, leaves the empty
			// string.
			if (json.getString("code").equals("jinbi")) {
				image = "p114";
			} else if (json.getString("code").equals("lingshi")) {
				image = "p252";
			} else if (json.getString("code").equals("daliwan")) {
				image = "p254";
			} else if (json.getString("code").equals("shengwang")) {
				image = "p253";
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("wq")) {
				image = getWeaponImage(json.getString("code"));
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("fj")) {
				int type = json.getInt("type");
				switch (type) {
				case 4:
					image = getClothesImage(json.getString("code"));
					break;
				case 5:
					image = getHatImage(json.getString("code"));
					break;
				case 6:
					image = getShoesImage(json.getString("code"));
					break;
				}
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("gj")) {
				image = getNecklaceImage(json.getString("code"));
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("jz")) {
				image = getRingImage(json.getString("code"));
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("dy")) {
				image = json.getString("code");
			} else if (json.getString("code").substring(0, 2)
					.equalsIgnoreCase("dj")) {
				image = json.getString("code");
				int no = getNo(image);
				// 编号超过21的道具共用 dj021 或 dj022 的图片
				image = no <= 21 ? image : no == 41 ? "dj022" : "dj021";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static String getImage(String code, Equip.TYPE type) {
		String image = "";
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		// Types with no image helper of their own, such as daoju and the pills, use the code
		// itself as the image name.
		switch (type) {
		case weapon:
			image = getWeaponImage(code);
			break;
		case ring:
			image = getRingImage(code);
			break;
		case necklace:
			image = getNecklaceImage(code);
			break;
		case hat:
			image = getHatImage(code);
			break;
		case shoes:
			image = getShoesImage(code);
			break;
		case clothes:
			image = getClothesImage(code);
			break;
		default:
			image = code;
			break;
		}
		return image;
	}

	/**
	 * 获取主角等级
	 * 
	 * @return
	 */
	public static int getLev() {
		// Reads the first role in myRoleDatas. Which role that is depends on the order login added
		// roles, or on resetRoleData sorting them by pos. An empty list is logged and gives -1.
		int lev = -1;
		try {
			lev = myRoleDatas.get(0).lev;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lev;
	}

	/**
	 * 获取每一级所需经验
	 * 
	 */
	public static int getLevupJingyan(int index) {
		// Level 1 reads jingyan[0] = 100. Level 0, or a level above 50, returns 0.
		index -= 1;
		return index > -1 && index < jingyan.length ? jingyan[index] : 0;
	}

	/**
	 * Sums the first lev - 1 steps to get the total needed to reach lev: lev 3 gives 100 + 320 =
	 * 420. lev 1 or less gives 0, and lev must not exceed jingyan.length + 1.
	 */
	public static int getJingyan(int lev) {
		int jingyan2 = 0;
		for (int i = 0; i < lev - 1; i++) {
			jingyan2 += jingyan[i];
		}
		return jingyan2;
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static UserData getInstance() {

		synchronized (LOCK) {
			if (instance == null) {
				instance = new UserData();
			}
			return instance;
		}
	}

	/**
	 * Returns experience earned within the current level. For 500, the running totals pass 100 and
	 * 420 and then reach 1104, so the result is 500 - 420 = 80. An exact total returns 0, matching
	 * getlev, where an exact hit counts as the next level.
	 */
	public static int getLeftJingyan(int jingyan2) {
		int sum = 0;
		for (int i = 0; i < jingyan.length; i++) {
			if (jingyan2 < sum + jingyan[i]) {
				return jingyan2 - sum;
			} else if (jingyan2 == sum + jingyan[i]) {
				return 0;
			}
			sum += jingyan[i];
		}
		return jingyan2 - sum;
	}

	public static String getNecklaceImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		// Five consecutive numbers share one image: GJ012 gives 11 / 5 + 1 = xl3. Ring and weapon
		// images follow the same rule.
		int no = (getNo(code) - 1) / 5 + 1;
		return "xl" + no;
	}

	/**
	 * 根据当前图片代码计算下一个等级的图片代码
	 * 
	 * @param json
	 * @return
	 */
	public static String getNextLevCode(JSONObject json) {
		String nextCode = null;
		try {
			// Weapons step by one up to the cap of their type, 55, 110 or 165. Clothes, hat and
			// shoes step by three, within caps 163, 164 and 165. Necklace and ring step by one up
			// to 55. At a cap, or for any other type, the result is null.
			int no = getNo(json.getString("code"));
			switch (json.getInt("type")) {
			case 1:
				if (no < 55) {
					no += 1;
					nextCode = String.format("WQ%03d", no);
				}
				break;
			case 2:
				if (no < 110) {
					no += 1;
					nextCode = String.format("WQ%03d", no);
				}
				break;
			case 3:
				if (no < 165) {
					no += 1;
					nextCode = String.format("WQ%03d", no);
				}
				break;
			case 4:
				if (no + 3 <= 163) {
					no += 3;
					nextCode = String.format("FJ%03d", no);
				}
				break;
			case 5:
				if (no + 3 <= 164) {
					no += 3;
					nextCode = String.format("FJ%03d", no);
				}
				break;
			case 6:
				if (no + 3 <= 165) {
					no += 3;
					nextCode = String.format("FJ%03d", no);
				}
				break;
			case 7:
				if (no + 1 <= 55) {
					no += 1;
					nextCode = String.format("GJ%03d", no);
				}
				break;
			case 8:
				if (no + 1 <= 55) {
					no += 1;
					nextCode = String.format("JZ%03d", no);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextCode;
	}

	public static int getNo(String code) {
		int no = -1;
		try {
			// A null or blank code gives -1. A tail that is not numeric, or a code shorter than
			// three characters, is logged and also gives -1.
			no = (code == null || code.trim().length() == 0) ? -1 : Integer
					.parseInt(code.substring(code.length() - 3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return no;
	}

	public static String getRingImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		int no = (getNo(code) - 1) / 5 + 1;
		return "jz" + no;
	}

	public static String getShoesImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		int no = (getNo(code) - 1) / 15 * 3 + 3;
		return "fangju" + no;
	}

	public static String getWeaponImage(String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		int no = (getNo(code) - 1) / 5 + 1;
		return "wq" + no;
	}

	/**
	 * 获取角色战力值
	 * 
	 * @param roleData
	 * @return
	 */
	public static int getZhanliZhi(RoleData roleData) {
		// A weighted sum: hp counts 7 per point; gongjili, fangyuli and ringbaoji count 10; skill
		// levels count 50; and the summed stats count 2. skill1lev is always added, while
		// skill2lev and skill3lev below 1 add nothing, so -1 adds 0 rather than -50.
		int[] property = roleproperty.get(roleData.hero_code);
		if (property == null) {
			property = new int[] { 1, 1, 1, 10 };
		}
		int zhan = 0;
		zhan += roleData.getHp() * 7;// 生命战力值
		zhan += roleData.getGongjili() * 10;// 攻击值
		zhan += roleData.getFangyuli() * 10;// 防御值
		zhan += roleData.getRingbaoji() * 10;// 暴击等级
		zhan += roleData.skill1lev * 50;// 技能
		zhan += roleData.skill2lev < 1 ? 0 : roleData.skill2lev * 50;// 技能
		zhan += roleData.skill3lev < 1 ? 0 : roleData.skill3lev * 50;// 技能
		zhan += (roleData.liliang + roleData.dliliang + roleData.jueji
				+ roleData.djueji + property[0] + roleData.fashu
				+ roleData.dfashu + property[1] + property[2])
				* 2;// 属性战力
		return (int) (float) zhan;
	}

	/**
	 * 获取总战力值
	 * 
	 * @return
	 */
	public static int getZongZhanLi() {
		// Sums over every role in myRoleDatas, whatever its pos.
		int zhan = 0;
		if (myRoleDatas != null) {
			for (RoleData roleData : myRoleDatas) {
				zhan += getZhanliZhi(roleData);
			}
		}
		return zhan;
	}

	/**
	 * 根据经验更新等级
	 * 
	 */
	public static int getlev(int jingyan2) {
		// Levels come from running totals of the jingyan table: 0-99 gives level 1, exactly 100
		// gives level 2, and 101-419 also gives level 2. Hitting a total exactly counts as
		// reaching the next level. Experience beyond the sum of all 50 entries falls out of
		// the loop and returns the highest level.
		int jingyan3 = 0;
		for (int i = 0; i < jingyan.length; i++) {
			jingyan3 += jingyan[i];
			if (jingyan2 < jingyan3) {
				return i + 1;
			} else if (jingyan2 == jingyan3) {
				return i + 2;
			}
		}
		return jingyan.length + 1;
	}

	public static void init() {
		// This should run before getEquitLev or getImage lookups rely on codeMap. Running it again
		// overwrites matching keys and keeps any others.
		Database db = SqliteHelper.getDatabase("xyxm.db");
		JSONArray equip = db.select("select * from equip");
		JSONArray danyao = db.select("select * from danyao");
		JSONArray daojv = db.select("select * from daojv");
		JSONArray jienames = db.select("select * from jiename");
		/**
		 * 教学的图片
		 */
		teachid = 0;
		addToMap(daojv);
		addToMap(equip);
		addToMap(danyao);
		addToJieMap(jienames);
		db.close();
	}

	public static void login(JSONObject json) {
		try {
			// Both lists are cleared first so that a second login does not duplicate roles.
			bufRoleDatas.clear();
			myRoleDatas.clear();
			JSONArray equipsJSON = json.getJSONArray("equip");
			JSONObject user = json.getJSONObject("user");
			fromJson(user);
			equip = new Equip[5];
			System.out.println(json);
			// 先加载装备
			JSONArray roles = json.getJSONArray("heros");
			Database db = SqliteHelper.getDatabase("xyxm.db");
			// Slots beyond the server's equip array stay as default Equip objects.
			for (int j = 0; j < 5; j++) {
				equip[j] = new Equip();
				if (j < equipsJSON.length()) {
					equip[j].fromJson(equipsJSON.getJSONObject(j));
				}
			}
			// 角色信息
			for (int j = 0; j < roles.length(); j++) {
				JSONObject roleJson = roles.getJSONObject(j);
				if (roleJson.getInt("pos") == 0) {
					userLev = roleJson.getInt("lev");
				}
			}
			for (int i = 0; i < roles.length(); i++) {
				addRole(roles.getJSONObject(i), db);
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// With the jingyan table this prints 2, 2, 1 and 4.
		System.out.println(getlev(100));
		System.out.println(getlev(101));
		System.out.println(getlev(99));
		System.out.println(getlev(1965));
	}

	/**
	 * length should be the number of battle slots. When two myRoleDatas roles share a pos, the
	 * later one in the list takes the slot.
	 */
	public static void resetRoleData(int length) {
		// Rebuilds myRoleDatas in pos order from both lists. At the same pos, a bufRoleDatas role
		// wins because it is written second. A myRoleDatas role that is outside 0..length-1, or
		// displaced at its pos, is moved to bufRoleDatas.
		RoleData[] temp = new RoleData[length];
		for (RoleData roleData : myRoleDatas) {
			if (roleData.pos < temp.length && roleData.pos > -1) {
				temp[roleData.pos] = roleData;
			}
		}
		for (RoleData roleData : bufRoleDatas) {
			if (roleData.pos < temp.length && roleData.pos > -1) {
				temp[roleData.pos] = roleData;
			}
		}
		List<RoleData> old = new ArrayList<RoleData>(myRoleDatas);
		myRoleDatas.clear();
		for (RoleData roleData : temp) {
			if (roleData != null) {
				myRoleDatas.add(roleData);
				bufRoleDatas.remove(roleData);
			}
		}
		// Roles from the old list that lost their slot go back to bufRoleDatas. A displaced
		// bufRoleDatas role stays there, since only placed roles are removed.
		for (RoleData roleData : old) {
			if (!myRoleDatas.contains(roleData)) {
				bufRoleDatas.add(roleData);
			}
		}
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private UserData() {

	}

	public static boolean isClickedChongzhiLibao = false;
	public static boolean isLev = false;

	/** 道具和等级信息 */
	public static Map<String, JSONObject> codeMap = new HashMap<String, JSONObject>();

	/**
	 * Maps each jiename row's jie to its name.
	 */
	public static Map<String, String> jieMap = new HashMap<String, String>();

	/**
	 * fromJson clears and refills this list on each login, and addLibao appends to it.
	 */
	public static List<JSONObject> libao = new ArrayList<JSONObject>();
	/** 首冲礼包 */
	public static String firstCharge = null;// 礼包名字
	/** 教学的GT图片 */
	public static int teachid = 0;

}
