/*
 * Runs when one drop actor finishes flying in. It looks up that actor's hidden name label in
 * actorMap and grows it from scale 0 to 0.6 over 0.3 s. It then runs the given next step, which
 * RewardFlyIn passes as itself so the following drop starts.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Map;


class RewardFlyInEnd implements Runnable {
	final private RewardFlyIn flyIn;
	private final Map actorMap;
	private final Actor actor;
	private final Runnable runnable;

	RewardFlyInEnd(RewardFlyIn flyIn, Map actorMap, Actor actor, Runnable runnable) {
		this.flyIn = flyIn;
		this.actorMap = actorMap;
		this.actor = actor;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		Actor rewardname = (Actor) actorMap.get(actor);
		if (rewardname != null) {
			rewardname.setScale(0);
			rewardname.setVisible(true);
			rewardname.addAction(Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.circleIn));
		}
		runnable.run();
	}
}
