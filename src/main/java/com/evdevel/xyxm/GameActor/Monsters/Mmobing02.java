/*
 * Monster on the "mobing" atlas with Data.jingying stats; the int constructor sets the level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mmobing02 extends Monster {

	public Mmobing02() {
		super("mobing");
		data = Data.jingying;
		rolename = "灭魂魔兵";
	}
	
	public Mmobing02(int zhuang) {
		this();
		setLev(zhuang);
	}
}
