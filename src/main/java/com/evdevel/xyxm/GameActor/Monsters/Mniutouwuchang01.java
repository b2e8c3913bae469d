/*
 * Monster on the "niutouwuchang" atlas with Data.putong stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mniutouwuchang01 extends Monster {

	public Mniutouwuchang01() {
		super("niutouwuchang");
		data = Data.putong;
		rolename = "普通牛头无常";
	}
	
	public Mniutouwuchang01(int zhuang) {
		this();
		setLev(zhuang);
	}
}
