/*
 * Monster on the "mamianheisha" atlas with Data.putong stats; the int constructor also sets the
 * level.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mmamianheisha01 extends Monster {
	public Mmamianheisha01() {
		super("mamianheisha");
		data = Data.putong;
		rolename = "普通马面黑煞";
	}
	
	public Mmamianheisha01(int zhuang) {
		this();
		setLev(zhuang);
	}
	
	
}
