/*
 * Monster on the "nianyujing" atlas with Data.jingying stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mnianyujing02 extends Monster {

	public Mnianyujing02() {
		super("nianyujing");
		data = Data.jingying;
		rolename = "鲶鱼首领";
	}
	
	public Mnianyujing02(int zhuang) {
		this();
		setLev(zhuang);
	}
}
