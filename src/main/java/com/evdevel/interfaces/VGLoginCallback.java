/*
 * Receives a fast login's name, psw and type, or a successful login's sid and psw.
 */
package com.evdevel.interfaces;

public interface VGLoginCallback {
	void onFastLogin(String name, String psw, int type);

	void onLoginSucess(String sid, String psw);
}
