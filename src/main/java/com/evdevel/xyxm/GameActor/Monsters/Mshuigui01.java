/*
 * Far-attacking monster on the "shuigui" atlas with Data.putongyuancheng stats. It sends a
 * "shuigui" MoveableHit at its mubiao target on finished frame 3 of action 2.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mshuigui01 extends FarMonster {

	public Mshuigui01() {
		super("shuigui");
		data = Data.putongyuancheng;
		rolename = "河底水鬼";
	}

	public Mshuigui01(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		if(action == 2 && frame == 3 && isFinish){
			Role destenemy = world.findRole(mubiao);
			// If no target is found, the frame falls through to super.onUpdate().
			if(destenemy != null){
				MoveableHit hit = new MoveableHit(this, destenemy, "shuigui", 5, true) {
					@Override
					public float getScrOffy(Role r) {
						return super.getScrOffy(r)+15;
					}
					@Override
					public float getSrcOffx(Role r) {
						// Example: a target 60 wide gives an x offset of 40. The y offset is the
						// inherited one plus 15.
						return r.getWidth()/2+10;
					}
				};
				getParent().addActor(hit);
				return;
			}
		}
		super.onUpdate(delta, action, frame, maxframe, isFinish);
	}

}
