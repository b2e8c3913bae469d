/*
 * Spawns a bubble actor on the first frame and then at random gaps of speed to speed plus three
 * seconds. Each bubble moves from (fx, fy) straight up to ty while scaling from fscale to tscale,
 * and removes itself once the scale action ends.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdxui.Group;

import java.util.Random;

/**
 * 不断生成上浮并缩放的泡泡
 */
public class PaopaoGroup extends Group {
	static final Random random = new Random(System.currentTimeMillis());

	float time = 0;
	public float speed = 0.1f;
	int count = 1;
	float fx, fy, ty, tx, fscale, tscale, movespeed, delay;

	public PaopaoGroup(float fx, float fy, float ty, final float fscale,
			float tscale) {
		this.fx = fx;
		this.fy = fy;
		this.ty = ty;
		this.tx = fx;
		this.fscale = fscale;
		this.tscale = tscale;

		// Each move and scale lasts one fortieth of the vertical distance in seconds: fy 100 to ty
		// 500 gives 10 s.
		this.movespeed = Math.abs((ty - fy) / 40);

		this.delay = speed;
		time = this.delay;
	}

	private void make() {
		final Paopao paopao = new Paopao();
		paopao.setScale(fscale);
		RunnableAction a = new RunnableAction();
		a.setRunnable(new Runnable() {

			@Override
			public void run() {
				paopao.remove();
			}
		});
		paopao.addAction(Actions.moveTo(tx, ty, movespeed, Interpolation.sineIn));
		paopao.addAction(Actions.sequence(Actions.scaleTo(tscale, tscale,
				movespeed, Interpolation.sineIn), a));

		paopao.setPosition(fx, fy);
		this.addActor(paopao);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		if (time >= delay) {
			time = 0;

			delay = speed + random.nextFloat() * 3;
			this.make();
		}

	}

}
