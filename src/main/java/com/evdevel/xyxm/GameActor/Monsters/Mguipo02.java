/*
 * Mguipo01 with Data.jingyingyuancheng and its own name; it keeps the "guipo" type and the
 * MoveableHit attack.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mguipo02 extends Mguipo01 {

	public Mguipo02() {
		super();
		data = Data.jingyingyuancheng;
		rolename = "噬灵鬼婆";
		
	}

	public Mguipo02(int lev) {
		this();
		setLev(lev);
	}
}
