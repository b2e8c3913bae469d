package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A group in which one button at a time is checked: buttons added to it join its radio group.
 */
public class ButtonGroup extends Group {
	private final com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup buttons = new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup();

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Button)
			buttons.add((com.badlogic.gdx.scenes.scene2d.ui.Button) actor);
	}
}
