/*
 * Gives a float hit value for the given Role.
 */
package com.evdevel.xyxm.GameActor.hit;

import com.evdevel.xyxm.GameActor.Role;

public interface Hit {
	public float getHit(Role role);
}
