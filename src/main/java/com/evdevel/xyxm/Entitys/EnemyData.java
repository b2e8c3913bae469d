/*
 * Holds enemy stats in public fields that callers set directly. Three of the overridden RoleData
 * getters return those fields, while getRingbaoji always returns 0 whatever ringbaoji holds.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.UserDatas.Equip;

public class EnemyData extends RoleData {
	public int necklacehp;
	public int weaponfangyuli;
	public int weapongongjili;
	public int ringbaoji;

	public EnemyData(Equip[] equips) {
		super(equips);
	}

	public EnemyData() {
		super();
	}

	@Override
	public int getNecklacehp() {
		return necklacehp;
	}

	@Override
	public int getRingbaoji() {
		return 0;
	}

	@Override
	public int getWeaponfangyuli() {
		return weaponfangyuli;
	}

	@Override
	public int getWeapongongjili() {
		return weapongongjili;
	}

}
