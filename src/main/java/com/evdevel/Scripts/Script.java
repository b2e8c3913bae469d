package com.evdevel.Scripts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本: a list of commands run in order by a Host (the TalkStage). say, showClick and the waits
 * hold the script until resume gets their event; commands may still be added while it runs.
 */
public class Script {
	/** Events that resume a held script; 5 and 6 come from BaseScreen. */
	public static final int SAY = 1, CLICK = 2, NOTIFY = 3, RESHOW = 5, DIALOG = 6;
	private static final int FOCUS = 0, RUN = 4, WAIT = 7, END = 8;

	public interface Host {
		void focus(boolean on);

		/** Shows the lines and resumes the script with SAY once they are read. */
		void say(String who, boolean left, String[] lines);

		/** Points at the actor and resumes the script with CLICK once it is clicked. */
		void showClick(Actor actor);

		void end();
	}

	private final List<Object[]> commands = new ArrayList<Object[]>();
	private int index, waiting;
	private Host host;

	public void focus() {
		commands.add(new Object[] { FOCUS, true });
	}

	public void cancelFocus() {
		commands.add(new Object[] { FOCUS, false });
	}

	public void say(String who, boolean left, String... lines) {
		commands.add(new Object[] { SAY, who, left, lines });
	}

	public void showClick(Actor actor) {
		commands.add(new Object[] { CLICK, actor });
	}

	public void run(Runnable runnable) {
		run(runnable, false);
	}

	/** With post the runnable runs at the start of the next frame and the script goes straight on. */
	public void run(Runnable runnable, boolean post) {
		commands.add(new Object[] { RUN, runnable, post });
	}

	/** Holds the script until scriptNotify. */
	public void scriptWait() {
		commands.add(new Object[] { WAIT, NOTIFY });
	}

	public void scriptNotify() {
		resume(NOTIFY);
	}

	public void waitDialogClose() {
		commands.add(new Object[] { WAIT, DIALOG });
	}

	public void waitScreenReshow() {
		commands.add(new Object[] { WAIT, RESHOW });
	}

	public void scriptEnd() {
		commands.add(new Object[] { END });
	}

	public void start(Host host) {
		this.host = host;
		index = 0;
		waiting = 0;
		step();
	}

	/** Goes on if the script is held for this event; other events are ignored. */
	public void resume(int event) {
		if (host != null && waiting == event) {
			waiting = 0;
			step();
		}
	}

	private void step() {
		while (host != null && waiting == 0 && index < commands.size()) {
			Object[] c = commands.get(index++);
			switch ((Integer) c[0]) {
			case FOCUS:
				host.focus((Boolean) c[1]);
				break;
			case SAY:
				waiting = SAY;
				host.say((String) c[1], (Boolean) c[2], (String[]) c[3]);
				break;
			case CLICK:
				waiting = CLICK;
				host.showClick((Actor) c[1]);
				break;
			case RUN:
				if ((Boolean) c[2])
					Gdx.app.postRunnable((Runnable) c[1]);
				else
					((Runnable) c[1]).run();
				break;
			case WAIT:
				waiting = (Integer) c[1];
				break;
			case END:
				Host h = host;
				host = null;
				h.end();
				break;
			}
		}
	}
}
