/*
 * Mshuigui01 is built first, then its data and rolename are replaced before setLev reads stats.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mshuigui02 extends Mshuigui01 {

	public Mshuigui02() {
		data = Data.jingyingyuancheng;
		rolename = "河底水魔";
	}
	
	public Mshuigui02(int zhuang) {
		this();
		setLev(zhuang);
	}
	
}
