/*
 * Monster on the "shichong" atlas with Data.jingying stats; the int constructor sets the level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mshichong02 extends Monster {

	public Mshichong02() {
		super("shichong");
		data = Data.jingying;
		rolename = "噬魂尸虫";
	}

	public Mshichong02(int zhuang) {
		this();
		setLev(zhuang);
	}
	
}
