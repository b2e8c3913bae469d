/*
 * Monster on the "nianyujing" atlas with Data.putong stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mnianyujing01 extends Monster {

	public Mnianyujing01() {
		super("nianyujing");
		data = Data.putong;
		rolename = "黑水鲶鱼精";
	}
	
	public Mnianyujing01(int zhuang) {
		this();
		setLev(zhuang);
	}
}
