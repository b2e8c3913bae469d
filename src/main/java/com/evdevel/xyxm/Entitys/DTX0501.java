/*
 * Point-targeted area attack. createEffect receives a target point mx, my and collects every role
 * on the opposite side. It always calls world.playSkill and returns a TX0501, with no
 * isCanplaySkill, position or range check. An empty enemy list still yields an effect holding an
 * empty array.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX0501;
import com.evdevel.xyxm.screens.World;

import java.util.List;

/**
 * 万剑决
 */
public class DTX0501 extends SkillData{

	public static final int[][] datas = { 
		// one row per skill level
		{ 143, 13, 0, 0, 17, 310 },
		{ 156, 17, 0, 0, 17, 1911 },
		{ 170, 22, 0, 0, 17, 6240 },
		{ 186, 30, 0, 0, 17, 15940 },
		{ 203, 40, 0, 0, 17, 36280 },
		{ 222, 71, 0, 0, 17, 77597 },
		{ 242, 95, 0, 0, 17, 159205 },
		{ 265, 126, 0, 0, 17, 492847 },
		{ 289, 168, 0, 0, 17, 0 }
	};
	protected int[] getData(int lev) {
		return datas[lev];
	}
	public DTX0501(int lev) {
		code = "TX0501";
		name= "万剑决";
		icon = "JN05";
		des = "召唤无数神剑，对范围敌人造成伤害";
		setLev(lev);
	}
	/**
	 * Fixed at 10 regardless of level, unlike DTX0101, which returns lev.
	 */
	public int getFanweiLev() {
		return 10;
	}
	public SkillEffect createEffect( Role self,  World world, float mx, float my) {
		List<Role> enemys ;
		// Role 0 targets side 1 and every other role targets side 0. For roles 0 and 1 this
		// matches DTX0301, but a third value would target side 0 here and side 1 there.
		if(self.getRole()==0){
			enemys = world.findRoles(1);
		}else{
			enemys = world.findRoles(0);
		}
		Role[]  roles =new Role[enemys.size()];
		for(int i = 0;i<roles.length;i++){
			roles[i]=enemys.get(i);
		}
		world.playSkill();
		return new TX0501(self,this,mx,my,roles);
	}
}
