package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdxui.Label;
import com.evdevel.screens.Game;

/**
 * 提示: a short message on Game's toast stage that fades out by itself.
 */
public class ToastHelper {
	public static ToastHelper make() {
		return new ToastHelper();
	}

	/** Centred for 1.5 s, then fades out over 0.5 s. */
	public void show(String text) {
		Label label = new Label(text, Color.WHITE);
		Game.show(label);
		label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
	}

	public void showWithAction(String text) {
		showWithAction(text, Color.WHITE);
	}

	/** Rises 100 px from the lower middle over 1.5 s, fading out in the last 0.5 s. */
	public void showWithAction(String text, Color color) {
		Label label = new Label(text, color);
		Game.show(label, true);
		label.addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, 100, 1.5f), Actions.sequence(Actions.delay(1f), Actions.fadeOut(0.5f))),
				Actions.removeActor()));
	}
}
