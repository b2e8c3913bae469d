/*
 * Group heal. createEffect requires world.isCanplaySkill and the caster inside 0–960 by 0–500,
 * then collects the caster's own side. It fires if any ally's hp-to-maxhp ratio is at most 0.8.
 * When it fires, it calls world.playSkill and passes every ally to TX0601, including those above
 * the threshold; otherwise it returns null. getAtt shows the heal amount and the cooldown in
 * seconds.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0601;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

/**
 * 群体治疗
 */
public class DTX0601 extends SkillData{

	public static final int[][] datas = { 
		// one row per skill level
		{ 130, 0, 0, 0, 16, 179 },
		{ 142, 0, 0, 0, 16, 1104 },
		{ 155, 0, 0, 0, 16, 3605 },
		{ 169, 0, 0, 0, 16, 9210 },
		{ 185, 0, 0, 0, 16, 20962 },
		{ 202, 0, 0, 0, 16, 44834 },
		{ 220, 0, 0, 0, 16, 91985 },
		{ 241, 0, 0, 0, 16, 284756 },
		{ 263, 0, 0, 0, 16, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}
	
	public DTX0601(int lev) {
		code = "TX0601";
		name= "群体治疗";
		icon = "JN06";
		des = "回复我方所有角色血量";
		setLev(lev);
	}

	@Override
	public SkillEffect createEffect(Role self, World world) {
		TX0601 effect = null;
		if (world.isCanplaySkill()) {
			if (self.getX()<0 || self.getX()>960||self.getY()<0 || self.getY()>500) return effect;
			List<Role> allies ;
			// Queries the caster's own side.
			if(self.getRole()==0){
				allies = world.findRoles(0);
			}else{
				// Any role other than 0 is treated as side 1.
				allies = world.findRoles(1);
			}
			if (allies.size() == 0)
				return effect;
			boolean ok = false;
			// The loop never breaks, but ok only ever turns true. The result is therefore the same
			// as stopping at the first ally at or below the threshold.
			for (Role ally : allies) {
				if (ally.hp / ally.maxhp <= 0.8f) {
					ok = true;
				}
			}
			if (ok) {
				Role[] roles = new Role[allies.size()];
				for (int i = 0; i < roles.length; i++) {
					roles[i] = allies.get(i);
				}
				world.playSkill();
				return new TX0601(self, roles, this);
			}
		}

		return effect;
	}
	@Override
	public List<String> getAtt() {
		List<String> att = new ArrayList<String>();
		att.add("回复:" + shanghai);
		att.add("冷却时间:" + this.cd + "秒");
		return att;
	}
}
