package com.evdevel.gdxui;

import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Screen;

/**
 * 对话框: a layer over the whole stage it is shown on, taking that stage's screen input until it
 * is hidden. Its content is placed in stage coordinates.
 */
public class Dialog extends Group {
	public Dialog() {
	}

	/** The style's background covers the stage behind the content; all callers pass a blank title. */
	public Dialog(String title, ProgressDialog.ProgressDialogStyle style) {
		super(style.background);
	}

	public void show(Stage stage) {
		boolean shown = getStage() == stage;
		setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(this);
		if (!shown && stage.getScreen() != null)
			stage.getScreen().requsetDialogFocus(stage);
	}

	public boolean isShow() {
		return getStage() != null;
	}

	/** Gives the focus back and tells the screen a dialog closed. Does nothing when not shown. */
	public void hide() {
		if (!(getStage() instanceof Stage))
			return;
		Stage stage = (Stage) getStage();
		remove();
		Screen screen = stage.getScreen();
		if (screen != null) {
			screen.cancelDialogFocus(stage);
			if (screen instanceof BaseScreen)
				((BaseScreen) screen).onDialogClosed();
		}
	}
}
