package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.Res;

/**
 * 等待对话框: shown while a request to the server runs; a spinning icon over a dimmed stage.
 */
public class ProgressDialog extends Dialog {
	private Image icon;

	public ProgressDialog() {
		this(Res.skin.res);
	}

	public ProgressDialog(Skin skin) {
		super("", skin.get(ProgressDialogStyle.class));
		Drawable progress = skin.get(ProgressDialogStyle.class).progress;
		if (progress != null) {
			icon = new Image(progress);
			icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
			icon.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
			addActor(icon);
		}
	}

	@Override
	public void show(Stage stage) {
		super.show(stage);
		if (icon != null)
			icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
	}

	/** background covers the stage; progress is the spinning icon. Either may be left out. */
	public static class ProgressDialogStyle {
		public Drawable background, progress;
	}
}
