/*
 * Monster on the "xingshi" atlas with Data.jingying stats; the int constructor sets the level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mxingshi02 extends Monster {

	public Mxingshi02() {
		super("xingshi");
		data = Data.jingying;
		rolename = "悚尸";
	}
	public Mxingshi02(int zhuang) {
		this();
		setLev(zhuang);
	}
}
