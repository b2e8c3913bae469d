/*
 * Monster of type "haiguguai" using Data.jingying and its own name; the level constructor sets
 * these before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mhaiguguai02 extends Monster {

	public Mhaiguguai02() {
		super("haiguguai");
		data = Data.jingying;
		rolename = "骸骨将军";
	}

	public Mhaiguguai02(int lev) {
		this();
		setLev(lev);
	}
}
