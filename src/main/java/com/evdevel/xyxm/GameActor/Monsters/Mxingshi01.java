/*
 * Monster on the "xingshi" atlas with Data.putong stats; the int constructor sets the level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mxingshi01 extends Monster {

	public Mxingshi01() {
		super("xingshi");
		data = Data.putong;
		rolename = "行尸";
	}
	public Mxingshi01(int zhuang) {
		this();
		setLev(zhuang);
	}
}
