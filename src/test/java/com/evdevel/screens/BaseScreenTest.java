/*
 * Checks BaseScreen's stack of dialog focus and Game's screen push and pop without a display.
 * Gdx.input is swapped for a proxy that records the processor passed to setInputProcessor, so the
 * field input shows who has focus; tearDown restores the real one. Stages are allocated without
 * running a constructor. During the screen test, Gdx.graphics and both screens are proxies that
 * answer 0 or null.
 */
package com.evdevel.screens;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.evdevel.Screen.Transitions.BaseTransition;
import com.evdevel.gdxui.Stage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseScreenTest {
	/**
	 * Last processor given to Gdx.input.setInputProcessor, kept up to date by the proxy.
	 */
	private InputProcessor input;
	private Input oldInput;

	@Before
	public void setUp() {
		oldInput = Gdx.input;
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("setInputProcessor"))
							input = (InputProcessor) args[0];
						return null;
					}
				});
	}

	@After
	public void tearDown() {
		Gdx.input = oldInput;
	}

	/** A Stage needs natives to build; the focus rules only compare references. */
	private static Stage stage() throws Exception {
		// allocateInstance runs no constructor, so the Stage's fields keep default values; the
		// tests only compare references.
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field f = unsafe.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (Stage) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), Stage.class);
	}

	@Test
	public void dialogFocusIsGivenBackInReverseOrder() throws Exception {
		BaseScreen screen = new BaseScreen(null);
		Stage first = stage(), second = stage();

		// Each dialog that asks for focus takes input. Cancelling the top dialog hands input to
		// the one below, and with none left, to the screen itself.
		screen.requsetDialogFocus(first);
		assertSame(first, input);
		screen.requsetDialogFocus(second);
		assertSame(second, input);
		screen.cancelDialogFocus(second);
		assertSame(first, input);
		screen.cancelDialogFocus(first);
		assertSame(screen, input);

		// Closing a dialog that is not on top only drops it from the stack.
		screen.requsetDialogFocus(first);
		screen.requsetDialogFocus(second);
		screen.cancelDialogFocus(first);
		assertSame(second, input);
		screen.cancelDialogFocus(second);
		assertSame(screen, input);
		screen.requsetFocus();
		assertSame(screen, input);
	}

	/** Fades at once, or keeps the fade-out's end for later when held. */
	static class Cut extends BaseTransition {
		/**
		 * When true, hidden keeps the fade-out's callback in later instead of running it, leaving
		 * a push unfinished.
		 */
		boolean hold;
		Runnable later;

		public void hidden(Runnable run) {
			if (hold)
				later = run;
			else
				run.run();
		}

		public void show(Runnable run) {
			run.run();
		}
	}

	@Test
	public void aPopDroppedDuringAPushLeavesLaterPopsWorking() throws Exception {
		Graphics oldGraphics = Gdx.graphics;
		InvocationHandler nothing = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// int-returning methods must get 0 because a null cannot be unboxed; every other
				// method gets null.
				return method.getReturnType() == int.class ? 0 : null;
			}
		};
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class }, nothing);
		try {
			Game game = new Game(null);
			Screen first = (Screen) Proxy.newProxyInstance(Screen.class.getClassLoader(), new Class<?>[] { Screen.class }, nothing);
			Screen second = (Screen) Proxy.newProxyInstance(Screen.class.getClassLoader(), new Class<?>[] { Screen.class }, nothing);
			Cut cut = new Cut();
			// The second push is held at its fade-out, so the pop issued next arrives in the
			// middle of a push.
			game.pushScreen(first, cut, false);
			cut.hold = true;
			game.pushScreen(second, cut, false);
			game.popScreen(cut, false);
			cut.hold = false;
			// Running the held callback finishes the push of second; the pop made meanwhile has
			// been dropped, so second is shown.
			cut.later.run();
			assertSame(second, game.getScreen());
			game.popScreen(cut, false);
			assertSame(first, game.getScreen());
			// the first push stacked the empty screen before it; popping it leaves none shown
			game.popScreen(cut, false);
			// With the stack emptied, a new push still puts its screen on show.
			game.pushScreen(second, cut, false);
			assertSame(second, game.getScreen());
		} finally {
			Gdx.graphics = oldGraphics;
		}
	}
}
