package com.evdevel.Screen.Transitions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.screens.Game;

/**
 * Fades Game's transition overlay in over the screen, and out again, each in the given seconds.
 */
public class FadeTransition extends BaseTransition {
	private final float duration;

	public FadeTransition(float duration) {
		this.duration = duration;
	}

	@Override
	public void hidden(Runnable run) {
		fade(1, run);
	}

	@Override
	public void show(Runnable run) {
		fade(0, run);
	}

	private void fade(float alpha, Runnable run) {
		Game.getGame().getTransitionImage()
				.addAction(Actions.sequence(Actions.alpha(alpha, duration), new RunnableAction(run)));
	}
}
