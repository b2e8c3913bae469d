/*
 * Far-attacking monster on the "guipo" atlas, scaled 1.2, with Data.putongyuancheng stats. On
 * finished frame 2 of action 2 it sends a "shankui" MoveableHit at its mubiao target instead of
 * running the inherited onUpdate() for that frame.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mshankui01 extends FarMonster {

	public Mshankui01() {
		super("guipo");
		data = Data.putongyuancheng;
		rolename = "巫婆兔";
		this.setScaleSize(1.2f);
	}

	public Mshankui01(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		if(action == 2 && frame == 2 && isFinish){
			Role destenemy = world.findRole(mubiao);
			if(destenemy != null){
				MoveableHit hit = new MoveableHit(this, destenemy, "shankui", 6, true) {
					@Override
					public float getScrOffy(Role r) {
						return super.getScrOffy(r)+5;
					}
					@Override
					public float getSrcOffx(Role r) {
						// Example: a target 80 wide gives an x offset of 50. The y offset is the
						// inherited one plus 5.
						return r.getWidth()/2+10;
					}
					@Override
					protected void onActEnd(int index, float delta) {
						// When act index 6 ends, playAction(5) is called.
						if (index == 6) {
							playAction(5);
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
