/*
 * Area attack built like DTX0301 but with a wider first argument to the dis test, 120f instead of
 * 100f. createEffect requires world.isCanplaySkill and a caster inside 0–960 by 0–500, then
 * collects the opposing side. It fires only if some enemy's dis result is at most 1. Then it calls
 * world.playSkill and gives all enemies to TX0801; otherwise it returns null.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0801;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

/**
 *巫毒术
 */
public class DTX0801 extends SkillData{

	/**
	 * Nine rows indexed by getData(lev), so lev must stay within 0–8.
	 */
	public static final int[][] datas = { 
		// one row per skill level
		{ 157, 0, 0, 0, 19, 399 },
		{ 172, 0, 0, 0, 19, 2463 },
		{ 187, 0, 0, 0, 19, 8042 },
		{ 205, 0, 0, 0, 19, 20545 },
		{ 224, 0, 0, 0, 19, 46761 },
		{ 244, 0, 0, 0, 19, 100014 },
		{ 267, 0, 0, 0, 19, 205197 },
		{ 291, 0, 0, 0, 19, 635226 },
		{ 318, 0, 0, 0, 19, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}
	
	public DTX0801(int lev) {
		code="TX0801";
		name = "巫毒术";
		icon = "JN08";
		des = "巫毒中的终极法术，对范围敌人造成伤害";
		setLev(lev);
	}
	@Override
	public SkillEffect createEffect(Role self, World world) {
		TX0801 effect = null;
		if (world.isCanplaySkill()) {
			if (self.getX()<0 || self.getX()>960||self.getY()<0 || self.getY()>500) return effect;
			// Role 1 targets side 0, and every other role targets side 1.
			List<Role> enemys = world.findRoles(self.getRole()==1?0:1);
			if (enemys.size() == 0)
				return effect;
			boolean ok = false;
			for (Role enemy : enemys) {
				// The loop stops at the first enemy that passes, since one is enough to fire the
				// skill.
				if (enemy.dis(self.getX(), self.getY(), 120f, 50f)<=1) {
					ok = true;
					break;
				}
			}

			if (ok) {
				Role[] roles = new Role[enemys.size()];
				for (int i = 0; i < roles.length; i++) {
					roles[i] = enemys.get(i);
				}
				world.playSkill();
				return new TX0801(self, roles, this);
			}
		}
		return effect;
	}
	/**
	 * Lists the damage value and the cooldown in seconds for display.
	 */
	@Override
	public List<String> getAtt() {
		List<String> att = new ArrayList<String>();
		att.add("伤害:" + shanghai);
		att.add("冷却时间:" + this.cd + "秒");
		return att;
	}
}
