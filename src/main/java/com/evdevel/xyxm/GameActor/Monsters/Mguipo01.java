/*
 * FarMonster of type "guipo" whose attack launches a MoveableHit at its target when frame 2 of
 * animation 2 ends.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mguipo01 extends FarMonster {

	public Mguipo01() {
		super("guipo");
		data = Data.putongyuancheng;
		rolename = "黑骨鬼婆";
		
	}

	public Mguipo01(int lev) {
		this();
		setLev(lev);
	}
	@Override
	protected void onUpdate(float delta, int anim, int frame, int frames, boolean end) {
		if (anim == 2&&frame==2&&end) {// 攻击
			Role role = world.findRole(mubiao);
			if(role!=null){
				// The anonymous subclass moves the source point to 20 below the base y offset and
				// to half the width of the given role on x.
				MoveableHit tx = new MoveableHit(this, role,"guipo",6,true){
					@Override
					public float getScrOffy(Role role) {
						return super.getScrOffy(role)-20;
					}
					
					@Override
					public float getSrcOffx(Role role) {
						return role.getWidth()/2;
					}
				};
				getParent().addActor(tx);
				// Returning skips the base onUpdate for this frame. Without a target, control
				// falls through to the base update.
				return;
			}
		}
		super.onUpdate(delta, anim, frame, frames, end);
	}
}
