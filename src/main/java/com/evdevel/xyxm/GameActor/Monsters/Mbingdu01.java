/*
 * FarMonster of type "bingdu" whose attack adds a TX1801 effect, aimed at its current target, to
 * the parent group.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.TX1801;

public class Mbingdu01 extends FarMonster {

	public Mbingdu01() {
		super("bingdu");
		data = Data.putongyuancheng;
		rolename = "阴煞病魔";
		
	}

	public Mbingdu01(int lev) {
		this();
		setLev(lev);
	}
	
	@Override
	protected void onUpdate(float delta, int anim, int frame, int frames, boolean end) {
		// This fires when frame 2 of animation 2 ends. Returning skips the base update for that
		// frame. With no target, the base onUpdate runs instead.
		if (anim == 2&&frame==2&&end) {// 攻击
			Role role = world.findRole(mubiao);
			if(role!=null){
				TX1801 tx = new TX1801(this, role);
				getParent().addActor(tx);
				return;
			}
		}
		super.onUpdate(delta, anim, frame, frames, end);
	}

}
