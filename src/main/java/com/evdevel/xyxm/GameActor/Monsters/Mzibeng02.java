/*
 * Mzibeng01 with elite ranged data and another name; it inherits the projectile firing unchanged.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mzibeng02 extends Mzibeng01 {
	public Mzibeng02() {
		data = Data.jingyingyuancheng;
		rolename = "食珠紫蚌";
	}
	public Mzibeng02(int lev) {
		this();
		setLev(lev);
	}
}
