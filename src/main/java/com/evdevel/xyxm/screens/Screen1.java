/*
 * Builds a static screen that covers the window with a background image and places fixed-size
 * images at fixed coordinates. Only one image, bt, has a click listener.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class Screen1 extends BaseScreen {

	public Screen1(Game game) {
		super(game);
	}
	/**
	 * Set in onCreate, so nothing that reads it may run before that.
	 */
	private SkinFactory factory;
	/**
	 * Kept as a field, unlike the other images, and the only one that carries the hh listener.
	 */
	private Image bt;

	private SingleClickListener hh = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// Sized to Constant.ScreenWidth by Constant.ScreenHeight, the same size as the background
		// image below, so the background covers the whole stage.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image bg = new Image(factory.getDrawable("p001"));
		bg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bg);

		bt = new Image(factory.getDrawable("p033"));
		bt.setPosition(237, 26);
		bt.setSize(354, 45);
		bt.addListener(hh);
		stage.addActor(bt);

		Image image2 = new Image(factory.getDrawable("p040"));
		image2.setPosition(79, 135);
		image2.setSize(175, 236);
		stage.addActor(image2);

		Image image3 = new Image(factory.getDrawable("p042"));
		image3.setPosition(325, 131);
		image3.setSize(175, 237);
		stage.addActor(image3);

		Image image4 = new Image(factory.getDrawable("p041"));
		image4.setPosition(564, 135);
		image4.setSize(176, 237);
		stage.addActor(image4);

		Image image5 = new Image(factory.getDrawable("p047"));
		image5.setPosition(736, 421);
		image5.setSize(78, 70);
		stage.addActor(image5);
		
		// Overlaps image2 above it (78,111 against 79,135) and is a different drawable.
		Image image6 = new Image(factory.getDrawable("p258"));
		image6.setPosition(78, 111);
		image6.setSize(166, 291);
		stage.addActor(image6);
		
		Image image7 = new Image(factory.getDrawable("p252"));
		image7.setPosition(91, 414);
		image7.setSize(24, 28);
		stage.addActor(image7);
		
		// At 693×351 from (52,75), this image spans most of the screen and overlaps the three
		// 175-wide images added earlier.
		Image image8 = new Image(factory.getDrawable("p127"));
		image8.setPosition(52, 75);
		image8.setSize(693, 351);
		stage.addActor(image8);
		
		Image image9 = new Image(factory.getDrawable("p253"));
		image9.setPosition(70, 379);
		image9.setSize(23, 28);
		stage.addActor(image9);
		
		// Unlike every other image here, this one gets no setPosition call, only a size.
		Image image10 = new Image(factory.getDrawable("p252"));
		image10.setSize(40, 44);
		stage.addActor(image10);
		
		Image image11 = new Image(factory.getDrawable("p012"));
		image11.setPosition(272, 179);
		image11.setSize(284, 156);
		stage.addActor(image11);
		
		Image image12 = new Image(factory.getDrawable("p107"));
		image12.setPosition(322, 205);
		image12.setSize(179, 82);
		stage.addActor(image12);
		
		Image image13 = new Image(factory.getDrawable("p264"));
		image13.setPosition(107, 229);
		image13.setSize(125, 148);
		stage.addActor(image13);
		
		Image image14 = new Image(factory.getDrawable("p058"));
		image14.setPosition(296, 404);
		image14.setSize(260, 68);
		stage.addActor(image14);
		
		// Uses the same drawable and size as image12, but placed near the top edge.
		Image image15 = new Image(factory.getDrawable("p107"));
		image15.setPosition(347, 405);
		image15.setSize(179, 82);
		stage.addActor(image15);
		
		// The stage is handed over only after all its images are added.
		addStage(stage);
	}

	/**
	 * Runs the superclass loading first, then always returns false.
	 */
	@Override
	protected boolean onLoadResource(ResManager r) {
		super.onLoadResource(r);
		return false;
	}
}
