/*
 * Shows a message above two image buttons inside a UIDialog; the message string arrives in
 * onCreateContent as obj[0]. The p144 button passes username and userpsw to
 * QuickRegist.quickregist and closes the dialog. The p219 button only closes it.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.QuickRegist;

/**
 * 快速注册对话框
 */
public class QickMessageDialog extends UIDialog {
	private LabelGroup labelGroup;

	public QickMessageDialog(Game game, String str) {
		super(game, false, new Object[] { str });
	}

	@Override
	protected void onCreateContent(VerticalGroup group, Object... obj) {
		labelGroup = new LabelGroup(obj[0].toString());
		labelGroup.setFontColor(Color.BLACK);
		group.setMargin(40);
		group.setSize(400, 250);
		VerticalGroup verticalGroup = new VerticalGroup();
		verticalGroup.setSize(300, 100);
		verticalGroup.addActor(labelGroup);
		group.addActor(verticalGroup);
		SkinFactory factory = SkinFactory.getSkinFactory();
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(30);
		TextButton btn = new TextButton(factory.getDrawable("p144"));
		horizontalGroup.addActor(btn);
		TextButton btn1 = new TextButton(factory.getDrawable("p219"));
		horizontalGroup.addActor(btn1);
		group.addActor(horizontalGroup);
		btn1.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				QickMessageDialog.this.hide();
			}
		});
		btn.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Reads username and userpsw at click time, so they must be assigned on this
				// dialog before the button is pressed.
				QuickRegist.quickregist(username, userpsw, game);
				QickMessageDialog.this.hide();
			}
		});
	}

	/**
	 * Package-private and never set in this class; callers assign them.
	 */
	String username, userpsw;

	/**
	 * Left empty, so the submit callback does nothing for this dialog.
	 */
	@Override
	public void onSub(Dialog dialog) {

	}

}
