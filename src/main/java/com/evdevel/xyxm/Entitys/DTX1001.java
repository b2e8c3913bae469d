/*
 * Builds a nine-level skill whose TX1001 effect is applied to the caster itself, while opposing
 * roles only decide whether the cast may happen. setLev is overridden to rebuild des from last, so
 * the description always follows the level that was set last.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1001;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

public class DTX1001 extends SkillData {
	public static final int[][] datas = { { 0, 0, 150, 5, 23, 482 }, { 0, 0, 150, 6, 23, 2972 }, { 0, 0, 150, 7, 23, 9706 }, { 0, 0, 150, 8, 23, 24796 }, { 0, 0, 150, 10, 23, 56436 },
		{ 0, 0, 150, 12, 23, 120707 }, { 0, 0, 150, 14, 23, 247652 }, { 0, 0, 150, 17, 23, 766651 }, { 0, 0, 150, 20, 23, 0 } };

	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX1001(int lev) {
		code = "TX1001";
		name = "济世尊者";
		icon = "JN10";
		setLev(lev);
	}

	@Override
	public SkillEffect createEffect(Role role, World world) {
		if (!world.isCanplaySkill())
			return null;
		SkillEffect skillEffect = null;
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
		List<Role> roles;
		if (role.getRole() == 0) {
			roles = world.findRoles(1);
		} else {
			roles = world.findRoles(0);
		}

		// With no opposing roles the method returns null and playSkill is not called. Otherwise
		// TX1001 receives the caster in both role arguments.
		if (roles.size() != 0) {
			world.playSkill();
			skillEffect = new TX1001(role, role, this);
		}
		return skillEffect;
	}

	@Override
	public List<String> getAtt() {
		List<String> atts = new ArrayList<String>();
		atts.add("持续时间:" + last + "秒");
		atts.add("冷却时间:" + cd + "秒");
		return atts;
	}

	@Override
	public void setLev(int lev) {
		// super.setLev must run first so that last holds the new level's value before it is
		// written into des.
		super.setLev(lev);
		des = "自身进入" + last + "秒无敌时间，并且普通攻击上升";

	}
}
