/*
 * Monster on the "mobing" atlas with Data.putong stats; wudi() sets the inherited wudi field.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mmobing01 extends Monster {

	public Mmobing01() {
		super("mobing");
		data = Data.putong;
		rolename = "消阳魔兵";
	}
	
	public Mmobing01(int zhuang) {
		this();
		setLev(zhuang);
	}
	public void wudi(boolean wudi) {
		this.wudi = wudi;
	}
}
