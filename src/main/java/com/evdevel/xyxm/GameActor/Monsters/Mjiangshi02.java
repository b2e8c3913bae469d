/*
 * Monster of type "jiangshi" using Data.jingying and its own name; the level constructor applies
 * these before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mjiangshi02 extends Monster {

	public Mjiangshi02() {
		super("jiangshi");
		data = Data.jingying;
		rolename = "不腐僵尸";
		
	}

	public Mjiangshi02(int lev) {
		this();
		setLev(lev);
	}

}
