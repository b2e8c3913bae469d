/*
 * Defines a nine-level skill that fires only when an enemy stands close in front of the caster.
 * Once one is found, every opposing role is handed to TX1101, not just the one in reach.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1101;
import com.evdevel.xyxm.screens.World;

import java.util.List;

public class DTX1101 extends SkillData {
	public static final int[][] datas = { { 118, 9, 0, 0, 9, 110 }, { 129, 11, 0, 0, 9, 679 }, { 141, 15, 0, 0, 9, 2219 }, { 154, 20, 0, 0, 9, 5668 },
		{ 168, 27, 0, 0, 9, 12900 }, { 183, 48, 0, 0, 9, 27590 }, { 200, 64, 0, 0, 9, 56606 }, { 219, 86, 0, 0, 9, 175235 },
		{ 239, 115, 0, 0, 9, 0 } };

	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX1101(int lev) {
		code = "TX1101";
		name = "一字长龙";
		icon = "JN11";
		des = "对前方敌人造成伤害";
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
		List<Role> roles = null;
		// Reads the public role field directly. Side 0 targets side 1, and any other value targets
		// side 0.
		if (role.role == 0) {
			roles = world.findRoles(1);
		} else {
			roles = world.findRoles(0);			
		}

		Role[] rs = null;
		if (roles.size() != 0) {
			boolean can = false;
			for (Role role2 : roles) {
				// A target counts if it is within 50 units vertically and under 120 units
				// horizontally on the facing side. Negative scaleX faces right, positive faces
				// left, and zero matches nothing. Example: a caster at (300,200) with scaleX -1
				// and an enemy at (400,230) give dy 30 and dx 100, so the cast proceeds.
				if (Math.abs(role2.getY() - role.getY()) <= 50) {
					if (role.getScaleX() < 0 && role2.getX() > role.getX()) {
						if (Math.abs(role2.getX() - role.getX()) < 120) {							
							can = true;
							break;
						}
					}
					if (role.getScaleX() > 0 && role2.getX() < role.getX()) {
						if (Math.abs(role2.getX() - role.getX()) < 120) {							
							can = true;
							break;
						}
					}
				}
			}
			if (!can)
				return null;
			rs = new Role[roles.size()];
			for (int i = 0; i < rs.length; i++) {
				rs[i] = roles.get(i);
			}
			world.playSkill();
			skillEffect = new TX1101(role, rs, this);
		}
		return skillEffect;
	}
}
