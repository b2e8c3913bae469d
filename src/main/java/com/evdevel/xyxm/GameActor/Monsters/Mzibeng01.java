/*
 * A ranged monster on the "zibeng" assets that fires a MoveableHit projectile at its current
 * target.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mzibeng01 extends FarMonster {

	public Mzibeng01() {
		super("zibeng");
		data = Data.putongyuancheng;
		rolename = "食沙紫蚌";
	}
	public Mzibeng01(int lev) {
		this();
		setLev(lev);
	}
	@Override
	protected void onUpdate(float delta, int name, int index, int frames,
			boolean loop) {
		// On the looping pass of frame 4 in animation 2, a projectile is launched from near the
		// shooter's mid-width and 10 above the default height. Returning skips the parent update
		// for that frame. When there is no target, the parent handles the frame instead.
		if(name == 2 && index == 4 && loop){
			final Role r = world.findRole(mubiao);
			if(r != null){
					MoveableHit hit = new MoveableHit(this, r, "zibeng", 5, true) {
						@Override
						public float getScrOffy(Role src) {
							return super.getScrOffy(src)+10;
						};
						@Override
						public float getSrcOffx(Role src) {
							return src.getWidth()/2-20;
						};
					};
					getParent().addActor(hit);
					return;
				}
		}
		super.onUpdate(delta, name, index, frames, loop);
	}
}
