/*
 * Single-target skill aimed at the caster's current target. createEffect requires
 * world.isCanplaySkill and a position inside 0–960 by 0–500, then resolves self.getMubiao()
 * through world.findRole. Only a non-null role leads to world.playSkill and a TX0401. Otherwise
 * null is returned and playSkill is not called.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0401;
import com.evdevel.xyxm.screens.World;

/**
 * 噬灵斩
 */
public class DTX0401 extends SkillData{
	/**
	 * Each row is chosen by getData(lev), so valid levels run from 0 to 8.
	 */
	public static final int[][] datas = { 
		// one row per skill level
		{ 130, 10, 50, 0, 14, 179 },
		{ 142, 13, 50, 0, 14, 1104 },
		{ 155, 18, 50, 0, 14, 3605 },
		{ 169, 23, 50, 0, 14, 9210 },
		{ 185, 31, 50, 0, 14, 20962 },
		{ 202, 56, 50, 0, 14, 44834 },
		{ 220, 74, 50, 0, 14, 91985 },
		{ 241, 99, 50, 0, 14, 284756 },
		{ 263, 132, 50, 0, 14, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}
	public DTX0401(int lev) {
		code = "TX0401";
		name= "噬灵斩";
		icon = "JN04";
		des ="对敌方造成单体伤害，并且把伤害转为自身血量";
		setLev(lev);
	}
	@Override
	public SkillEffect createEffect( Role self,  World world) {
		TX0401 effect=null;
		if (world.isCanplaySkill()) {
			if (self.getX()<0 || self.getX()>960||self.getY()<0 || self.getY()>500) return effect;
			   Role enemy = world.findRole(self.getMubiao());
			   if(enemy!=null){
				   world.playSkill();
				   effect = new TX0401(self, enemy, this);
			   }

		}
		return effect;
	}

}
