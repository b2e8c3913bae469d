/*
 * Defines a nine-level area skill centred on the caster. createEffect needs the world to allow
 * skills, the caster inside 0–960 by 0–500, and at least one opposing role within radius 200. It
 * then passes all opposing roles to TX1301. getAtt lists shanghai and cd for display.
 */
package com.evdevel.xyxm.Entitys;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.SkillEffect;
import com.evdevel.xyxm.GameActor.effects.TX1301;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;

public class DTX1301 extends SkillData {
	public static final int[][] datas = { { 143, 0, 0, 0, 16, 310 }, { 156, 0, 0, 0, 16, 1911 }, { 170, 0, 0, 0, 16, 6240 }, { 186, 0, 0, 0, 16, 15940 },
		{ 203, 0, 0, 0, 16, 36280 }, { 222, 0, 0, 0, 16, 77597 }, { 242, 0, 0, 0, 16, 159205 }, { 265, 0, 0, 0, 16, 492847 },
		{ 289, 0, 0, 0, 16, 0 } };

	@Override
	protected int[] getData(int lev) {
		return datas[lev];
	}

	public DTX1301(int lev) {
		code = "TX1301";
		name = "举火撩天";
		icon = "JN13";
		des = "以自身为中心对大面积敌人造成伤害";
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
		List<Role> roles2 = world.findRoles(role.getRole() == 1 ? 0 : 1);		
		Role[] roles = null;		
		
		if (roles2.size()==0) {
			return null;
		}
		boolean can=false;
		for (Role r : roles2) {		
			float x1 = r.getX() - role.getX();
			float y1 = r.getY() - role.getY();
			// The Euclidean distance must be strictly under 200. Example: an enemy 120 to the
			// right and 160 below lies at exactly 200 and does not count, while 120 and 150 gives
			// about 192 and does.
			if ((float) Math.sqrt(x1 * x1 + y1 * y1) <200) {
			    can=true;
			    break;
			}
		}
		if (!can) {
			return null;
		}
		// playSkill is reached only after both the empty-list check and the range check pass.
		roles = new Role[roles2.size()];
		for (int i = 0; i < roles.length; i++) {
			roles[i] = roles2.get(i);
		}
		world.playSkill();
		skillEffect = new TX1301(role,roles , this);		
		
		
		return skillEffect;
	}
	
	@Override
	public List<String> getAtt() {
		List<String> atts = new ArrayList<String>();
		atts.add("伤害:" + shanghai);
		atts.add("冷却时间:" + cd + "秒");
		return atts;
	}
}
