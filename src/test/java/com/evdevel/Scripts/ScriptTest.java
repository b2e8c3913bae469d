/*
 * Tests Script, a queue of steps that drive a Host. Some steps pause until resume is passed the
 * matching event code, and any other code leaves the script where it is. The host and the note
 * runnables write into one log, so each assert checks both the calls and their order. The last
 * test runs a script through a TalkStage with real click listeners.
 */
package com.evdevel.Scripts;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gameui.ShouZhi;
import com.evdevel.gameui.TalkStage;

public class ScriptTest {
	/**
	 * Every host call and note appends one string here.
	 */
	private final List<String> log = new ArrayList<String>();
	/**
	 * Host that turns each call into a readable string.
	 */
	private final Script.Host host = new Script.Host() {
		public void focus(boolean on) {
			log.add("focus " + on);
		}

		public void say(String who, boolean left, String[] lines) {
			log.add(who + " " + left + " " + Arrays.toString(lines));
		}

		public void showClick(Actor actor) {
			log.add("click " + actor.getName());
		}

		public void end() {
			log.add("end");
		}
	};

	/**
	 * Builds a runnable that only logs the given text.
	 */
	private Runnable note(final String text) {
		return new Runnable() {
			public void run() {
				log.add(text);
			}
		};
	}

	@Test
	public void stepsUntilEachCommandsEventArrives() {
		Actor button = new Actor();
		button.setName("weapon");
		Script script = new Script();
		script.focus();
		script.say("HNPC1", true, "a", "b");
		script.showClick(button);
		script.cancelFocus();
		script.waitDialogClose();
		script.run(note("run"));
		script.waitScreenReshow();
		script.scriptEnd();
		script.start(host);
		// start runs the steps up to the first one that waits. say logs once and then waits.
		assertEquals("[focus true, HNPC1 true [a, b]]", log.toString());
		script.resume(Script.CLICK);
		script.resume(Script.DIALOG);
		// CLICK and DIALOG do not match the SAY that say waits for, so nothing runs.
		assertEquals(2, log.size());
		script.resume(Script.SAY);
		// SAY frees the script, and showClick then waits for CLICK.
		assertEquals("click weapon", log.get(2));
		script.resume(Script.CLICK);
		// CLICK runs cancelFocus, and waitDialogClose then waits for DIALOG.
		assertEquals("[focus false]", log.subList(3, log.size()).toString());
		script.resume(Script.RESHOW);
		script.resume(Script.DIALOG);
		// RESHOW was ignored. DIALOG runs the note, and the script then waits for RESHOW.
		assertEquals("[focus false, run]", log.subList(3, log.size()).toString());
		script.resume(Script.RESHOW);
		assertEquals("end", log.get(log.size() - 1));
		script.resume(Script.RESHOW);
		// Once the script has ended, a further resume logs nothing: six entries in all.
		assertEquals(6, log.size());
	}

	@Test
	public void commandsAddedWhileWaitingRunAfterNotify() {
		final Script script = new Script();
		// scriptWait holds the script, so start runs nothing yet.
		script.scriptWait();
		script.start(host);
		script.say("NPC1", false, "x");
		script.run(note("gift"));
		script.run(new Runnable() {
			public void run() {
				script.scriptEnd();
			}
		});
		// Steps added while the script is held only queue.
		assertEquals(0, log.size());
		// Notify runs say, which then waits. SAY lets the gift note run. The last runnable queues
		// scriptEnd during the run, and it still runs, logging end.
		script.scriptNotify();
		script.resume(Script.SAY);
		assertEquals("[NPC1 false [x], gift, end]", log.toString());
	}

	/**
	 * Kept so tearDown can put back the Gdx.app that talkStage swaps out.
	 */
	private final Application app = Gdx.app;
	/**
	 * Runnables posted through the proxy. click runs them as the next frame.
	 */
	private final List<Runnable> posted = new ArrayList<Runnable>();

	@After
	public void tearDown() {
		Gdx.app = app;
	}

	/** A Stage needs natives to build: the talk stage gets only the mask and finger that clicks use. */
	private TalkStage talkStage() throws Exception {
		// The proxy answers every Application call with null and keeps only what postRunnable is
		// given.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("postRunnable"))
							posted.add((Runnable) args[0]);
						return null;
					}
				});
		// allocateInstance makes the TalkStage without running any constructor. Its fields stay at
		// their defaults except the two set below.
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field f = unsafe.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		TalkStage stage = (TalkStage) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null),
				TalkStage.class);
		// Only the mask and finger are set, by reflection.
		for (Object[] field : new Object[][] { { "mask", new Image() }, { "finger", new ShouZhi("shouzhi") } }) {
			f = TalkStage.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(stage, field[1]);
		}
		return stage;
	}

	/**
	 * Touches the actor at a stage point as a Stage does: the capture listeners, then its own, and each
	 * that took the touch-down gets the touch-up; then the next frame's posted runnables run.
	 */
	private void click(Actor actor, float x, float y) {
		InputEvent event = new InputEvent();
		event.setTarget(actor);
		event.setStageX(x);
		event.setStageY(y);
		event.setType(InputEvent.Type.touchDown);
		// Listeners that took the touch-down. Only these get the touch-up.
		List<EventListener> focus = new ArrayList<EventListener>();
		// Each array is copied before the loop so that a listener can add or remove listeners
		// while it handles the event.
		for (Array<EventListener> listeners : Arrays.asList(actor.getCaptureListeners(), actor.getListeners()))
			for (EventListener listener : new Array<EventListener>(listeners)) {
				event.setListenerActor(actor);
				if (listener.handle(event))
					focus.add(listener);
			}
		event.setType(InputEvent.Type.touchUp);
		for (EventListener listener : focus)
			listener.handle(event);
		// The list is copied and cleared first, so runnables posted while this frame runs wait for
		// the next click.
		List<Runnable> frame = new ArrayList<Runnable>(posted);
		posted.clear();
		for (Runnable runnable : frame)
			runnable.run();
	}

	@Test
	public void aPointedClickGoesOnAfterItsHandlerRebuildsTheScreen() throws Exception {
		// The table stands on a stage's root, so a touch is taken to the button's own coordinates.
		final Group table = new Group();
		new Group().addActor(table);
		// With the table at (700,420), the stage point (725,445) lands at (25,25), inside each 50
		// by 50 button.
		table.setPosition(700, 420);
		final Actor shut = new Actor(), home = new Actor();
		shut.setSize(50, 50);
		home.setSize(50, 50);
		table.addActor(shut);
		// The button's own handler clears the table and adds the one that the next step points at.
		shut.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				table.clear();
				table.addActor(home);
			}
		});
		final Script script = new Script();
		script.showClick(shut);
		script.run(new Runnable() {
			public void run() {
				log.add("home shown " + (home.getParent() == table));
			}
		});
		script.showClick(home);
		script.scriptEnd();
		// The callback logs end once the script finishes.
		talkStage().runScript(script, new TalkStage.TalkCallback() {
			public void onEnd(TalkStage talkStage) {
				log.add("end");
			}
		});
		// The shut handler swaps in home. The runnable after the first showClick then finds home
		// already on the table.
		click(shut, 725, 445);
		assertEquals("[home shown true]", log.toString());
		// Clicking home meets the last showClick, and scriptEnd reaches onEnd.
		click(home, 725, 445);
		assertEquals("[home shown true, end]", log.toString());
	}
}
