/*
 * Base Android activity that hosts the game and forwards each lifecycle and key callback it
 * overrides to a GameInterface supplied by the subclass. It also stores user strings in that
 * object's SharedPreferences. onCreate sets up the text-input overlay and the platform statics
 * before the game is initialised, and it fetches the preferences last.
 */
package com.evdevel.libgdx.android.Activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.interfaces.UserInfoInterface;
import com.evdevel.libgdx.android.interfaces.AndroidSoundPool;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.libgdx.android.interfaces.GameInterface;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.SqliteHelper;

public abstract class GameActivity extends AndroidApplication implements UserInfoInterface{
	private GameInterface imlp;	
	private SharedPreferences preferences;
	private EditInterface editInterface;
	@Override
	public String get(String key) {
		// preferences is only assigned at the end of onCreate, so any read before that returns
		// null.
		if(preferences!=null)
		return preferences.getString(key, null);
		return null;
	}

	@Override
	public void save(String key, String value) {
		// Writes made before onCreate finishes are dropped; commit writes synchronously.
		if(preferences!=null){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	/**
	 * 
	 * 获取交互实现类--子类实现
	 * 
	 * @return
	 */
	abstract protected GameInterface getActivityInterfaceImlp();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		imlp = getActivityInterfaceImlp();
		editInterface = new EditInterface(this);
		 // These statics are set before initGame, so code run from initGame already sees the
		 // Android sound pool class, the assets and the database manager.
		 BaseSoundPool.cls=AndroidSoundPool.class;
		 AssetsDatabaseManager.initManager(this);
		 SqliteHelper.isandroid=true;
		 AndroidSoundPool.assets=getAssets();
		imlp.initGame(savedInstanceState,editInterface);
		// The EditText overlay fills the whole window, so it can take touches and keyboard input
		// anywhere.
		addContentView(editInterface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Fetched after initGame, which gives the implementation a chance to set up its
		// preferences there.
		this.preferences=imlp.getPreferences();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imlp.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the game does not consume the key, the default activity handling applies.
		if(!imlp.onKeyDown(keyCode, event)){
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		imlp.onPause();
		// Hides the soft keyboard of whichever view has focus, so the keyboard does not stay open
		// while the activity is paused.
		InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		View focus = getCurrentFocus();
		if (focus != null) {
			manager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		imlp.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		imlp.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		imlp.onStart();
	}
}
