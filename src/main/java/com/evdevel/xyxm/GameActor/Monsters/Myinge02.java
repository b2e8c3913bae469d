/*
 * Myinge01 with elite ranged data and another name; it inherits the projectile firing unchanged.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Myinge02 extends Myinge01 {
	public Myinge02() {
		data = Data.jingyingyuancheng;
		rolename = "孽恶";
	}
	public Myinge02(int lev) {
		this();
		setLev(lev);
	}
	

}
