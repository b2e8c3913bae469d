/*
 * Holds one hero's saved stats and derives combat values from them. Base hp, attack and defense
 * come from Player.data, indexed by menpai and lev. Equipment bonuses come from the Equip at slot
 * pos, and weapon attack comes from UserData.codeMap. backup copies the four point fields aside so
 * that recover can undo edits and ismodify can detect them. getAtt and getLJFAtt render the
 * current values as assignment text ending in a where clause on hero_id.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Player;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;

public class RoleData {
	public int hero_id, menpai, user_id, lev;
	public String name;
	public int pos;
	public String weapon, skill1, skill2, skill3;
	public int dianshu, fashu, liliang, jueji;
	private int dianshu_b;
	public int fashu_b, liliang_b, jueji_b;// 备份
	public int dfashu, dliliang, djueji;
	public int skill1lev = -1, skill2lev = -1, skill3lev = -1;
	private Equip[] equips;
	public String hero_code;
	public int jingyan;

	public void backup() {
		this.dianshu_b = this.dianshu;
		this.fashu_b = this.fashu;
		this.liliang_b = this.liliang;
		this.jueji_b = this.jueji;
	}

	public String getAtt() {
		String sql = "lev=" + lev + ",jingyan=" + jingyan + ",dianshu="
				+ dianshu + " where hero_id=" + hero_id;
		return sql;
	}

	/**
	 * 获取基础防御力
	 * 
	 * @return
	 */
	public int getBaseFangyuli() {
		// menpai and lev are 1-based, and column 2 is defense, 1 attack and 0 hp, so menpai 2 at
		// lev 5 reads Player.data[1][4][2]. A zero in either field throws
		// ArrayIndexOutOfBoundsException.
		return Player.data[menpai - 1][lev - 1][2];
	}

	/**
	 * 获取基础攻击力
	 * 
	 * @return
	 */
	public int getBaseGongjili() {
		if (pos < 0)
			return 0;
		return Player.data[menpai - 1][lev - 1][1];
	}

	public int getFangyuli() {
		return getWeaponfangyuli() + getBaseFangyuli();
	}

	/**
	 * 获取攻击力
	 * 
	 * @return
	 */
	public int getGongjili() {
		return getWeapongongjili() + getBaseGongjili();
	}

	/**
	 * 获取血量
	 * 
	 * @return
	 */
	public int getHp() {
		int max = Player.data[menpai - 1][lev - 1][0];
		return max + getNecklacehp();
	}

	public String getLJFAtt() {
		String sql = "dianshu=" + dianshu + ",fashu=" + fashu + ",jueji="
				+ jueji + ",liliang=" + liliang + " where hero_id=" + hero_id;
		return sql;
	}

	/**
	 * 项链 血量 加成
	 * 
	 * @return
	 */
	public int getNecklacehp() {
		// A negative pos means no equipment slot, so the necklace, ring and weapon bonuses all
		// return 0, as they do for an empty slot.
		if (pos < 0 || equips[pos] == null)
			return 0;
		return equips[pos].getNecklaceHp(menpai);

	}

	/**
	 * 戒指暴击率
	 * 
	 * @return
	 */
	public int getRingbaoji() {
		if (pos < 0 || equips[pos] == null)
			return 0;
		return equips[pos].getRingbaoji();
	}

	/**
	 * 获取武器给与的防御力
	 * 
	 * @return
	 */
	public int getWeaponfangyuli() {
		if (pos < 0 || equips[pos] == null)
			return 0;
		return equips[pos].getWeaponfangyuli();
	}

	/**
	 * 获取武器给与的攻击力
	 * 
	 * @return
	 */

	public int getWeapongongjili() {
		int att = 0;
		try {
			// Any exception from the lookup or the read, for example when there is no map entry
			// for weapon, leaves attack at 0.
			att = UserData.codeMap.get(weapon).getInt("att");
		} catch (Exception e) {
			att = 0;
		}
		return att;
	}

	public boolean ismodify() {
		// Only liliang, fashu and jueji are compared against the values saved by backup.
		return this.liliang != this.liliang_b || this.fashu != this.fashu_b
				|| this.jueji != this.jueji_b;
	}

	public void recover() {
		this.dianshu = this.dianshu_b;
		this.fashu = this.fashu_b;
		this.liliang = this.liliang_b;
		this.jueji = this.jueji_b;
	}

	public RoleData() {
		// Shares the UserData.equip array itself, so later changes to that array are seen here.
		equips = UserData.equip;
	}

	public RoleData(Equip[] equips) {
		this.equips = equips;
	}
}
