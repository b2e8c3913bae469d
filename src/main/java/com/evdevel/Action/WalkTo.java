package com.evdevel.Action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.utils.Vector2;

/**
 * Walks its owner in a straight line at 150 px per second, the roles' walking speed. The owner
 * calls act from its own act.
 */
public class WalkTo {
	private static final float SPEED = 150;
	private final Actor owner;
	private final Vector2 dir = new Vector2(0, 0);
	private float distance;
	private boolean walking;
	private Runnable onArrive;

	public WalkTo(Actor owner) {
		this.owner = owner;
	}

	/** Heads for (x,y); onArrive (may be null) runs once on arrival. Replaces any walk under way. */
	public void to(float x, float y, Runnable onArrive) {
		dir.x = x - owner.getX();
		dir.y = y - owner.getY();
		distance = dir.length();
		dir.norml();
		this.onArrive = onArrive;
		walking = true;
	}

	/** Ends the walk where the owner stands, without running onArrive. */
	public void stop() {
		walking = false;
		onArrive = null;
	}

	public void act(float delta) {
		if (!walking)
			return;
		float step = Math.min(SPEED * delta, distance);
		owner.setPosition(owner.getX() + dir.x * step, owner.getY() + dir.y * step);
		distance -= step;
		if (distance <= 0) {
			// Cleared before it runs, so the callback may start a new walk.
			Runnable r = onArrive;
			stop();
			if (r != null)
				r.run();
		}
	}
}
