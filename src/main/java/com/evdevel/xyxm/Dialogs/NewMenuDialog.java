/*
 * In-game menu with three image buttons: one pushes the help screen, one opens the settings dialog
 * on this dialog's stage, and one asks for confirmation before going offline and returning to the
 * login screen. NewUiDialog supplies the frame and calls onCreateContent while building it; this
 * class only fills the content group.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.SettingsDialog;
import com.evdevel.xyxm.screens.helpScreen;

public class NewMenuDialog extends NewUiDialog {
	private SkinFactory factory;

	public NewMenuDialog(Game game) {
		super(game, "p1006", 240);
	}

	/**
	 * Stacks the content image on a background drawable; factory must already be set, which
	 * onCreateContent does before its first call.
	 */
	private Actor createButton(String upground, String content) {
		HorizontalGroup group = new HorizontalGroup(factory.getDrawable(upground));
		group.addActor(new Image(factory.getDrawable(content)));
		group.setSize(10, 50);
		return group;
	}

	@Override
	protected void onCreateContent(VerticalGroup group, Object... os) {
		factory = SkinFactory.getSkinFactory();
		group.setSize(355, 274);
		
		group.setMargin(140);

		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(60);
		horizontalGroup.offy = -70;
		Actor actor1 = createButton("p919", "p1039");
		Actor actor2 = createButton("p919", "p047i");
		horizontalGroup.addActor(actor1);
		horizontalGroup.addActor(actor2);

		HorizontalGroup horizontalGroup1 = new HorizontalGroup();
		horizontalGroup1.setMargin(60);
		Actor actor3 = createButton("p919", "backhome");
		horizontalGroup1.addActor(actor3);

		// With the 355x274 size set above, this places the first row at (299, 174).
		horizontalGroup.setPosition(group.getWidth() - 56, group.getHeight() - 100);
		group.addActor(horizontalGroup);
		group.addActor(horizontalGroup1);

		actor1.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.push(new helpScreen(game));

			}
		});

		
		actor2.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				new SettingsDialog(game).show((Stage) getStage());
			}
		});

		actor3.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Only the confirmation's first button runs onSub; the other just closes it.
				MessageDialog messageDialog = new MessageDialog(game, "\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355?") {

					@Override
					protected void onSub(Dialog dialog) {
						// Sends "offline" with 1, then casts game to the xyxm Game to show the
						// login screen; the cast throws ClassCastException for any other Game.
						game.send("offline", 1);
						((com.evdevel.xyxm.Game) game).showLoginScreen();

					}
				};
				messageDialog.show((Stage) getStage());

			}
		});
	}
}
