/*
 * Loads the native library "megjb" when the Android application is created.
 */
package com.evdevel.tsbMM;

import android.app.Application;

public class gameApplication extends Application{

	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
