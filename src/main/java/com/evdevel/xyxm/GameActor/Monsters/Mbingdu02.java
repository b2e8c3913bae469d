/*
 * Mbingdu01 with Data.jingyingyuancheng and a new name; it keeps the "bingdu" type and the TX1801
 * attack.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mbingdu02 extends Mbingdu01 {

	public Mbingdu02() {
		super();
		data = Data.jingyingyuancheng;
		rolename = "炼狱狂魔";
		
	}

	public Mbingdu02(int lev) {
		this();
		setLev(lev);
	}

}
