/*
 * Builds a single-target heal. createEffect gets the caster's own side through
 * world.findRoles(self.role) and picks the ally with the lowest hp. It creates a TX0201, after
 * world.playSkill, only when that ally's hp-to-maxhp ratio is at most 0.8. Every early exit
 * returns null, so callers must handle a null effect. getAtt lists the heal amount and the
 * cooldown in seconds.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0201;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DTX0201 extends SkillData {
	public static final int[][] datas = { 
		// one row per skill level
		{ 118, 0, 0, 0, 13, 110 },
		{ 129, 0, 0, 0, 13, 679 },
		{ 141, 0, 0, 0, 13, 2219 },
		{ 154, 0, 0, 0, 13, 5668 },
		{ 168, 0, 0, 0, 13, 12900 },
		{ 183, 0, 0, 0, 13, 27590 },
		{ 200, 0, 0, 0, 13, 56606 },
		{ 219, 0, 0, 0, 13, 175235 },
		{ 239, 0, 0, 0, 13, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}

	@Override
	public SkillEffect createEffect(Role self, World world) {
		TX0201 effect = null;
		if (world.isCanplaySkill()) {
			List<Role> allies = world.findRoles(self.role);
			if (allies.size() == 0)
				return effect;
			// Casting is refused while the caster stands outside the 0–960 by 0–500 area.
			if (self.getX() < 0 || self.getX() > 960 || self.getY() < 0 || self.getY() > 500)
				return effect;
			// The random start only matters for ties. The loop replaces it only on strictly lower
			// hp, so a random pick that already has the minimum hp is kept. Otherwise the first
			// minimum in list order wins.
			Role mubiao = allies.get(new Random(System.currentTimeMillis()).nextInt(allies.size()));
			float hp = mubiao.hp;
			for (Role ally : allies) {
				if (ally.hp < hp) {
					mubiao = ally;
					hp = mubiao.hp;
				}
			}
			//给血量最少的拉血
			if (mubiao.hp / mubiao.maxhp <= 0.8f) {
				world.playSkill();
				effect = new TX0201(self, mubiao, this);
			}
		}
		return effect;
	}

	public DTX0201(int lev) {
		code = "TX0201";
		icon = "JN02";
		name = "单体回复";
		des = "回复我方单体血量";
		setLev(lev);
	}
	@Override
	public List<String> getAtt() {
		List<String> att = new ArrayList<String>();
		att.add("回复:"+shanghai);
		att.add("冷却时间:" + this.cd + "秒");
		return att;
	}
}
