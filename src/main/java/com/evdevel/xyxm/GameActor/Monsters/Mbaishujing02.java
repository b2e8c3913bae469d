/*
 * Monster of type "baishujing" using Data.jingying and its own display name; the level constructor
 * applies these before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mbaishujing02 extends Monster {

	public Mbaishujing02() {
		super("baishujing");
		data = Data.jingying;
		rolename = "魔化白鼠";
		
	}

	public Mbaishujing02(int lev) {
		this();
		setLev(lev);
	}

}
