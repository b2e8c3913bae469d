/*
 * A ranged TX1801 effect from r1 to r2, with the flag true and null.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.GameActor.Role;

public class TX1801 extends FarFightEffect {
	public TX1801(Role r1, Role r2) {
		super(r1, r2, "TX1801", true,null);
	}
}
