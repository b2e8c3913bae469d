/*
 * Lays out an equipment-selling panel on a 960x540 stage: two background layers, a title label, a
 * confirm button, a close button and a 750x360 ListView framed by its own background image. Actors
 * are drawn in the order they are added, so later ones sit on top of earlier ones. The stage is
 * registered with addStage once layout is complete.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

public class SellEquipmentScreen extends BaseScreen{
	private SkinFactory factory;
	private TextButton closeButton;
	private ListView listView;
	public SellEquipmentScreen(Game game) {
		super(game);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		factory =SkinFactory.getSkinFactory();
		Stage stage = new Stage(960, 540, false);
		
		Image bgImage = new Image(factory.getDrawable(""));
		bgImage.setSize(800, 480);
		stage.addActor(bgImage);
		
		Image bgInage2 = new Image(factory.getDrawable(""));
		// Inner panel inset by 16 px, so it spans 16 to 782 horizontally and 16 to 466 vertically
		// inside the 800x480 background.
		bgInage2.setPosition(16, 16);
		bgInage2.setSize(766, 450);
		stage.addActor(bgInage2);
		
		Label titleLabel = new Label("", factory.getStyle("default",com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		titleLabel.setPosition(296, 420);
		
		stage.addActor(titleLabel);
		
		TextButton text = new TextButton("", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		text.setPosition(551 ,390);
		text.addListener(ok);
		stage.addActor(text);
		
		closeButton = new TextButton("", factory.getStyle("close",com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton .setPosition(732, 407);
		closeButton.addListener(close);
		stage.addActor(closeButton);
		
		Image listBgImage = new Image(factory.getDrawable(""));
		listBgImage.setPosition(20, 26);
		listBgImage.setSize(756, 367);
		stage.addActor(listBgImage);
		
		listView = new ListView(750, 360, 10);
		// Sits 4 px inside the 756x367 list background at (20, 26), ending at x = 774 against the
		// frame's 776.
		listView.setPosition(24, 30);
		stage.addActor(listView);
		
		addStage(stage);
	} 
	

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		
		super.onLoadResource(resManager);
		// Returns false whatever the superclass call produced.
		return false;
	}
	
	
	private SingleClickListener ok = new SingleClickListener(0) {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
			
		}
	};
	
	private SingleClickListener close = new SingleClickListener(0) {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
			
		}
	};
}
