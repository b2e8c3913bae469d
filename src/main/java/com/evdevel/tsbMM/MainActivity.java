package com.evdevel.tsbMM;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.libgdx.android.interfaces.GameInterface;
import com.evdevel.xyxm.Game;
import com.evdevel.xyxm.VesionName;

import java.io.File;

/**
 * The launcher activity: starts the game on libGDX and fills the platform's hooks of Game.
 */
public class MainActivity extends GameActivity {
	private Game game;

	@Override
	protected GameInterface getActivityInterfaceImlp() {
		return new GameInterface() {
			@Override
			public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
				game = new Game(editInterface, VesionName.evdevel) {
					// The working folder of an app is not its own: the server's database goes
					// beside the catalogue, in the app's files folder.
					@Override
					public String getSqliteUrl() {
						return "jdbc:sqlite:" + new File(getFilesDir(), "xyxm2.db");
					}

					@Override
					public void doBilling(String payCode, String passwd) {
						Billing.order(MainActivity.this, payCode, passwd);
					}

					@Override
					public void exitgame() {
						finish();
					}
				};
				game.setUserInfoInterface(MainActivity.this);
				initialize(game, false);
			}

			@Override
			public SharedPreferences getPreferences() {
				return MainActivity.this.getPreferences(MODE_PRIVATE);
			}

			@Override
			public void onDestroy() {
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && (game.onKeyBack() || game.onKeyDown(keyCode));
			}

			@Override
			public void onPause() {
				game.onPause();
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onResume() {
				game.onResume();
			}

			@Override
			public void onStart() {
			}
		};
	}
}
