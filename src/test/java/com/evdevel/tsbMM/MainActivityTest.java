package com.evdevel.tsbMM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.Screen.Transitions.BaseTransition;
import com.evdevel.gdxui.EditView;
import com.evdevel.libgdx.android.interfaces.EditInterface;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.screens.BaseScreen;
import com.evdevel.xyxm.Game;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Android start, from the application to a resumed MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsTheGameAndFillsThePlatformHooks() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Robolectric skips System.loadLibrary only in Android's own classes: gameApplication's
		// call really maps the stand-in into this process.
		assertTrue(RuntimeEnvironment.getApplication() instanceof gameApplication);
		assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("/libmegjb.so"));

		// The game is libGDX's listener, and its server, with its database in the app's files
		// folder, answers "connect" with its clock, 10 s behind.
		Game game = (Game) Game.getGame();
		assertSame(game, activity.getApplicationListener());
		assertTrue(new File(activity.getFilesDir(), "xyxm2.db").exists());
		Game.timediff = 0;
		assertTrue(game.send("connect", ""));
		for (int i = 0; i < 100 && Game.timediff == 0; i++)
			Thread.sleep(50);
		assertEquals(-10000, Game.timediff, 2000);

		// The game saves to the activity's preferences and reads them back.
		game.save("name", "hero1");
		assertEquals("hero1", activity.getPreferences(Activity.MODE_PRIVATE).getString("name", null));
		assertEquals("hero1", game.get("name"));

		// After a touch, the game shows a field on the keyboard view, which commits typed text.
		EditInterface keyboard = (EditInterface) game.keyBoardInterface;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		EditView field = new EditView("", new EditView.EditViewStyle(), keyboard);
		game.showInput(field);
		shadowOf(Looper.getMainLooper()).idle();
		keyboard.onCreateInputConnection(new EditorInfo()).commitText("abc", 1);
		assertEquals("abc", field.getValue());

		// The pool the game makes is AndroidSoundPool, reading the app's assets.
		BaseSoundPool sounds = BaseSoundPool.newInstance(null);
		sounds.load("sound/bt.wav");
		sounds.play("sound/bt.wav");
		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		assertEquals(1, played.size());

		// The back key reaches the game's screen.
		final int[] backs = { 0 };
		game.pushScreen(new BaseScreen(game) {
			@Override
			protected void onKeyBack() {
				backs[0]++;
			}
		}, new BaseTransition() {
			@Override
			public void hidden(Runnable run) {
				run.run();
			}

			@Override
			public void show(Runnable run) {
			}
		}, false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, backs[0]);

		// The billing stand-in answers unpaid: the toast is all that happens.
		game.doBilling("PAYCODE_PREFIX1", "12345678");
		assertEquals("支付未完成，未到账", ShadowToast.getTextOfLatestToast());

		game.exitgame();
		assertTrue(activity.isFinishing());
	}
}
