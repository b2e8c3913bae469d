/*
 * Nine role states, declared as a plain enum with no fields or methods.
 */
package com.define;

public enum RoleState {
	NORMAL, WALK, FLOW, READY, FIGHT, FIGHT_READY, WOUND, SKILL, DEATH
}
