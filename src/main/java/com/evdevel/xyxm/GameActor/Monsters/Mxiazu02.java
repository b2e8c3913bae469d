/*
 * Mxiazu01 with its data replaced by Data.jingyingyuancheng before setLev reads stats.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mxiazu02 extends Mxiazu01 {

	public Mxiazu02() {
		data = Data.jingyingyuancheng;
		rolename = "刺尾虾卒";
	}

	public Mxiazu02(int zhuang) {
		this();
		setLev(zhuang);
	}
}
