/*
 * Builds a 960x540 stage holding a 530x300 background, a title label, a 437x145 text field and two
 * buttons along the bottom, with the close and send listeners attached. The stage is registered
 * both with addStage and with addProcessor, so it is drawn and also takes input.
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

public class FanKuiScreen extends BaseScreen {
	public FanKuiScreen(Game game) {
		super(game);
	}

	private TextButton closeButton;
	private TextButton sendButton;
	private EditView contentField;
	private SkinFactory factory;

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
		bgImg.setSize(530, 300);
		stage.addActor(bgImg);
		
		Label label1 = new Label("\ufffd\ufffd\ufffd\ufffd",factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label1.setPosition(220, 250);
		stage.addActor(label1);
		
		closeButton = new TextButton("\ufffd\u0631\ufffd",factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(57, 12);
		closeButton.addListener(close);
		stage.addActor(closeButton);
		
		sendButton = new TextButton("\ufffd\ufffd\ufffd\ufffd",factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		sendButton.setPosition(279, 12);
		sendButton.addListener(send);
		stage.addActor(sendButton);
		
		// Text area for the message, using the game's keyboard interface for input.
		contentField = new EditView("",factory.getStyle("default", EditView.EditViewStyle.class),Game.getGame().keyBoardInterface);
		contentField.setPosition(48, 95);
		contentField.setSize(437, 145);
		stage.addActor(contentField);

		addStage(stage);
		// Without this call the stage would not get input, so the field and buttons could not be
		// used.
		addProcessor(stage);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		return false;
	}
}
