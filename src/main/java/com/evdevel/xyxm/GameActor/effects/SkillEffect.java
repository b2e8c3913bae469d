/*
 * An Effect tied to a cast skill. It stores the source, the target roles and the SkillData, and
 * reports the skill's name as its own name.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class SkillEffect  extends Effect {
	
	public Role src;
	public Role[] des;
	protected SkillData data;
	
	public SkillEffect(Role src,Role des,String preStr,SkillData skill) {
		super( preStr);
		this.src = src;
		this.des=new Role[]{des};
		this.data = skill;
		// Only the single-target constructor halves drawScale.
		drawScale = 0.5f;
	}

	public SkillEffect(String preStr,SkillData skill, Role src,Role ... des) {
		super(preStr);
		this.src = src;
		this.des = des;
		this.data = skill;
	}
	@Override
	public String getName() {
		return data.name;
	}
}
