/*
 * Defines a nine-level straight-line skill. After the skill-permission and position checks,
 * createEffect passes the opposing-role list itself to TX1401, with no range test.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1401;
import com.evdevel.xyxm.screens.World;

import java.util.List;
import java.util.Random;

public class DTX1401 extends SkillData {
	/**
	 * Indexed 0 to 8 by level through getData.
	 */
	public static final int[][] datas = { { 157, 13, 0, 0, 20, 399 }, { 172, 17, 0, 0, 20, 2463 }, { 187, 23, 0, 0, 20, 8042 }, { 205, 31, 0, 0, 20, 20545 },
		{ 224, 41, 0, 0, 20, 46761 }, { 244, 74, 0, 0, 20, 100014 }, { 267, 98, 0, 0, 20, 205197 }, { 291, 131, 0, 0, 20, 635226 },
		{ 318, 174, 0, 0, 20, 0 } };

	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX1401(int lev) {
		code = "TX1401";
		name = "追星绝杀";
		icon = "JN14";
		des = "直线攻击，可对敌人造成严重伤害";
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
		
		// Side 1 targets side 0, and any other side targets side 1. Unlike the array-based skills,
		// the list returned by findRoles goes to TX1401 unconverted.
		List<Role> rs = world.findRoles(role.getRole() == 1 ? 0 : 1);		
		// When there are no opposing roles the method returns null and playSkill is not called.
		if (rs.size()!=0) {
			new Random(System.currentTimeMillis());
			world.playSkill();
			skillEffect = new TX1401(role, rs, this);
		}
		
				
		return skillEffect;
	}
}
