/*
 * Stand-in for the carrier billing SDK that Game.doBilling pays through: every order answers
 * unpaid, so nothing is credited, and the player is told so with a toast.
 */
package com.evdevel.tsbMM;

import android.app.Activity;
import android.widget.Toast;

public final class Billing {

	/** Orders payCode; returns whether it was paid, which it never is. */
	public static boolean order(final Activity activity, String payCode, String passwd) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "支付未完成，未到账", Toast.LENGTH_SHORT).show();
			}
		});
		return false;
	}
}
