/*
 * Stand-in for the carrier billing that Game.doBilling pays through, on the desktop start: every
 * order answers unpaid, so nothing is credited, and the player is told so with a toast.
 */
package com.evdevel.xyxm;

import com.evdevel.gdx.gui.interfaces.ToastHelper;

public final class DesktopBilling {

	/** Orders payCode; returns whether it was paid, which it never is. */
	public static boolean order(String payCode, String passwd) {
		ToastHelper.make().show("支付未完成，未到账");
		return false;
	}
}
