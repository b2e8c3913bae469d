/*
 * Mxiyi01's behaviour, reused with elite ranged data and a different display name.
 */
package com.evdevel.xyxm.GameActor.Monsters;

public class Mxiyi02 extends Mxiyi01{
	
	public Mxiyi02() {
		data = Data.jingyingyuancheng;
		rolename = "黑兔术士";
	}
	/**
	 * The level is applied only after this() has set the data and the name.
	 */
	public Mxiyi02(int lev) {
		this();
		setLev(lev);
	}
	
}
