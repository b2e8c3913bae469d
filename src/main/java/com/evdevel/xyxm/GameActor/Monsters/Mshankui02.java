/*
 * Mshankui01 is built first, then its data table and rolename are replaced before setLev reads
 * stats.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mshankui02 extends Mshankui01 {

	public Mshankui02() {
		data = Data.jingyingyuancheng;
		rolename = "鬼婆兔";
	}

	public Mshankui02(int zhuang) {
		this();
		setLev(zhuang);
	}
	
}
