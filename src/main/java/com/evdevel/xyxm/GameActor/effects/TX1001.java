/*
 * Applies a timed buff to the caster. The constructor sets setPutonggongji to data.effectvalue /
 * 100, so 150 gives 1.5. Each act reasserts setWudi(true) until the unpaused time in last reaches
 * data.last; then both are reset, the effect removes itself and playSkillEnd is called.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class TX1001 extends SkillEffect {

	private float last;

	public TX1001(Role src, Role des, SkillData data) {
		super(src, des, "TX1001", data);
		setPosition(src.getX(), src.getY());
		src.setPutonggongji(data.effectvalue / 100.0F);
	}

	@Override
	protected void onAct(float delta, int index, boolean frameChanged, boolean ended, int frame, int frameCount) {
		super.onAct(delta, index, frameChanged, ended, frame, frameCount);
		src.setWudi(true);
		if (!isPause()) {
			last += delta;
			if (last >= data.last) {
				src.setPutonggongji(1);
				src.setWudi(false);
				System.err.println(src.rolename + "退出无敌");
				remove();
				src.world.playSkillEnd();
			}
		}

	}
	
	@Override
	protected void onActEnd(int animIndex, float delta) {
		// After the opening animation, switches to animation 1 and moves the effect onto the
		// caster, just above its middle, so it then moves with the caster.
		if (animIndex == 0) {
			playAction(1);
			src.addActor(this);
			setPosition(0, src.getHeight()/2+10);
		}
	}
}
