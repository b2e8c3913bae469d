/*
 * An ordinary monster built on the "xunheyecha" assets. The level constructor calls setLev only
 * after the defaults are set, so the level is applied on top of them.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mxunheyecha01 extends Monster {
	

	public Mxunheyecha01() {
		super("xunheyecha");
		data = Data.putong;
		rolename = "巡河夜叉兵士";
	}
	public Mxunheyecha01(int lev) {
		this();
		setLev(lev);
	}


}
