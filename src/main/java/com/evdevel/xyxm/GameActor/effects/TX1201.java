/*
 * A melee strike drawn beside the caster, 10 units past half its width. It is on the right when
 * the caster's scaleX is negative and mirrored to the left otherwise. On frame 2 it hits each
 * target on that side of the caster whose src.dis is at most 1. Its animation end removes it and
 * calls playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class TX1201 extends SkillEffect {
	private float dx;
	private boolean left;

	public TX1201(Role src, Role[] des, SkillData data) {
		super("TX1201", data, src, des);
		if (src.getScaleX() < 0) {
			dx = src.getWidth() / 2 + 10;
			left = false;
		} else {
			setScaleX(-1);
			dx = -src.getWidth() / 2 - 10;
			left = true;
		}
		setPosition(src.getX() + dx, src.getY());
	}
	
	@Override
	public float getOderY() {
		return src.getY() - 1;
	}

	@Override
	protected void onActEnd(int animIndex, float delta) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		if (frameChanged) {
			if (frame == 2) {
				for (Role role : des) {
					// getX() - dx is the caster's x at construction, so each target is compared
					// with where the caster stood.
					if ((left && role.getX() <= getX() - dx) || (!left && role.getX() >= getX() - dx)) {
						float dr = src.dis(role);
						if (dr <= 1) {
							src.hit(data.gongjili, data.shanghai, role);
							role.playAction(3);
						}
					}
				}
			}
		}
	}

}
