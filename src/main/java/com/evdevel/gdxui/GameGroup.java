package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.interfaces.Orderable;

import java.util.Comparator;

/**
 * 战斗层: after each act, Orderable children are put back to front by getOderY() (larger first);
 * other children stay in front in the order they were added.
 */
public class GameGroup extends Group {
	private static final Comparator<Actor> ORDER = new Comparator<Actor>() {
		public int compare(Actor a, Actor b) {
			return Float.compare(key(b), key(a));
		}
	};
	boolean paused;

	private static float key(Actor a) {
		return a instanceof Orderable ? ((Orderable) a).getOderY() : -Float.MAX_VALUE;
	}

	/** Freezes the ArcticActions inside; a second call lets them go on. */
	public void pause() {
		paused = !paused;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		getChildren().sort(ORDER);
	}
}
