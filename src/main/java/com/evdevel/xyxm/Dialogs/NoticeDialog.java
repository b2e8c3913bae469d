/*
 * Shows a notice with a mirrored portrait, a text panel and up to two buttons. Data arrives as
 * [leftButton, rightButton, text], and any null entry drops that part. Each button label is first
 * looked up as a drawable; only if none is found is it shown as plain text. Clicks go to
 * onLeftButtonClicked and onRightButtonClicked, which both just hide the dialog unless a subclass
 * overrides them.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class NoticeDialog extends UIDialog {
	public NoticeDialog(Game game, String leftButton, String rightButton,
			String text) {
		super(game, new Object[] { leftButton, rightButton,text });
	}

	@Override
	protected void onCreateContent(VerticalGroup group, Object... os) {
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(10);
		horizontalGroup.setGravity(9);

		SkinFactory factory = SkinFactory.getSkinFactory();
		
		Group g = new Group(factory.getDrawable("p093"));
		g.setSize(80, 80);
		Image image = new Image(factory.getDrawable("hnpc2"));
		image.setSize(66, 66);
		// Flips the portrait horizontally around its center; with a 66-wide image in an 80-wide
		// frame, the 7-pixel offset centers it, since (80-66)/2 = 7.
		image.setOriginX(image.getWidth()/2);
		image.setScaleX(-1);
		image.setPosition(7, 7);
		g.addActor(image);
		horizontalGroup.addActor(g);
		
		g = new Group(factory.getDrawable("p026"));
		g.setSize(350, 110);
		horizontalGroup.addActor(g);
		if (os[2] != null) {
			PrintLabel printLabel = new PrintLabel(os[2].toString());
			printLabel.setFontScale(0.8f);
			printLabel.setColor(Color.BLACK);
			printLabel.setAlignment(10);
			printLabel.setWidth(400);
			printLabel.setPosition(10, g.getHeight()-36);
			printLabel.setWrap(true);
			g.addActor(printLabel);
		}
		

		HorizontalGroup group2 = new HorizontalGroup();
		group2.setMargin(40);

		Drawable drawable2;
		String text1 = os[0] == null ? null : os[0].toString();
		String text2 = os[1] == null ? null : os[1].toString();
		if (text1 != null) {
			// A string that names a drawable becomes an image button, made 80 pixels wider than
			// the image's minimum width.
			if ((drawable2 = factory.getDrawable(text1)) != null) {
				TextButton button = new TextButton("", "blue");
				button.setWidth(drawable2.getMinWidth() + 80);
				button.setImageText(drawable2);
				button.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						onLeftButtonClicked(NoticeDialog.this);

					}
				});
				group2.addActor(button);
			} else {
				// No drawable was found, so the string itself is the button caption.
				TextButton button = new TextButton(text1, "blue");
				button.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						onLeftButtonClicked(NoticeDialog.this);

					}
				});
				group2.addActor(button);
			}
		}
		if (text2 != null) {
			if ((drawable2 = factory.getDrawable(text2)) != null) {
				TextButton button = new TextButton("", "blue");
				button.setWidth(drawable2.getMinWidth() + 80);
				button.setImageText(drawable2);
				button.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						onRightButtonClicked(NoticeDialog.this);

					}
				});
				group2.addActor(button);
			} else {
				TextButton button = new TextButton(text2, "blue");
				button.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						onRightButtonClicked(NoticeDialog.this);

					}
				});
				group2.addActor(button);

			}

		}
		group.addActor(horizontalGroup);
		group.addActor(group2);

	}

	/**
	 * The default just closes the dialog; subclasses override it to add an action.
	 */
	protected void onLeftButtonClicked(NoticeDialog noticeDialog) {
		noticeDialog.hide();
	}

	/**
	 * Same default as the left button; MsgDialog keeps both defaults.
	 */
	protected void onRightButtonClicked(NoticeDialog noticeDialog) {
		noticeDialog.hide();
	}

}
