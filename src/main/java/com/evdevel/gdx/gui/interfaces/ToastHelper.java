package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.gdxui.Label;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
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
		Label label = label(text, Color.WHITE);
		Game.show(label);
		label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.removeActor()));
	}

	public void showWithAction(String text) {
		showWithAction(text, Color.WHITE);
	}

	/** Rises 100 px from the lower middle over 1.5 s, fading out in the last 0.5 s. */
	public void showWithAction(String text, Color color) {
		Label label = label(text, color);
		Game.show(label, true);
		label.addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, 100, 1.5f), Actions.sequence(Actions.delay(1f), Actions.fadeOut(0.5f))),
				Actions.removeActor()));
	}

	/** The text on a backing it reads on whatever lies below: dark under light text, light under dark. */
	private static Label label(String text, Color color) {
		LabelStyle style = new LabelStyle(Res.skin.res.get(LabelStyle.class));
		style.fontColor = color;
		boolean dark = color.r * 0.3f + color.g * 0.59f + color.b * 0.11f < 0.5f;
		style.background = SkinFactory.getSkinFactory().getDrawable(dark ? "skin-toast-light" : "skin-toast");
		return new Label(text, style);
	}
}
