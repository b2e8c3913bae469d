/*
 * Base for framed dialogs: init builds a fixed-size content group, lets the subclass fill it
 * through onCreateContent, then adds the background, the title image and an optional close button,
 * and centers the frame on the screen size from Constant. The constructors that take a title
 * assign it, and titleY, before calling init, since init reads both.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.BaseDialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public abstract class NewUiDialog extends BaseDialog {
	protected Game game;
	protected String title;
	/**
	 * Hides first, then calls onClose so subclasses can react.
	 */
	private SingleClickListener close = new SingleClickListener(0, true) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			hide();
			onClose();
		}
	};

	protected float titleY;

	public NewUiDialog(Game game, String title) {
		this.game = game;
		this.title = title;
		init(true);

	}

	public NewUiDialog(Game game, String title, float titleY) {
		this.game = game;
		this.title = title;
		this.titleY = titleY;
		init(true);

	}

	public NewUiDialog(Game game, boolean showclose, Object... data) {
		this.game = game;
		init(showclose, data);

	}

	public NewUiDialog(Game game, Object... data) {
		this.game = game;
		init(true, data);
	}

	private void init(boolean showclose, Object... data) {
		SkinFactory factory = SkinFactory.getSkinFactory();

		Group dialog = new Group();
		dialog.setSize(480, 296);
		VerticalGroup group = new VerticalGroup();
		group.setSize(480, 274);
		group.setMargin(20);
		dialog.addActor(group);

		// Runs before the background, title and sizing, so the subclass can resize the group; the
		// frame is then sized from the result.
		onCreateContent(group, data);
		group.setBackground(factory.getDrawable("p1010"));

		Image tit = new Image(factory.getDrawable(title));
		tit.setPosition(20, titleY);
		dialog.addActor(tit);
		// Leaves a 10-pixel border on each side: a 355x274 group gives a 375x294 frame.
		dialog.setSize(group.getWidth() + 20, group.getHeight() + 20);
		group.setPosition(10, 10);
		if (showclose) {
			Image close = new Image(factory.getDrawable("p022"));
			close.setPosition(group.getRight() - close.getWidth() / 2 -20,
					group.getTop() - close.getHeight() / 2 - 60);
			close.addListener(this.close);
			dialog.addActor(close);
		}
		dialog.setPosition((Constant.ScreenWidth - dialog.getWidth()) / 2,
				(Constant.ScreenHeight - dialog.getHeight()) / 2);
		addActor(dialog);
	}

	/**
	 * Empty by default; only the close button calls it.
	 */
	protected void onClose() {

	}

	protected abstract void onCreateContent(VerticalGroup group,
			Object... os);

}
