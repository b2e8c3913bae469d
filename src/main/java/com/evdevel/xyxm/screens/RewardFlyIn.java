/*
 * Drop icons arrive one at a time, with this runnable re-entered once per icon. Each run takes the
 * head of list, adds it to rewardStage and moves it to the slot at ox. When it arrives,
 * RewardFlyInEnd reveals its name and calls run again. When list is empty, run builds the
 * carrot-and-reputation row from the screen's payout fields. After a one-second delay it shrinks
 * the reward banner and hands the banner, the row and the collected drop actors to RewardFinish.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.resource.SkinFactory;

import java.util.List;
import java.util.Map;

 class RewardFlyIn implements Runnable {
	final  WarScreen screen;
	private final List list;
	private final List removeActors;
	private final Image rewardImage;
	private final Map actorMap;
	/**
	 * Left x of the next slot, starting at the centred row edge that showReward computes. It
	 * advances by each actor's width plus a 20 px gap.
	 */
	float ox;
	RewardFlyIn(WarScreen screen, float x, List list, List removeActors, Image rewardImage, Map actorMap) {
		this.screen = screen;
		this.list = list;
		this.removeActors = removeActors;
		this.rewardImage = rewardImage;
		this.actorMap = actorMap;
		this.ox = x;
	}

	// flies the reward items in one after another, then shows the coin and reputation summary
	@Override
	public void run() {
		if (list.size() > 0) {
			// Removing the head means each run consumes exactly one actor. removeActors keeps it
			// so RewardFinish can slide it away later.
			Actor actor = (Actor) list.remove(0);
			removeActors.add(actor);
			screen.rewardStage.addActor(actor);

			// Duration is ox / 3000, so farther slots take longer. A slot at x 390 takes 0.13 s
			// and one at x 600 takes 0.2 s.
			MoveToAction moveTo = Actions.moveTo(ox, actor.getY(), ox / 3000);

			ox += actor.getWidth() + 20;
			RunnableAction runnable = new RunnableAction();
			// This object is passed both as the owner and as the runnable to call on arrival, so
			// the arrival handler starts the next icon.
			runnable.setRunnable(new RewardFlyInEnd(this,actorMap,actor,this));
			actor.addAction(Actions.sequence(moveTo, runnable));
		} else {
			Image sm = new Image(SkinFactory.getSkinFactory().getDrawable("p114"));

			HorizontalGroup group = new HorizontalGroup();
			group.setWrapcontent(true);
			group.setMargin(3);
			LabelGroup l1 = new LabelGroup("胡萝卜:");
			l1.setFontColor(Color.RED);
			LabelGroup l2 = new LabelGroup(""+screen.jinbi,"num");
			group.addActor(sm);
			group.addActor(l1);
			group.addActor(l2);
			// The reputation part is added only when the screen's shengwang is positive. WarScreen
			// zeroes it for replayed levels.
			if(screen.shengwang>0){
				LabelGroup l3 = new LabelGroup("  声望:");
				l3.setFontColor(Color.RED);
				LabelGroup l4 = new LabelGroup(""+screen.shengwang,"num");
				group.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("p950")));
				group.addActor(l3);
				group.addActor(l4);
			}
			
			// Centred horizontally at y 300. The origin is set to the middle so the scale-from-0
			// animation grows outward from the centre.
			group.setPosition((960-group.getWidth())/2, 300);
			group.setOrigin(group.getWidth()/2,group.getHeight()/2);
			group.setScale(0);
			group.addAction(Actions.sequence(Actions.scaleTo(1,1,0.5f,Interpolation.exp10In)));
			screen.rewardStage.addActor(group);
			
			
			ScaleToAction scaleToAction = Actions.scaleTo(0,0,0.3f);
			RunnableAction ra = new RunnableAction();
			ra.setRunnable(new RewardFinish(this,rewardImage,group,removeActors));
			// rewardImage is the banner showReward created. It waits one second, shrinks to
			// nothing in 0.3 s, then runs RewardFinish.
			rewardImage.addAction(Actions.delay(1.0f,Actions.sequence(scaleToAction,ra)));
			
		}
	}
}
