/*
 * getSign returns its argument exactly as given, null included, with no transformation.
 */
package com.evdevel.utils;

public class Genkey {
	public static String getSign(String str) {
		return str;
	}
}
