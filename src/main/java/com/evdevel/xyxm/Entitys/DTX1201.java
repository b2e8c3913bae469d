/*
 * Defines a nine-level sweeping skill that needs at least one opposing role on the facing side
 * within role.dis distance 1. Only then does it create a TX1201 carrying all opposing roles. The
 * usual skill-permission check and the 0–960 by 0–500 position checks run first.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1201;
import com.evdevel.xyxm.screens.World;

import java.util.List;

public class DTX1201 extends SkillData {
	public static final int[][] datas = { { 130, 10, 0, 0, 13, 179 }, { 142, 13, 0, 0, 13, 1104 }, { 155, 18, 0, 0, 13 ,3605}, { 169, 23, 0, 0, 13,9210 },
		{ 185, 31, 0, 0, 13,20962 }, { 202, 56, 0, 0, 13,44834 }, { 220, 74, 0, 0, 13,91985 }, { 241, 99, 0, 0, 13,284756 }, { 263, 132, 0, 0, 13, 0 } };
	
	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX1201(int lev) {
		code = "TX1201";
		name = "横扫千军";
		icon = "JN12";
		des = "对大面积敌人造成伤害";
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
		// Side 1 targets side 0. Any other side, including 0, targets side 1.
		List<Role> roles = world.findRoles(role.getRole() == 1 ? 0 : 1);
		
		Role[] rs = null;
		if (roles.size() != 0) {
			boolean can=false;
			for (Role r : roles) {
				// Negative scaleX counts only roles strictly to the right of the caster. Zero or
				// positive scaleX counts roles at or left of the caster's x, so an enemy at
				// exactly the same x qualifies only in that branch.
				if (role.getScaleX()<0) {
					if (r.getX()>role.getX()) {
						if (role.dis(r)<=1) {
							can=true;
							break;
						}					
					}
				}else {
					if (r.getX()<=role.getX()) {
						if (role.dis(r)<=1) {
							can=true;
							break;
						}
					}
				}
			}
			if (can) {
				rs = new Role[roles.size()];
				for (int i = 0; i < rs.length; i++) {
					rs[i] = roles.get(i);
				}
				world.playSkill();
				skillEffect = new TX1201(role, rs, this);
			}
		
		}
		
		return skillEffect;
	}
}
