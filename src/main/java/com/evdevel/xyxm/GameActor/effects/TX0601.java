/*
 * Plays a TX0601 effect at the caster. On frame 4 it attaches a TX0201 child, 50 units below, to
 * every target, and on its own frame 1 each child passes target.onZhiliao the value from
 * src.getGongjili. The main effect removes itself and calls playSkillEnd when its animation ends;
 * each child only removes itself.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class TX0601 extends SkillEffect {

	public TX0601(Role src, Role[] des, SkillData data) {
		super("TX0601", data, src, des);
		setPosition(src.getX(), src.getY());
	}
	
	@Override
	public float getOderY() {
		return this.src.getY()+1;
	}
	@Override
	protected void onActEnd(int index, float delta) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		if (frameChanged) {
			if (frame == 4) {
				for (final Role target : des) {
					Effect  effect = new Effect("TX0201") {
						
						@Override
						protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
							if (frameChanged) {
								if (frame==1) {
									target.onZhiliao(src.getGongjili(data.shanghai, data.gongjili));
								}
							}
						}
						@Override
						protected void onActEnd(int animIndex, float delta) {
							remove();
						}
					};
					effect.setY(-50);
					target.addActor(effect);
				}
			}
		}
	}
}
