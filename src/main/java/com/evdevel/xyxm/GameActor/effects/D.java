/*
 * A SkillEffect that adds nothing: it passes the source, target, asset prefix and skill straight
 * to its parent.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class D extends SkillEffect {



	public D(Role src, Role des, String preStr,SkillData skill) {
		super(src, des, preStr,skill);
	}
	

}
