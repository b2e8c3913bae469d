/*
 * Builds a registration form on its own 960x540 stage. It holds a background panel, four labels,
 * four text fields for name, password, repeated password and email, and a button carrying the
 * onRegist listener. All widgets take their styles from the shared SkinFactory, which onCreate
 * fetches before any widget is built.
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

public class RegistScreen extends BaseScreen {
	/**
	 * Set in onCreate, so it is null until the screen is created.
	 */
	private SkinFactory factory;
	private EditView name;// 昵称
	private EditView password;
	private EditView repassword;// 重复密码
	private EditView email;
	private TextButton registButton;

	private SingleClickListener onRegist = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};

	public RegistScreen(Game game) {
		super(game);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// Positions below are in this 960x540 virtual space, inside the 494x293 background placed
		// at the origin.
		Stage stage = new Stage(960, 540, false);
		Image bg = new Image(factory.getDrawable("p011"));
		bg.setSize(494, 293);
		stage.addActor(bg);

		Label label = new Label("\ufffd\u00fb\ufffd\ufffd\ufffd", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		// Each label sits a few units above the bottom of the field on its row: 232/227 name,
		// 193/185 password, 151/142 repeat, 103/93 email.
		label.setPosition(25, 232);
		stage.addActor(label);

		label = new Label("\ufffd\ufffd\ufffd\ufffd", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label.setPosition(25, 193);
		stage.addActor(label);

		label = new Label("\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\ufffd", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label.setPosition(25, 151);
		stage.addActor(label);

		label = new Label("\u05e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label.setPosition(25, 103);
		stage.addActor(label);

		// All four fields use the keyboard interface taken from Game.getGame().
		password = new EditView("", factory.getStyle("default", EditView.EditViewStyle.class), Game.getGame().keyBoardInterface);
		password.setPosition(130, 185);
		password.setSize(293, 40);
		stage.addActor(password);
		
		name= new EditView("", factory.getStyle("default", EditView.EditViewStyle.class), Game.getGame().keyBoardInterface);
		name.setPosition(131, 227);
		name.setSize(292, 40);
		stage.addActor(name);
		
		repassword= new EditView("", factory.getStyle("default", EditView.EditViewStyle.class), Game.getGame().keyBoardInterface);
		repassword.setPosition(131, 142);
		repassword.setSize(293, 40);
		stage.addActor(repassword);
		
		email = new EditView("", factory.getStyle("default", EditView.EditViewStyle.class), Game.getGame().keyBoardInterface);
		email.setPosition(131, 93);
		email.setSize(292, 40);
		stage.addActor(email);

		// The button sits at 160,12, below the email field, whose bottom edge is at 93.
		registButton = new TextButton("\u05e2\ufffd\ufffd", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		registButton.setPosition(160, 12);
		registButton.addListener(onRegist);
		stage.addActor(registButton);
		// Registers the finished stage with the screen; until this call none of the widgets above
		// are part of it.
		addStage(stage);
	}

	@Override
	protected boolean onLoadResource(ResManager manager) {
		super.onLoadResource(manager);
		// Returns false whatever the superclass call returned.
		return false;
	}

}
