/*
 * The shown percent and a target are kept apart: each act moves percent toward target at 100 per
 * second, and draw renders the background, the bar sized from percent, the icon, then any
 * children.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A bar centred on its background, filled to a percentage, with an optional icon left of it.
 * processTo moves the fill to a new percentage at a full bar per second.
 */
public class HP extends Group {
	private final TextureRegion bg, bar, icon;
	/**
	 * Neither value is limited to 0..100; the limit is applied only when the bar width is
	 * computed.
	 */
	protected float percent, target;

	public HP(TextureRegion bg, TextureRegion bar, TextureRegion icon) {
		this.bg = bg;
		this.bar = bar;
		this.icon = icon;
		// Sized to the background region; the bar and icon are placed relative to that box.
		setSize(bg.getRegionWidth(), bg.getRegionHeight());
	}

	public void setPercent(float percent) {
		// Jumps at once with no animation, because percent and target become equal.
		this.percent = target = percent;
	}

	public void processTo(float percent) {
		target = percent;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		move(delta);
	}

	protected void move(float delta) {
		// Never passes the target: at percent 80, target 50 and delta 0.1 the result is 70, and at
		// percent 52 it is 50.
		percent = percent < target ? Math.min(target, percent + 100 * delta) : Math.max(target, percent - 100 * delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float x = getX(), y = getY(), sx = getScaleX(), sy = getScaleY();
		batch.draw(bg, x, y, getOriginX(), getOriginY(), getWidth(), getHeight(), sx, sy, 0);
		float bx = (getWidth() - bar.getRegionWidth()) / 2, by = (getHeight() - bar.getRegionHeight()) / 2;
		// The bar is centred on the background, and its origin is shifted by bx and by so that
		// scaling pivots around the same point. At percent 35, a 200-pixel region is drawn 70
		// wide, with the whole region squeezed into that width.
		batch.draw(bar, x + bx, y + by, getOriginX() - bx, getOriginY() - by,
				bar.getRegionWidth() * Math.max(0, Math.min(100, percent)) / 100, bar.getRegionHeight(), sx, sy, 0);
		if (icon != null) {
			// The icon sits fully left of the group's x, centred vertically.
			float ix = -icon.getRegionWidth(), iy = (getHeight() - icon.getRegionHeight()) / 2;
			batch.draw(icon, x + ix, y + iy, getOriginX() - ix, getOriginY() - iy, icon.getRegionWidth(),
					icon.getRegionHeight(), sx, sy, 0);
		}
		// Children are drawn last, on top of the bar.
		super.draw(batch, parentAlpha);
	}
}
