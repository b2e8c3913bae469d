/*
 * Leaderboard screen: onCreate sizes a GridLayout inside the content group and then starts
 * getRunk, which fetches the ranking on a worker thread and hands it to showRunk on the render
 * thread. showRunk adds one row per entry with hero portrait, name, level, reputation and
 * position, using the width w that onCreate stored.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.screens.Game;

public class RankScreen extends UIScreen {
	private GridLayout layout;
	/**
	 * Layout width captured in onCreate; showRunk sizes each row from it, so rows can only be
	 * built after onCreate has run.
	 */
	private float w;

	public RankScreen(Game game) {
		super(game, "p948");
	}

	/**
	 * Runs the request off the calling thread and builds the rows on the render thread; a null
	 * reply or any exception in the request shows a retry toast.
	 */
	private void getRunk() {
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					// A reply that is not a JSONArray throws ClassCastException here and lands in
					// the same retry toast.
					final JSONArray data = (JSONArray) game.post("getrunk", 1);
					if (data == null) {
						// Routes a null reply into the catch so that the user gets the toast
						// instead of an empty list.
						throw new Exception();
					}
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							showRunk(data);
						}
					});
				} catch (Exception e) {
					ToastHelper.make().show("获取排行榜失败,请重试");
				}
			}
		};
		t.start();
	}

	private void showRunk(JSONArray data) {
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				HorizontalGroup horizontalGroup = new HorizontalGroup();
				horizontalGroup.setGravity(3);
				horizontalGroup.offx = 5;
				// Each row is 10 narrower than the layout cell and 90 high, leaving 5 of the
				// 95-unit cell height spare.
				horizontalGroup.setSize(w - 10, 90);

				HorizontalGroup roletx = new HorizontalGroup(
						factory.getDrawable("p093"));
				horizontalGroup.addActor(roletx);
				roletx.setSize(80, 80);

				// The portrait drawable key is "h" plus the hero code, e.g. hero_code "12" gives
				// "h12".
				Image tx = new Image(factory.getDrawable(
						"h" + object.getString("hero_code")));
				tx.setSize(70, 70);
				roletx.addActor(tx);

				HorizontalGroup midgroup = new HorizontalGroup(
						factory.getDrawable("p1015"));
				midgroup.setMargin(3);
				midgroup.setGravity(1);
				midgroup.setSize(600, 80);

				LabelGroup mylabel1 = new LabelGroup(""
						+ object.getString("name"));
				mylabel1.setFontColor(Color.BLACK);
				mylabel1.setWidth(150);
				mylabel1.setAlignment(1);

				HorizontalGroup mygroup = new HorizontalGroup();
				mygroup.setWidth(400);
				mygroup.setGravity(3);
				LabelGroup mylabel = new LabelGroup("LV." + object.getInt("lev"));
				mylabel.setFontColor(Color.GREEN);
				mylabel.setWidth(150);
				mylabel.setAlignment(1);
				mygroup.addActor(mylabel);

				Image myimg = new Image(factory.getDrawable("p950"));

				mygroup.addActor(myimg);

				Label shengwang = new Label("声望:  "
						+ object.getString("shengwang"));
				shengwang.setColor(Color.RED);
				shengwang.setWidth(150);
				mygroup.addActor(shengwang);

				midgroup.addActor(mylabel1);
				midgroup.addActor(mygroup);
				horizontalGroup.addActor(midgroup);

				HorizontalGroup othergroup = new HorizontalGroup();
				othergroup.setWidth(100);
				// The position comes from array order, not from the data: the first entry shows
				// "1".
				othergroup.addActor(new Label((i+1)+"" ,"num"));

				othergroup.setScale(1.1f);
				mygroup.addActor(othergroup);

				layout.add(horizontalGroup);
			} catch (Exception e) {

				// A bad entry is only logged; the loop goes on, later rows still appear, and their
				// positions still come from their index.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Group contentGroup = getContentGroup();

		layout = new GridLayout(-1, 1, contentGroup.getWidth() - 20,
				contentGroup.getHeight() - 30);
		w = layout.getWidth();
		layout.setCeilwidth(w);
		layout.setCeilheight(95);
		layout.setY(15);
		layout.setX(10);
		contentGroup.addActor(layout);
		getRunk();

	}
}
