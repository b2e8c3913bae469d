package com.evdevel.Action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

/**
 * A scale that keeps the actor's facing: a negative scaleX (a role turned left) stays negative.
 */
public class ScaleTo extends ScaleToAction {
	public static Action scaleTo(float x, float y, float duration) {
		return scaleTo(x, y, duration, null);
	}

	public static Action scaleTo(float x, float y, float duration, Interpolation interpolation) {
		ScaleTo action = new ScaleTo();
		action.setScale(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin() {
		setX(actor.getScaleX() < 0 ? -Math.abs(getX()) : Math.abs(getX()));
		super.begin();
	}
}
