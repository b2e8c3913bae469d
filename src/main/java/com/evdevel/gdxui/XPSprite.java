package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.resource.SkinFactory;

/**
 * Experience bar: processTo waits for start, which then runs its Runnable once the bar gets there.
 */
public class XPSprite extends HP {
	private boolean started;
	private Runnable done;

	public XPSprite() {
		super(SkinFactory.getSkinFactory().get("xp1", TextureRegion.class),
				SkinFactory.getSkinFactory().get("xp2", TextureRegion.class), null);
	}

	public void start(Runnable done) {
		started = true;
		this.done = done;
	}

	@Override
	protected void move(float delta) {
		if (!started)
			return;
		super.move(delta);
		if (percent == target && done != null) {
			Runnable r = done;
			done = null;
			r.run();
		}
	}
}
