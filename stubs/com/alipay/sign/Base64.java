/*
 * Stand-in for the payment SDK's class of this name: only the member the server calls,
 * handing on to java.util.Base64.
 */
package com.alipay.sign;

public final class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
