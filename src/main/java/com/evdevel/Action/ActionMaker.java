package com.evdevel.Action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActionMaker {
	/** Places the actor at (x1,y1), moves it to (x2,y2) over duration seconds, then removes it. */
	public static void moveToAndRemove(Actor actor, float x1, float y1, float x2, float y2, float duration) {
		actor.setPosition(x1, y1);
		actor.addAction(Actions.sequence(Actions.moveTo(x2, y2, duration), Actions.removeActor()));
	}
}
