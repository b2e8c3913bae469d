/*
 * Builds a stage with one clickable image and 100 more images, each passing through
 * SoftRefObject.$, and registers it as both input processor and stage. Clicking the first image
 * replaces the current screen with a fresh Second. finalize prints the instance when it is
 * collected, so discarded screens show up in the log.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.utils.SoftRefObject;
import com.evdevel.xyxm.Constant;

public class Second extends BaseScreen{
	
	Stage stage;

	public Second(Game game) {
		super(game);
		 
	}
	
	@Override
	protected void finalize() throws Throwable {
		System.out.println("fiifif-----"+this);
	}

	@Override
	protected void onCreate() {
		stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		// The object returned by SoftRefObject.$ is cast back to Stage and becomes the stage that
		// is registered and filled.
		stage = (Stage) SoftRefObject.$(stage);
		addProcessor(stage);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable(""));
		image.setX(200);
		image.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.setScreen(new Second(game));
			}
		});
		stage.addActor(image);
		
		for (int i = 0; i < 100; i++) {
			 Image image2 = (Image)SoftRefObject.$(new Image(SkinFactory.getSkinFactory().getDrawable("")));
			 stage.addActor(image2);
		}
		
		addStage(stage);
	}

	@Override
	public void resize(int width, int height) {

	}
}
