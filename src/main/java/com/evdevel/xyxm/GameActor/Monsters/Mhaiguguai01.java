/*
 * Monster of type "haiguguai" using Data.putong; the level constructor runs the default
 * constructor before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mhaiguguai01 extends Monster {

	public Mhaiguguai01() {
		super("haiguguai");
		data = Data.putong;
		rolename = "骸骨怪";
	}

	public Mhaiguguai01(int lev) {
		this();
		setLev(lev);
	}
}
