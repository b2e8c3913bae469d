package com.evdevel.libgdx.android.interfaces;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * What a concrete GameActivity supplies: the game's start and its share of the lifecycle.
 */
public interface GameInterface {
	public void initGame(Bundle savedInstanceState, EditInterface editInterface);

	public SharedPreferences getPreferences();

	public void onDestroy();

	public boolean onKeyDown(int keyCode, KeyEvent event);

	public void onPause();

	public void onRestart();

	public void onResume();

	public void onStart();
}
