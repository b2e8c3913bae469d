package com.evdevel.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Position {
	/** The stage point of the actor's own (0,0), its lower left corner. */
	public static Vector2 localToStageCoordinates(Actor actor) {
		return actor.localToStageCoordinates(new Vector2());
	}
}
