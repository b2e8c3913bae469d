/*
 * Defines the level table and effect factory for the TX0101 skill. The constructor sets the
 * display strings and calls setLev, and getData serves one table row per level. createEffect calls
 * world.playSkill and builds a TX0101 at the point mx, my, with no availability, position or
 * target checks.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0101;
import com.evdevel.xyxm.screens.World;

/**
 * 天雷斩
 *
 */
public class DTX0101 extends SkillData {

	/**
	 * Nine rows, so getData accepts lev 0 through 8; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[][] datas = { 
		// one row per skill level
		{ 118, 10, 0, 0, 10, 110 },
		{ 129, 13, 0, 0, 10, 679 },
		{ 141, 17, 0, 0, 10, 2219 },
		{ 154, 23, 0, 0, 10, 5668 },
		{ 168, 30, 0, 0, 10, 12900 },
		{ 183, 54, 0, 0, 10, 27590 },
		{ 200, 72, 0, 0, 10, 56606 },
		{ 219, 96, 0, 0, 10, 175235 },
		{ 239, 127, 0, 0, 10, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}

	
	@Override
	public SkillEffect createEffect(Role self,World world,float mx,float my) {
		world.playSkill();
		return new TX0101(self, mx, my, this, world);
	}
	public DTX0101(int lev) {
		code = "TX0101";
		name = "天雷斩";
		icon = "JN01";
		des = "召唤天雷对单个敌人造成伤害";
		setLev(lev);
	}
	/**
	 * Returns the current level itself, whereas DTX0501 returns a fixed 10.
	 */
	public int getFanweiLev() {
		return lev;
	}

}
