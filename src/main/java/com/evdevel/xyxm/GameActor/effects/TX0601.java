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
	protected void onActEnd(int index, float arg1) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float arg0, int arg1, int arg2, int arg3, boolean arg4) {
		// On frame 4 each target gets its own TX0201 child, which heals once on its frame 1 and
		// removes itself when done.
		if (arg4) {
			if (arg2 == 4) {
				for (final Role target : des) {
					Effect  effect = new Effect("TX0201") {
						
						@Override
						protected void onUpdate(float arg0, int arg1, int arg2, int arg3, boolean arg4) {
							if (arg4) {
								if (arg2==1) {
									float value = src.getGongjili(data.shanghai, data.gongjili);
									target.onZhiliao(value);
								}
							}
						}
						@Override
						protected void onActEnd(int arg0, float arg1) {
							remove();
						}
					};
					// y is relative to the target it is attached to.
					effect.setY(-50);
					target.addActor(effect);
				}
			}
		}
	}
}
