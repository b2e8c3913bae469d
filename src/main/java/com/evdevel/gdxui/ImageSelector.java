package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.Orderable;

/**
 * Selection mark centred under its target's position, ordered just behind it in a GameGroup.
 */
public class ImageSelector extends Image implements Orderable {
	private Actor target;

	public ImageSelector(Drawable drawable) {
		super(drawable);
	}

	public void setTarget(Actor target) {
		this.target = target;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (target != null)
			setPosition(target.getX() - getWidth() / 2, target.getY() - getHeight() / 2);
	}

	@Override
	public float getOderY() {
		return target == null ? getY() : target.getY() + 1;
	}
}
