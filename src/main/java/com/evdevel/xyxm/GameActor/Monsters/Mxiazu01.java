/*
 * Far-attacking monster on the "xiazu" atlas with Data.putongyuancheng stats. On finished frame 2
 * of action 2 it sends a "xiazu" MoveableHit at its target, built with the longer constructor, and
 * skips the inherited onUpdate() for that frame.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mxiazu01 extends FarMonster {

	public Mxiazu01() {
		super("xiazu");
		data = Data.putongyuancheng;
		rolename = "裂尾虾卒";
	}

	public Mxiazu01(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		if(action == 2 && frame == 2 && isFinish){
			Role destenemy = world.findRole(mubiao);
			if(destenemy != null){
				MoveableHit hit = new MoveableHit(this, destenemy, "xiazu", 90, 5, true, false) {
					@Override
					public float getScrOffy(Role r) {
						return super.getScrOffy(r)-10;
					}
					@Override
					public float getSrcOffx(Role r) {
						// Example: a target 60 wide gives an x offset of 20. The y offset is the
						// inherited one minus 10.
						return r.getWidth()/2-10;
					}
					
					@Override
					protected void onActEnd(int index, float delta) {
						// When act index 5 ends, playAction(6) follows.
						if (index == 5) {
							playAction(6);
						}
					}
				};
				getParent().addActor(hit);
				return;
			}
		}
		super.onUpdate(delta, action, frame, maxframe, isFinish);
	}

}
