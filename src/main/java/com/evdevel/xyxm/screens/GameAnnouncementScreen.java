/*
 * Shows a list of announcements. It fetches them with game.post("getAnnouncement", "0") on a
 * worker thread, then fills the ListView through an adapter set on the render thread. Each entry's
 * "msg" text is shown in a wrapped orange label, and the close button pops the screen. onCreate
 * creates listview before starting the fetch because the posted runnable uses it.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class GameAnnouncementScreen extends BaseScreen {
	public GameAnnouncementScreen(Game game) {
		super(game);
	}

	private TextButton closeButton;
	private SkinFactory factory;
	private ListView listview;
	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Leaves the announcement screen by popping it off the game's screen stack.
			game.pop();
		}
	};
	
	/**
	 * Fetches on a worker thread so game.post does not hold up the screen; the list is filled on
	 * the render thread. Fetch errors are only printed, and the list then stays empty.
	 */
	private void getAnnouncement() {
		new Thread() {
			@Override
			public void run() {
				try {
					// A reply that is not a JSONArray throws ClassCastException; the catch below
					// prints it, and no adapter is set.
					final JSONArray rs = (JSONArray) game.post("getAnnouncement", "0");
					// The adapter is set through Gdx.app.postRunnable because scene actors must be
					// changed on the render thread, not on this worker.
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					listview.setAdapter(new Adapter<String>() {

						@Override
						public int getCount() {
							return rs.length();
						}

						@Override
						public Actor getView(int position) {
							// An entry with no readable "msg" prints the error and shows an empty
							// label rather than failing the whole list.
							String content = "";
							try {
								content = rs.getJSONObject(position).getString("msg");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							HorizontalGroup item = new HorizontalGroup(factory.getDrawable("p127"));
							item.setSize(620, 140);
							item.offx = 0;
							item.offy = -5;
							// Rows ignore touches; they only display text.
							item.setTouchable(Touchable.disabled);
							
							LabelGroup lg = new LabelGroup(content);
							lg.setScale(0.8f);
							lg.setFontColor(Color.ORANGE);
							lg.setWidth(600);
							// Wrapping at 600 width keeps long messages inside the 620-wide row.
							lg.setWrap(true);
							item.addActor(lg);
							return item;
						}
					});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);

		Image bgImg = new Image(factory.getDrawable("p001"));
		bgImg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bgImg);

		Image image = new Image(factory.getDrawable("p"));
		image.setSize(760, 450);
		image.setPosition(20, 20);
		stage.addActor(image);
		
		Image image2 = new Image(factory.getDrawable("p103"));
		image2.setSize(666, 365);
		image2.setPosition(67, 40);
		stage.addActor(image2);
		
		closeButton = new TextButton("",factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(726, 416);
		closeButton.addListener(close);
		stage.addActor(closeButton);
		
		listview = new ListView(630, 340, 20);
		// Centres the list inside the inner panel: x = 67 + (666 - 630) / 2 = 85, y = 40 + (365 -
		// 340) / 2 = 52.5.
		listview.setPosition(image2.getX() + (image2.getWidth() - listview.getWidth())/2, image2.getY() + (image2.getHeight() - listview.getHeight())/2);
		stage.addActor(listview);
		
		HorizontalGroup group = new HorizontalGroup(factory.getDrawable("p153"));
		group.setSize(240, 70);
		group.setPosition(280, 400);
		Image image3 = new Image(factory.getDrawable("p027"));
		group.addActor(image3);
		stage.addActor(group);
		
		addStage(stage);
		// Routes input to the stage so the close button can be clicked.
		addProcessor(stage);
		// Called last, after listview exists, because the fetched data is put into it.
		getAnnouncement();
	}
}
