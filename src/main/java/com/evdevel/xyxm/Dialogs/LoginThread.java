/*
 * Background thread that posts the name and signed password to "login". It then hands the reply to
 * the render thread with Gdx.app.postRunnable, where at most one LoginCallback method is called.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.utils.Genkey;

class LoginThread extends Thread{
	private final String name ;
	private final String password ;
	private final Game game;
	private final LoginDialog.LoginCallback callback;
	
	
	
	LoginThread(String name, String password, Game game, LoginDialog.LoginCallback callback) {
		super();
		this.name = name;
		this.password = password;
		this.game = game;
		this.callback = callback;
	}

	public void run() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name);
			// the password is sent as a signature, not in plain text
			json.put("psw", Genkey.getSign(password));

			try {
				// Blocks this thread, not the render thread, until the server replies.
				final JSONObject result = (JSONObject) game.post("login", json);
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						try {
							// Order matters: rs true with error "first" calls onFirstLogin, any
							// other error calls success_noroles, no error calls success, and rs
							// false calls fail and then shows the error text;
							// {"rs":true,"error":"first"} therefore reaches onFirstLogin only.
							if (result.getBoolean("rs")) {// 返回成功

								if (result.has("error") && result.get("error").equals("first")) {
									callback.onFirstLogin();
									return;
								}

								if (result.has("error")) {
									callback.success_noroles(result);
									return;
								}

								callback.success(result);
							} else {
								callback.fail(result);
								ToastHelper.make().show(result.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (TimeroutException e) {
				// On a timeout, no callback runs and no toast is shown.
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			// Other failures on this thread show a retry toast, and no callback is called.
			ToastHelper.make().show("登录失败，请重试");
		}

	};
}
