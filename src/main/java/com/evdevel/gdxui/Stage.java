package com.evdevel.gdxui;

import com.evdevel.screens.Screen;

/**
 * A scene2d Stage that knows the screen it belongs to, so its dialogs can take the screen's input
 * focus.
 */
public class Stage extends com.badlogic.gdx.scenes.scene2d.Stage {
	private Screen screen;

	public Stage() {
	}

	public Stage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	/** null when the stage leaves its screen. */
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public Screen getScreen() {
		return screen;
	}
}
