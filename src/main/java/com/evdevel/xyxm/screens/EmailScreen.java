/*
 * Builds a fixed 960x540 stage with a 520x300 background, a label, an ID edit field, a close
 * button, a send button and a larger content edit field, then registers the stage with addStage.
 * The close and send listeners are attached to the two buttons, and both edit fields take the
 * game's keyboard interface so they can receive text.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

public class EmailScreen extends BaseScreen {
	public EmailScreen(Game game) {
		super(game);
	}

	private TextButton closeButton;
	private TextButton sendButton;
	private EditView content;
	private SkinFactory factory;
	/**
	 * Single-line field placed beside the first label, at the top of the panel.
	 */
	private EditView idField;
	
	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};
	private SingleClickListener send = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(960, 540, false);

		Image bgImg = new Image(factory.getDrawable("p011"));
		bgImg.setSize(520, 300);
		stage.addActor(bgImg);
		
		Label label1 = new Label("\ufffd\u0537\ufffdID:",factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label1.setPosition(44, 233);
		stage.addActor(label1);
		
		// Both edit fields share the default EditView style and Game.getGame().keyBoardInterface
		// for text entry.
		idField = new EditView("",factory.getStyle("default", EditView.EditViewStyle.class),Game.getGame().keyBoardInterface);
		idField.setPosition(137, 226);
		idField.setSize(340, 39);
		stage.addActor(idField);
		
		// The close button uses the "close" button style, so it has an empty caption.
		closeButton = new TextButton("",factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(471, 247);
		closeButton.addListener(close);
		stage.addActor(closeButton);
		
		sendButton = new TextButton("\ufffd\ufffd\ufffd\ufffd",factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		sendButton.setPosition(149, 5);
		sendButton.addListener(send);
		stage.addActor(sendButton);
		
		// Large multi-line area under the ID field: 438x132 at (42, 85).
		content = new EditView("",factory.getStyle("default", EditView.EditViewStyle.class),Game.getGame().keyBoardInterface);
		content.setPosition(42, 85);
		content.setSize(438, 132);
		stage.addActor(content);

		addStage(stage);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		return false;
	}
}
