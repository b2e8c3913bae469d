package com.evdevel.F3D;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.interfaces.Orderable;

/**
 * An image standing at y on the ground and raised z above it: drawn z higher, ordered by y.
 */
public class F3DImage extends Image implements Orderable {
	float z;

	public F3DImage(TextureRegion region) {
		super(region);
	}

	/** 动画回调, for subclasses. */
	public void nextKeyframe() {
	}

	@Override
	public float getOderY() {
		return getY();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float y = getY();
		setY(y + z);
		super.draw(batch, parentAlpha);
		setY(y);
	}
}
