/*
 * Shows a message with two buttons: the first runs the onSub hook and then hides the dialog, and
 * the second only hides it. The message goes to the superclass as the single data element and
 * comes back as data[0] in onCreateContent, which builds the label, a fixed-size text area and the
 * button row. Callers get confirm behavior by overriding onSub, as the menu dialog does with an
 * anonymous subclass.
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

public class MessageDialog extends UIDialog {
	private LabelGroup labelGroup;

	public MessageDialog(Game game, String message) {
		super(game, false, new Object[] { message });
	}

	@Override
	protected void onCreateContent(VerticalGroup group, Object... data) {
		// toString on data[0] throws if the message passed in was null.
		labelGroup = new LabelGroup(data[0].toString());
		labelGroup.setFontColor(Color.BLACK);
	
		group.setMargin(40);
		group.setSize(400, 200);
		VerticalGroup textGroup = new VerticalGroup();
		textGroup.setSize(300, 80);
		textGroup.addActor(labelGroup);
		group.addActor(textGroup);

		SkinFactory factory = SkinFactory.getSkinFactory();
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(30f);
		final TextButton textButton = new TextButton(factory.getDrawable("p144"), "blue");
		horizontalGroup.addActor(textButton);
		TextButton textButton2 = new TextButton(factory.getDrawable("p219"), "blue");
		horizontalGroup.addActor(textButton2);
		group.addActor(horizontalGroup);
		textButton2.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();

			}
		});
		textButton.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The hook runs before hide, and this dialog is passed in.
				onSub(MessageDialog.this);
				hide();
				
			}
		});
	}
	
	/**
	 * Empty by default, so the first button only closes the dialog unless a subclass overrides
	 * this.
	 */
	protected void onSub(Dialog dialog){
		
	}

}
