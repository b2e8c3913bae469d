/*
 * Monster of type "aoxie" using Data.jingying and its own name; the level constructor sets these
 * defaults before setLev.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Maoxie02 extends Monster {

	public Maoxie02() {
		super("aoxie");
		data = Data.jingying;
		rolename = "金甲鳌蟹";

	}

	public Maoxie02(int lev) {
		this();
		setLev(lev);
	}

}
