/*
 * A healing skill animation. It plays animation 1 just above the source. On frame 2 of a looping
 * pass, it attaches a second TX0201 effect to the target; that effect heals by
 * src.getGongjili(shanghai, gongjili) on its frame 1. When the main animation ends, the effect is
 * removed and playSkillEnd is called.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

/**
 * 技能动画：回血
 */
public class TX0201 extends SkillEffect {
	private Role des;


	public TX0201(Role src, Role des,SkillData skill) {
		super(src,des, "TX0201",skill);
		this.des = des;
		setPosition(src.getX(), src.getY() + 10);
		playAction(1);
	}

	@Override
	public float getOderY() {
		return getY() + 20;
	}
	
	@Override
	protected void onActEnd(int name, float delta) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float dt, int name, int index, int frames,
			boolean loop) {
		if (loop && index == 2) {
			Effect effect = new Effect("TX0201") {
				protected void onActEnd(int name, float delta) {
					remove();
				};

				protected void onUpdate(float dt, int name, int index,int frames, boolean loop) {
					if (loop && index == 1) {
						des.onZhiliao(src.getGongjili(TX0201.this.data.shanghai,TX0201.this.data.gongjili));
					}
				};
			};
			// Placed as a child of the target, 50 below the target's origin.
			effect.setPosition(0, -50);
			des.addActor(effect);
		}
	}

}
