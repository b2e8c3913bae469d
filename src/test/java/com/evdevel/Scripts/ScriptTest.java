package com.evdevel.Scripts;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScriptTest {
	private final List<String> log = new ArrayList<String>();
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
		assertEquals("[focus true, HNPC1 true [a, b]]", log.toString());
		script.resume(Script.CLICK);
		script.resume(Script.DIALOG);
		assertEquals(2, log.size());
		script.resume(Script.SAY);
		assertEquals("click weapon", log.get(2));
		script.resume(Script.CLICK);
		assertEquals("[focus false]", log.subList(3, log.size()).toString());
		script.resume(Script.RESHOW);
		script.resume(Script.DIALOG);
		assertEquals("[focus false, run]", log.subList(3, log.size()).toString());
		script.resume(Script.RESHOW);
		assertEquals("end", log.get(log.size() - 1));
		script.resume(Script.RESHOW);
		assertEquals(6, log.size());
	}

	@Test
	public void commandsAddedWhileWaitingRunAfterNotify() {
		final Script script = new Script();
		script.scriptWait();
		script.start(host);
		script.say("NPC1", false, "x");
		script.run(note("gift"));
		script.run(new Runnable() {
			public void run() {
				script.scriptEnd();
			}
		});
		assertEquals(0, log.size());
		script.scriptNotify();
		script.resume(Script.SAY);
		assertEquals("[NPC1 false [x], gift, end]", log.toString());
	}
}
