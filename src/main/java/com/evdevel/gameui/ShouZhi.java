package com.evdevel.gameui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.resource.SkinFactory;

/**
 * Pointing finger; it takes no touches. showAt puts its top left corner on an actor's centre.
 */
public class ShouZhi extends Image {

	public ShouZhi(String region) {
		super(SkinFactory.getSkinFactory().getDrawable(region));
		setTouchable(Touchable.disabled);
	}

	public void showAt(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		if (actor.getStage() != getStage())
			getStage().screenToStageCoordinates(actor.getStage().stageToScreenCoordinates(p));
		setPosition(p.x, p.y - getHeight());
		setVisible(true);
	}
}
