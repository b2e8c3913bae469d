/*
 * Monster of type "jiangshi" using Data.putong; the level constructor runs the default constructor
 * before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mjiangshi01 extends Monster {

	public Mjiangshi01() {
		super("jiangshi");
		data = Data.putong;
		rolename = "僵尸";
	
	}

	public Mjiangshi01(int lev) {
		this();
		setLev(lev);
	}


}
