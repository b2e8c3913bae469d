/*
 * Lays out a message like MessageDialog but taller, and wires no action to the first button. That
 * button is kept in a field and exposed through getButton so the caller can attach its own
 * listener. The second button only hides the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class MessageDialog2 extends UIDialog {
	private LabelGroup labelGroup;
	private TextButton button;
	private TextButton button1;

	public MessageDialog2(Game game, String message) {
		super(game, false, new Object[] { message });
	}

	/**
	 * Null until onCreateContent has built the buttons.
	 */
	public TextButton getButton() {
		return button;
	}

	@Override
	protected void onCreateContent(VerticalGroup group, Object... data) {
		labelGroup = new LabelGroup(data[0].toString());
		labelGroup.setFontColor(Color.BLACK);

		group.setMargin(40);
		group.setSize(400, 250);
		VerticalGroup textGroup = new VerticalGroup();
		textGroup.setSize(300, 100);
		textGroup.addActor(labelGroup);
		group.addActor(textGroup);

		SkinFactory factory = SkinFactory.getSkinFactory();
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(30f);
		// Left without a listener here; its behavior comes from whoever calls getButton.
		button = new TextButton(factory.getDrawable("p144"), "blue");
		horizontalGroup.addActor(button);
		button1 = new TextButton(factory.getDrawable("p219"), "blue");
		horizontalGroup.addActor(button1);
		group.addActor(horizontalGroup);
		button1.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();

			}
		});

	}

	/**
	 * Replaces only the stored reference; the button already added to the row stays on screen.
	 */
	public void setButton(TextButton button) {
		this.button = button;
	}

}
