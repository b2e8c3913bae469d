/*
 * Sends exchange and reward requests to the server through Game.post on a fresh background thread
 * each time, then copies the counters in the reply into the static UserData fields. The
 * OptionCallback reports the outcome, and both its methods are called on that worker thread rather
 * than on the caller's thread. duihuan copies only the counters present in the reply. rewards
 * needs all five, and any that is missing makes the call fail.
 */
package com.evdevel.xyxm.GameInterfaces;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;

/**
 * 商城
 *
 */
public class ShopInterface {
	/**
	 * 兑换
	 */
	public static void duihuan(Game game, String from, String to, int famount,
			int tamount, OptionCallback callback) {

		// Declared final so the anonymous Thread below can capture it.
		final JSONObject parameters = new JSONObject();
		try {
			parameters.put("from", from);
			parameters.put("to", to);
			parameters.put("famount", famount);
			parameters.put("tamount", tamount);
			new Thread() {
				public void run() {
					try {
						JSONObject jSONObject = (JSONObject) game.post(
								"duihuan", parameters);
						// The "rs" flag decides the branch; on failure the server's "info" text is
						// appended to the toast.
						if (jSONObject.getBoolean("rs")) {
							ToastHelper.make().show("兑换成功！");

							// Each counter is copied only when the reply carries it, so a reply
							// without, say, "jinbi" leaves the local value unchanged.
							if (jSONObject.has("daliwan"))
								UserData.daliwan = jSONObject.getInt("daliwan");
							if (jSONObject.has("lingshi"))
								UserData.lingshi = jSONObject.getInt("lingshi");
							if (jSONObject.has("jinbi"))
								UserData.jinbi = jSONObject.getInt("jinbi");
							if (jSONObject.has("shengwang"))
								UserData.shengwang = jSONObject
										.getInt("shengwang");
							if (jSONObject.has("jjcishu"))
								UserData.jjcishu = jSONObject.getInt("jjcishu");
							callback.onSuccess();
						} else {
							callback.onFail();
							ToastHelper.make().show(
									"兑换失败！" + jSONObject.getString("info"));
						}
					} catch (Exception e) {
						// Any exception from post, the cast or parsing the reply ends in onFail.
						e.printStackTrace();
						callback.onFail();
					}
				}
			}.start();

		} catch (Exception e) {
			// Reached when a put fails while the parameters are being built, before any thread is
			// started.
			e.printStackTrace();
			callback.onFail();
		}
	}

	/***
	 * 奖励
	 */
	public static void rewards(final Game game, final JSONObject rewards,
			OptionCallback callback) {
		try {
			new Thread() {
				public void run() {
					try {
						JSONObject jSONObject = (JSONObject) game.post(
								"reward", rewards);
						// Unlike duihuan, all five fields are read unconditionally; a missing one
						// throws part-way, keeping the counters already assigned, and reports
						// onFail.
						UserData.daliwan = jSONObject.getInt("daliwan");
						UserData.lingshi = jSONObject.getInt("lingshi");
						UserData.jinbi = jSONObject.getInt("jinbi");
						UserData.shengwang = jSONObject.getInt("shengwang");
						UserData.jjcishu = jSONObject.getInt("jjcishu");

						callback.onSuccess();
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFail();
					}
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
			callback.onFail();
		}
	}

	public interface OptionCallback {
		void onSuccess();

		void onFail();
	}

}
