/*
 * Animates ten copies of the p252 region over the bg23 background. Each copy loops through the
 * same twelve keyframes: a move to a corner of a 200x200 square, then a bounce up to z 20 and
 * back. Copy i takes 1 + 0.1·i seconds per move, starts 20·i lower and is tinted brighter, so the
 * ten drift apart along the path.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.F3D.F3DImage;
import com.evdevel.F3D.MoveToActionEx;
import com.evdevel.gdxui.GameGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class TTs extends BaseScreen {

	/**
	 * After onCreate this holds only the last of the ten images, since each loop pass reassigns
	 * it.
	 */
	F3DImage image;
	public TTs(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		
		
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight,false);
		addStage(stage);
		
		GameGroup group = new GameGroup();
		
		Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("bg23"));
		
		stage.addActor(bg);
		
		for(int i = 0;i<10;i++){
			// Copy 0 takes 1 s per corner move and copy 9 takes 1.9 s; bounce frames stay at 0.2 s
			// for every copy.
			final float delay = i*.1f;
		  image = new F3DImage(SkinFactory.getSkinFactory().get("p252",TextureRegion.class)){

			private int index;
			// x, y, z, bounce flag
			int[][] keyframes = {{0,200,0,0},{0,200,20,1},{0,200,0,1},{200,200,0,0},{200,200,20,1},{200,200,0,1},
					{200,0,0,0},{200,0,20,1},{200,0,0,1},{0,0,0,0},{0,0,20,1},{0,0,0,1}};
			@Override
			public void nextKeyframe() {
				// Wraps after the last of the 12 frames. nextKeyframe() reschedules itself when each move
				// finishes, so the animation loops for as long as the actor lives.
				if(index>=keyframes.length){
					index = 0;
				}
				final int[] frame = keyframes[index];
				index++;
				// Every move adds 100 to the frame's y, so the square spans y 100–300 rather than
				// 0–200.
				if(frame[3]==1){
				addAction(Actions.sequence(MoveToActionEx.moveTo(frame[0], frame[1]+100, frame[2], .2f,Interpolation.bounce),new RunnableAction(new Runnable() {
					
					@Override
					public void run() {
						nextKeyframe();
					}
				})));
				}else{
					addAction(Actions.sequence(MoveToActionEx.moveTo(frame[0], frame[1]+100, frame[2],1+delay),new RunnableAction(new Runnable() {
						
						@Override
						public void run() {
							nextKeyframe();
						}
					})));
				}
			}
		};
		group.addActor(image);
		image.setY(-i*20);
		// The tint runs from black for i 0 to white for i 9 in steps of 1/9.
		image.setColor(i/9f, i/9f, i/9f, 1);
		image.nextKeyframe();
		
		stage.addActor(group);
		}
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		resManager.loadRes("war/bg23.atlas", TextureAtlas.class);
		return true;
	}
	
}
