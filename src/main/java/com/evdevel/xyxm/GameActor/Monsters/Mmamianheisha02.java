/*
 * Monster on the "mamianheisha" atlas with Data.jingying stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mmamianheisha02 extends Monster {
	public Mmamianheisha02() {
		super("mamianheisha");
		data = Data.jingying;
		rolename = "首领马面黑煞";
	}
	
	public Mmamianheisha02(int zhuang) {
		this();
		setLev(zhuang);
	}
}
