package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class TX1001 extends SkillEffect {

	private float last;

	public TX1001(Role src, Role des, SkillData data) {
		super(src, des, "TX1001", data);
		setPosition(src.getX(), src.getY());
		// effectvalue is a percent: 150 gives 1.5, restored to 1 on exit.
		src.setPutonggongji(data.effectvalue / 100.0F);
	}

	@Override
	protected void onAct(float arg0, int index, boolean arg2, boolean arg3, int arg4, int arg5) {
		super.onAct(arg0, index, arg2, arg3, arg4, arg5);
		// Reasserted every frame; only unpaused time counts toward data.last.
		src.setWudi(true);
		if (!isPause()) {
			last += arg0;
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
	protected void onActEnd(int arg0, float arg1) {
		// After action 0 it reattaches to src and follows it.
		if (arg0 == 0) {
			playAction(1);
			src.addActor(this);
			setPosition(0, src.getHeight()/2+10);
		}
	}
}
