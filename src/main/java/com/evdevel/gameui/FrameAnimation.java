/*
 * Actor that loops skin regions, showing each for 0.1 s. make loads the regions by formatted name,
 * and the constructor sizes the actor to the first frame. act adds up elapsed time, and draw picks
 * the looping key frame for that time, tinted by the actor's colour times parentAlpha, with the
 * actor's origin, scale and rotation applied.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.resource.SkinFactory;

/**
 * Skin regions shown in turn, 0.1 s each, looping.
 */
public class FrameAnimation extends Actor {
	private final Animation animation;
	private float time;

	private FrameAnimation(Animation animation) {
		this.animation = animation;
		// The frame at time 0 is the first region, so the actor takes that region's pixel size
		// even if later frames differ.
		TextureRegion first = animation.getKeyFrame(0);
		setSize(first.getRegionWidth(), first.getRegionHeight());
	}

	/** Regions String.format(format, i) for i from..to, e.g. make(1, 8, "d%02d") for d01..d08. */
	public static FrameAnimation make(int from, int to, String format) {
		Array<TextureRegion> frames = new Array<TextureRegion>();
		for (int i = from; i <= to; i++)
			frames.add(SkinFactory.getSkinFactory().get(String.format(format, i), TextureRegion.class));
		return new FrameAnimation(new Animation(0.1f, frames));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// time is never reset; looping mode wraps it instead. For example, with 8 frames and time
		// 0.95, the frame number is 9, and 9 mod 8 gives the second frame.
		time += delta;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(animation.getKeyFrame(time, true), getX(), getY(), getOriginX(), getOriginY(), getWidth(),
				getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
