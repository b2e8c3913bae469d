/*
 * Shows a fixed 960x540 stage with a 600x480 background image and a 570x447 image inset at (15,
 * 16), and registers it with addStage; input is not routed to it.
 */
package com.evdevel.xyxm.screens;

import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

public class FirstScreen extends BaseScreen {
	public FirstScreen(Game game) {
		super(game);
	}

	private SkinFactory factory;

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(960, 540, false);

		Image bgImg = new Image(factory.getDrawable("p001"));
		bgImg.setSize(600,480);
		stage.addActor(bgImg);

		Image bottomImg = new Image(factory.getDrawable("p026"));
		bottomImg.setPosition(15,16);
		bottomImg.setSize(570, 447);
		stage.addActor(bottomImg);

		addStage(stage);
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		// Always returns false after running the base loader.
		super.onLoadResource(resManager);
		return false;
	}
}
