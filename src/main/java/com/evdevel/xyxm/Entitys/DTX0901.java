/*
 * Defines a nine-level skill whose stats come from the datas row for its level, loaded when the
 * constructor calls setLev. createEffect allows a cast only if the world allows skills and the
 * caster stands inside the 0–960 by 0–500 area, then hands every opposing role to a TX0901 effect.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0901;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

public class DTX0901 extends SkillData {

	/**
	 * One row per level, index 0 to 8. getData indexes it directly, so a lev outside that range
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] datas = { { 173, 0, 0, 0, 22, 482 }, { 189, 0, 0, 0, 22, 2972 }, { 206, 0, 0, 0, 22, 9706 }, { 225, 0, 0, 0, 22, 24796 },
		{ 246, 0, 0, 0, 22, 56436 }, { 269, 0, 0, 0, 22, 120707 }, { 293, 0, 0, 0, 22, 247652 }, { 320, 0, 0, 0, 22, 766651 },
		{ 350, 0, 0, 0, 22, 0 } };

	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX0901(int lev) {
		code = "TX0901";
		name = "暴风雪";
		icon = "JN09";

		des = "召唤极寒之地的狂风暴雪对所有敌人造成伤害";
		setLev(lev);
	}

	@Override
	public SkillEffect createEffect(Role role, World world) {
		if (!world.isCanplaySkill())
			return null;
		if (role.getX() < 0) {
			return null;
		}
		if (role.getX() > 960) {
			return null;
		}
		if (role.getY() < 0) {
			return null;
		}
		if (role.getY() > 500) {
			return null;
		}
		List<Role> roles2 = null;
		if (role.getRole() == 0) {
			roles2 = world.findRoles(1);
		} else {
			roles2 = world.findRoles(0);
		}
		if (roles2.size() == 0) {
			return null;
		}
		Role[] roles = new Role[roles2.size()];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = roles2.get(i);
		}
		// playSkill runs only after every check has passed, so a refused cast leaves the world
		// unchanged.
		world.playSkill();
		return new TX0901(role, roles, this);
	}

	@Override
	public List<String> getAtt() {
		List<String> atts = new ArrayList<String>();
		atts.add("回复:" + shanghai);
		atts.add("冷却时间:" + cd + "秒");
		return atts;
	}
}
