/*
 * Last step of the reward sequence, run after the reward banner shrinks. It removes the banner and
 * the payout row, slides every drop actor that flew in to x 1000 over one second, and then starts
 * the experience display through showXp.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.HorizontalGroup;

import java.util.Iterator;
import java.util.List;

 class RewardFinish implements Runnable {
	final private RewardFlyIn flyIn;
	private final Image rewardImage;
	private final HorizontalGroup group;
	private final List removeActors;

	RewardFinish(RewardFlyIn flyIn, Image rewardImage, HorizontalGroup group, List removeActors) {
		this.flyIn = flyIn;
		this.rewardImage = rewardImage;
		this.group = group;
		this.removeActors = removeActors;
	}

	@Override
	public void run() {
		rewardImage.remove();
		group.remove();

		for (Iterator iterator = removeActors.iterator(); iterator.hasNext();) {
			Actor ra = (Actor) iterator.next();
			// Only x changes, so each drop leaves along its own row.
			ra.addAction(Actions.moveTo(1000, ra.getY(), 1.0f, Interpolation.circleOut));
		}

		flyIn.screen.showXp();
	}
}
