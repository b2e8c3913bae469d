/*
 * Defines a nine-level skill cast at a supplied point. createEffect takes dxx and dyy, collects
 * all opposing roles into an array, and builds a TX1501 from the world and that point.
 * getFanweiLev returns -1 in place of the inherited value, and getAtt lists shanghai and cd.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1501;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

public class DTX1501 extends SkillData {
	public static final int[][] datas = { { 173, 0, 0, 0, 24, 482 }, { 189, 0, 0, 0, 24, 2972 }, { 206, 0, 0, 0, 24, 9706 }, { 225, 0, 0, 0, 24, 24796 },
		{ 246, 0, 0, 0, 24, 56436 }, { 269, 0, 0, 0, 24, 120707 }, { 293, 0, 0, 0, 24, 247652 }, { 320, 0, 0, 0, 24, 766651 },
		{ 350, 0, 0, 0, 24, 0 } };

	public DTX1501(int lev) {
		code = "TX1501";
		icon="JN15";
		name = "魔剑修罗";
		des = "传说中的技能，不仅攻击范围大，威力也十分惊人。";
		setLev(lev);
	}

	@Override
	public SkillEffect createEffect(Role role, World world, float dxx, float dyy) {
		Role[] roles = null;
		List<Role> list = world.findRoles(role.role == 0 ? 1 : 0);
		roles = new Role[list.size()];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = list.get(i);
		}
		world.playSkill();
		return new TX1501(role,this,world,dxx,dyy,roles);

	}


	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	@Override
	public int getFanweiLev() {
		return -1;
	}

	@Override
	public List<String> getAtt() {
		List<String> atts = new ArrayList<String>();
		atts.add("伤害:" + shanghai);
		atts.add("冷却时间:" + cd + "秒");
		return atts;
	}
}
