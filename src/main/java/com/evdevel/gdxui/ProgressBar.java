package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 进度条: the bar fills from the left up to a percentage, with the knob at its end. processTo moves
 * the bar there at 100 percent a second and reports each new whole percentage to the listener, so
 * 100 is reported once the bar is full.
 */
public class ProgressBar extends Actor {
	private static final float SPEED = 100;
	private final TextureRegion bar, part = new TextureRegion();
	private TextureRegion background, knob;
	private ProgressListener listener;
	private float percent, target;

	public ProgressBar(TextureRegion bar) {
		this.bar = bar;
		setSize(bar.getRegionWidth(), bar.getRegionHeight());
	}

	/** Drawn behind the bar; the bar takes the larger of the two sizes and is centred in it. */
	public void setBackgroundRegion(TextureRegion background) {
		this.background = background;
		setSize(Math.max(getWidth(), background.getRegionWidth()), Math.max(getHeight(), background.getRegionHeight()));
	}

	public void setKnob(TextureRegion knob) {
		this.knob = knob;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/** Shows the percentage at once, without reporting it. */
	public void setPercent(int percent) {
		this.percent = this.target = percent;
	}

	public void processTo(int percent) {
		target = percent;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (percent < target) {
			int old = (int) percent;
			percent = Math.min(target, percent + SPEED * delta);
			if ((int) percent != old && listener != null)
				listener.onUpdate((int) percent);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if (background != null)
			batch.draw(background, getX(), getY(), getWidth(), getHeight());
		float x = getX() + (getWidth() - bar.getRegionWidth()) / 2;
		float y = getY() + (getHeight() - bar.getRegionHeight()) / 2;
		int filled = (int) (bar.getRegionWidth() * percent / 100);
		if (filled > 0) {
			part.setRegion(bar, 0, 0, filled, bar.getRegionHeight());
			batch.draw(part, x, y);
		}
		if (knob != null)
			batch.draw(knob, x + filled - knob.getRegionWidth() / 2f,
					y + (bar.getRegionHeight() - knob.getRegionHeight()) / 2f);
	}

	public interface ProgressListener {
		void onUpdate(int percent);
	}
}
