/*
 * Lays out a fixed results screen on one screen-sized Stage: a background, a 766x450 frame, two
 * inner panels, a title and a close button. It also adds empty slots for three figure icons, three
 * property boxes and three rewards. Everything is placed in onCreate at absolute coordinates, and
 * the stage is registered with addStage at the end. onLoadResource loads nothing beyond the
 * superclass and returns false.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class SucessScreen extends BaseScreen {

	private Group property1;
	private Group property2;
	private Group property3;
	private SingleClickListener onClose = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
		}
	};
	private Group figureIcon1;
	private Group figureIcon2;
	private Group figureIcon3;
	private Group reward1;
	private Group reward2;
	private Group reward3;
	private TextButton closeButton;
	/**
	 * Set in onCreate from SkinFactory.getSkinFactory(); every drawable and style on this screen
	 * comes from it.
	 */
	private SkinFactory factory;

	public SucessScreen(Game game) {
		super(game);

	}



	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		
		return false;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// All positions below are absolute within this stage, which is handed to addStage only
		// after every actor has been added.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		//bg,bk,title
		Image bg = new Image(factory.getDrawable("p001"));

		bg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bg);

		// The frame spans x 17–783 and y 16–466. The two inner panels sit inside it at x 34–372
		// and x 419–747, both 330 high from y 39.
		Image bk = new Image(factory.getDrawable("p026"));
		bk.setPosition(17, 16);
		bk.setSize(766, 450);
		stage.addActor(bk);

		Image bk2 = new Image(factory.getDrawable("p039"));
		bk2.setPosition(34, 39);
		bk2.setSize(338, 330);
		stage.addActor(bk2);
		
		Image bk3 = new Image(factory.getDrawable("p039"));
		bk3.setPosition(419, 39);
		bk3.setSize(328, 330);
		stage.addActor(bk3);
		
		Label title = new Label("\u057d\ufffd\ufffd\u02a4\ufffd\ufffd", factory.getStyle("default",
				com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		// At y 427 the title sits inside the top of the frame, which ends at y 466.
		title.setPosition(340, 427);
		stage.addActor(title);
		
		//closebutton
		closeButton = new TextButton("",factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(738, 408);
		closeButton.addListener(onClose);
		stage.addActor(closeButton);
		
		//人物图标
		figureIcon1 = new Group();
		figureIcon1.setPosition(60,268);
		figureIcon1.setSize(69,69);
		figureIcon1.setBackground(factory.getDrawable("p093"));
		stage.addActor(figureIcon1);
		
		figureIcon2 = new Group();
		figureIcon2.setPosition(60,166);
		figureIcon2.setSize(69,69);
		figureIcon2.setBackground(factory.getDrawable("p093"));
		stage.addActor(figureIcon2);
		
		figureIcon3 = new Group();
		figureIcon3.setPosition(60,65);
		figureIcon3.setSize(69,69);
		figureIcon3.setBackground(factory.getDrawable("p093"));
		stage.addActor(figureIcon3);
		
		//奖励
		reward2 = new Group();
		reward2.setPosition(551,187);
		reward2.setSize(70,70);
		reward2.setBackground(factory.getDrawable("p039"));
		stage.addActor(reward2);
		
		reward3 = new Group();
		reward3.setPosition(653,187);
		reward3.setSize(70,70);
		reward3.setBackground(factory.getDrawable("p039"));
		stage.addActor(reward3);
		
		reward1 = new Group();
		reward1.setPosition(447,187);
		reward1.setSize(70,70);
		reward1.setBackground(factory.getDrawable("p039"));
		stage.addActor(reward1);
		
		Label reward = new Label("\ufffd\ufffd\u00fd\ufffd\ufffd\ufffd", factory.getStyle("default",
				com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		reward.setPosition(550,316);
		stage.addActor(reward);
		
		//属性
		
		property1 = new Group();
		property1.setPosition(140,259);
		property1.setSize(209,85);
		property1.setBackground(factory.getDrawable("p026"));
		stage.addActor(property1);
		
		property2 = new Group();
		property2.setPosition(140,160);
		property2.setSize(209,85);
		property2.setBackground(factory.getDrawable("p026"));
		stage.addActor(property2);
		
		property3 = new Group();
		property3.setPosition(140,54);
		property3.setSize(209,85);
		property3.setBackground(factory.getDrawable("p026"));
		stage.addActor(property3);
		
		addStage(stage);
	}



}
