/*
 * Overlay stage that serves as the Script host: it shows dialogue, darkens the screen and points
 * at actors the player must click. runScript starts a script, and this stage resumes it with SAY
 * once a speaker's lines are tapped through, and with CLICK the frame after the target is clicked.
 * end clears the overlay and calls the runScript callback. While lines are showing, every touch is
 * consumed and each release advances a line. While the stage is focused, touches are consumed
 * unless they land inside the current target.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.Scripts.Script;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;

import java.util.Arrays;
import java.util.List;

/**
 * 脚本层 over a screen. Focus darkens the screen and keeps its input back; the talk box shows one
 * line per tap with the speaker's portrait ("h" + who in lower case); showClick points at an actor
 * and lets only touches on it through.
 */
public class TalkStage extends Stage implements Script.Host {
	public interface TalkCallback {
		void onEnd(TalkStage talkStage);
	}

	/**
	 * The mask spans the whole stage and is not touchable, so it darkens the screen without
	 * catching touches.
	 */
	private final Image mask, portrait = new Image();
	private final Group box;
	private final LabelGroup text = new LabelGroup("");
	private final ShouZhi finger = new ShouZhi("shouzhi");
	private Script script;
	private TalkCallback scriptCallback, talkCallback;
	private List<String> lines;
	private int line;
	private boolean focus;
	private Actor target;

	public TalkStage(float width, float height, boolean keepAspect, BaseScreen screen) {
		super(width, height, keepAspect);
		setScreen(screen);
		SkinFactory factory = SkinFactory.getSkinFactory();
		mask = new Image(factory.getDrawable("mask"));
		mask.setSize(width, height);
		mask.setTouchable(Touchable.disabled);
		mask.setVisible(false);
		addActor(mask);
		box = new Group(factory.getDrawable("p136"));
		// The box keeps 20 px margins on each side; a stage 800 wide gives a box 760 wide and 140
		// tall.
		box.setBounds(20, 10, width - 40, 140);
		box.setVisible(false);
		box.addActor(portrait);
		text.setWrap(true);
		box.addActor(text);
		addActor(box);
		finger.setVisible(false);
		addActor(finger);
	}

	public void runScript(Script script, TalkCallback callback) {
		this.script = script;
		scriptCallback = callback;
		// start steps through the commands synchronously up to the first hold, so host calls can
		// happen before runScript returns.
		script.start(this);
	}

	/** Passes an event (Script.RESHOW, Script.DIALOG) on to the running script. */
	public void resume(int event) {
		if (script != null)
			script.resume(event);
	}

	public void say(TalkCmd cmd, TalkCallback callback) {
		talk(cmd.who, true, cmd.contents, callback);
	}

	@Override
	public void say(String who, boolean left, String[] lines) {
		talk(who, left, Arrays.asList(lines), new TalkCallback() {
			public void onEnd(TalkStage talkStage) {
				resume(Script.SAY);
			}
		});
	}

	private void talk(String who, boolean left, List<String> lines, TalkCallback callback) {
		String name = who.toLowerCase();
		// "Wang" becomes "hwang", while "Hero" is used as "hero" because it already starts with h.
		portrait.setDrawable(SkinFactory.getSkinFactory().getDrawable(name.startsWith("h") ? name : "h" + name));
		portrait.setSize(portrait.getPrefWidth(), portrait.getPrefHeight());
		portrait.setPosition(left ? 0 : box.getWidth() - portrait.getWidth(), 0);
		// With a box 760 wide and a portrait 120 wide, the text is 600 wide, placed at x 140 when
		// the portrait is on the left, or at x 20 when it is on the right.
		text.setWidth(box.getWidth() - portrait.getWidth() - 40);
		text.setX(left ? portrait.getWidth() + 20 : 20);
		this.lines = lines;
		talkCallback = callback;
		line = 0;
		box.setVisible(true);
		nextLine();
	}

	private void nextLine() {
		if (line < lines.size()) {
			text.setText(lines.get(line++));
			// The text is top-aligned 20 px below the box top; its wrapped height sets how low it
			// reaches.
			text.setY(box.getHeight() - 20 - text.getHeight());
		} else {
			box.setVisible(false);
			lines = null;
			// The callback is cleared before it runs, so it can start a new talk.
			TalkCallback callback = talkCallback;
			talkCallback = null;
			if (callback != null)
				callback.onEnd(this);
		}
	}

	@Override
	public void focus(boolean on) {
		if (on)
			foucs();
		else
			cancelFocus();
	}

	@Override
	public void showClick(final Actor actor) {
		target = actor;
		finger.showAt(actor);
		finger.toFront();
		// A capture listener hears the touch before the actor's own listeners, which may take the
		// actor off its stage; the script goes on in the next frame, once they have run.
		actor.addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The listener removes itself on the first click; if showClick has since moved to
				// another actor, target no longer matches and the click is ignored.
				actor.removeCaptureListener(this);
				if (target == actor) {
					target = null;
					finger.setVisible(false);
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							resume(Script.CLICK);
						}
					});
				}
			}
		});
	}

	@Override
	public void end() {
		cancelFocus();
		finger.setVisible(false);
		target = null;
		script = null;
		// The callback is cleared before it runs, so it can start another script.
		TalkCallback callback = scriptCallback;
		scriptCallback = null;
		if (callback != null)
			callback.onEnd(this);
	}

	public void foucs() {
		focus = true;
		mask.setVisible(true);
	}

	public void cancelFocus() {
		focus = false;
		mask.setVisible(false);
	}

	public void show() {
		getRoot().setVisible(true);
	}

	public void hide() {
		getRoot().setVisible(false);
	}

	private boolean onTarget(int x, int y) {
		if (target == null || target.getStage() == null)
			return false;
		// Uses the target's own stage to convert the touch, so targets on the screen's stage below
		// are hit-tested correctly.
		Vector2 p = target.stageToLocalCoordinates(target.getStage().screenToStageCoordinates(new Vector2(x, y)));
		return p.x >= 0 && p.x < target.getWidth() && p.y >= 0 && p.y < target.getHeight();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (lines != null || super.touchDown(x, y, pointer, button))
			return true;
		// Returning false leaves the touch unhandled, so it can reach the screen below; that
		// happens only when the stage is unfocused or the touch is on the target.
		return focus && !onTarget(x, y);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (lines != null || super.touchDragged(x, y, pointer))
			return true;
		return focus && !onTarget(x, y);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Lines advance on release, not on press, and the release is consumed before any actor on
		// this stage sees it.
		if (lines != null) {
			nextLine();
			return true;
		}
		if (super.touchUp(x, y, pointer, button))
			return true;
		return focus && !onTarget(x, y);
	}
}
