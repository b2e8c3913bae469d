/*
 * Monster on the "niutouwuchang" atlas with Data.jingying stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mniutouwuchang02 extends Monster {

	public Mniutouwuchang02() {
		super("niutouwuchang");
		data = Data.jingying;
		rolename = "首领牛头无常";
	}
	
	public Mniutouwuchang02(int zhuang) {
		this();
		setLev(zhuang);
	}
	
}
