/*
 * Builds a plain about screen: onCreate makes a stage the size of the screen constants, registers
 * it for drawing and input, then adds the group from setTipGroup 60 units up, holding a scroll
 * pane and a fixed, centred, wrapping label.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class AboutgameScreen extends UIScreen {

	public AboutgameScreen(Game game) {
		super(game, "p946");

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		addStage(stage);
		addProcessor(stage);
		
		Group group = setTipGroup();
		stage.addActor(group);
		group.setPosition(0, 60);

		
	}
	public Group setTipGroup() {
		Group go = new Group();
		ListView view = new ListView(800, 600, 10);
		view.setPosition(0, 10);
		
		// The 600-high ListView sits in a 300-high scroll pane, so the lower half is reached by
		// scrolling.
		ScrollPane scrollPane = new ScrollPane(view);
		scrollPane.setSize(800, 300);
		scrollPane.setPosition(20, 0);
		go.addActor(scrollPane);
		
		
		Label ta = new Label("英勇兔神",Color.BLACK);
		ta.setWrap(true);
		ta.setAlignment(1);
		ta.setSize(200, 250);
		ta.setPosition(300 ,80);
		go.addActor(ta);
           
		go.setSize(800, 400);
		return go;
	}

}
