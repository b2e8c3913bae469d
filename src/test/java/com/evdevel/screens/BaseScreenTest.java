package com.evdevel.screens;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.evdevel.gdxui.Stage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseScreenTest {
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
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field f = unsafe.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return (Stage) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), Stage.class);
	}

	@Test
	public void dialogFocusIsGivenBackInReverseOrder() throws Exception {
		BaseScreen screen = new BaseScreen(null);
		Stage first = stage(), second = stage();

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
}
