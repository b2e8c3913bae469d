/*
 * Tracks a skill's level stats and its cooldown timer. setLev loads a six-value row from getData
 * into the stat fields, and tick, use, reset, isUseable and getPerent move time between 0 and cd.
 * In this class createEffect yields null and getData yields a row of zeros.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以直接使用的技能类
 * 
 *
 */
public class SkillData {
	
	public int lev = 1;
	public String code, name, icon, des;
	/** 伤害 **/
	public int shanghai;
	/** 攻击力 **/
	public int gongjili;
	/** 效果 **/
	public int effectvalue;
	/** 持续时间 **/
	public int last;
	/** 冷却计时 0~cd **/
	private float time;
	/** 冷却时间 **/
	public int cd;
	/** 下级所需金币 **/
	public int nextlevneed;

	public SkillEffect createEffect(Role role, World world) {
		return null;
	};
	public SkillEffect createEffect(Role role, World world,float x,float y) {
		return null;
	};

	public List<String> getAtt() {
		List<String> strings = new ArrayList<String>();
		strings.add("伤害:" + shanghai);
		strings.add("冷却时间:" + cd + "秒");
		return strings;
	}

	protected int[] getData(int i) {
		return new int[6];
	}

	public int getFanweiLev() {
		return 10;
	}

	public int getLevupJinbi() {
		int jinbi = 0;
		if (lev >= 2) {
			// Reads the nextlevneed of the previous level's row, so lev 3 uses getData(1).
			int[] data = getData(lev - 2);
			if (data != null) {
				jinbi = data[5];
			}
		}
		return jinbi;
	}

	public float getPerent() {
		// Fraction of the cooldown still remaining, so cd 10 and time 4 give 0.6.
		float d = 1 - time / cd;
		return d < 0 ? 0 : d;
	}

	public boolean isUseable() {
		return time >= cd;
	}

	public void reset() {
		time = cd;
	}

	public void setLev(int lev) {
		if (lev <= 0 || lev >= 10)
			return;
		this.lev = lev;
		int[] data = getData(lev - 1);
		shanghai = data[0];
		gongjili = data[1];
		effectvalue = data[2];
		last = data[3];
		cd = data[4];
		// A newly set level starts half charged.
		time = cd * 0.5f;
		nextlevneed = data[5];
	}

	public float tick(float delta) {
		time += delta;
		if(time > cd){
			time = cd;
		}
		return time / cd;
	}

	public boolean use() {
		if (time >= cd) {
			time = 0;
			return true;
		}
		return false;
	}

}
