/*
 * A ranged TX1701 effect from r1 to r2, with the flag true and null.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.GameActor.Role;

public class TX1701 extends FarFightEffect{

	public TX1701(Role r1, Role r2) {
		super(r1, r2, "TX1701", true,null);
	}

	@Override
	public float getScrOffy(Role role) {
		// The source y offset sits 20 units below the inherited value.
		return super.getScrOffy(role)-20;
	}
}
