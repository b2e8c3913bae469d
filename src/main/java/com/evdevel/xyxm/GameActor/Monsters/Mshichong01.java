/*
 * Monster on the "shichong" atlas with Data.putong stats; the int constructor sets the level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mshichong01 extends Monster {

	public Mshichong01() {
		super("shichong");
		data = Data.putong;
		rolename = "三钉尸虫";
	}
	
	public Mshichong01(int zhuang) {
		this();
		setLev(zhuang);
	}
}
