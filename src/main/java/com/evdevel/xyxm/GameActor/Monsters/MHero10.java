/*
 * Plain Monster subclass that passes its type string unchanged to Monster.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class MHero10 extends Monster {

	public MHero10(String type) {
		super(type);
	}
}
