/*
 * Temporal action that moves an F3DImage in x, y and its height z together, either linearly or
 * along an interpolation. The factory takes a pooled instance and stores only the end values.
 * begin reads the start values from the actor when the action first runs, and update blends from
 * start to end by percent.
 */
package com.evdevel.F3D;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves an F3DImage to x, y and height z.
 */
public class MoveToActionEx extends TemporalAction {
	private float startX, startY, startZ, endX, endY, endZ;

	public static Action moveTo(float x, float y, float z, float duration) {
		return moveTo(x, y, z, duration, null);
	}

	public static Action moveTo(float x, float y, float z, float duration, Interpolation interpolation) {
		MoveToActionEx action = Actions.action(MoveToActionEx.class);
		action.endX = x;
		action.endY = y;
		action.endZ = z;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void begin() {
		// The actor must be an F3DImage, or the cast throws ClassCastException.
		F3DImage image = (F3DImage) actor;
		startX = image.getX();
		startY = image.getY();
		startZ = image.z;
	}

	@Override
	protected void update(float percent) {
		F3DImage image = (F3DImage) actor;
		image.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
		// For example, startZ 0, endZ 40 and percent 0.5 give z 20, so the image is drawn 20 px
		// above its ground y.
		image.z = startZ + (endZ - startZ) * percent;
	}
}
