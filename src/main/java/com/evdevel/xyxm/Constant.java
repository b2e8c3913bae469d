/*
 * Fixed virtual screen size, 800 by 480, that the desktop window uses.
 */
package com.evdevel.xyxm;

public class Constant {
	public static final int ScreenWidth = 800;
	public static final int ScreenHeight = 480;
}
