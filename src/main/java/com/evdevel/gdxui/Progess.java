/*
 * Keeps a progress count and a max, and passes their ratio in percent to the inherited setPercent.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A bar showing progress out of max.
 */
public class Progess extends HP {
	private int max, progress;

	public Progess(TextureRegion bg, TextureRegion fg) {
		super(bg, fg, null);
	}

	public void setMax(int max) {
		this.max = max;
		// 3 of 12 gives 25; a max of 0 gives 0.
		setPercent(max > 0 ? 100f * progress / max : 0);
	}

	public void setProgerss(int progress) {
		this.progress = progress;
		setMax(max);
	}
}
