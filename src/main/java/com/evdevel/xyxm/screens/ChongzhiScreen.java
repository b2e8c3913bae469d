/*
 * Recharge screen that lists purchasable packages and starts billing when a package icon is
 * tapped. onCreate shrinks the content area, builds a two-column grid, adds a currency bar from
 * UserData.lingshi and jinbi, then calls getChongzhi. getChongzhi posts "getchongzhi" on a
 * background thread and passes the "data" array to update, which schedules showItem on the render
 * thread. showItem rebuilds the grid with one row per package. updateAccount refreshes the
 * currency bar.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;

public class ChongzhiScreen extends UIScreen {

	private GridLayout layout;
	private float w;

	private LabelGroup lingshiGroup;

	private LabelGroup jinbiGroup;

	public ChongzhiScreen(Game game) {
		super(game, "p240","p085");
		
	}
	
	/**
	 * Failures, including a null response, are only printed, so the grid stays empty.
	 */
	private void getChongzhi(){
		new Thread(){
			public void run() {
				try {
					JSONObject jsonObject1 =(JSONObject) game.post("getchongzhi",1);
					update(jsonObject1.getJSONArray("data"));
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	private void showItem(JSONArray jsonArray) throws Exception{
		layout.clearLayout();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			int price = jsonObject.getInt("price");
			int q = jsonObject.getInt("lingshi") + jsonObject.getInt("zengsong");
			HorizontalGroup group = new HorizontalGroup(factory.getDrawable("p026"));
			group.setSize(w, 80);
			group.offx = 10;
			group.setGravity(3);
			
			
			VerticalGroup vg = new VerticalGroup();
			vg.setWidth(w-80);
			vg.setGravity(3);
			HorizontalGroup hg = new HorizontalGroup();
			hg.setMargin(0);
			// Only the "lingshi" amount is shown, without "zengsong".
			LabelGroup labelGroup = new LabelGroup("获得金萝卜"+jsonObject.getInt("lingshi")+"个");
			labelGroup.setFontColor(Color.ORANGE);
			labelGroup.setScale(0.7f);
			hg.addActor(labelGroup);
			vg.addActor(hg);
			
			// Integer division drops the fraction: price 600 shows 6元, and 650 also shows 6元.
			Label label = new Label("共计:"+price/100+"元", Color.BLACK);
			if(i == 0){
				label.setText("共计:0.01元");
			}
			if(i == 1){
				label.setText("共计:0.1元");
			}
			
			vg.addActor(label);
			
			group.addActor(vg);
			
			
			Group cellGroup = new Group();
			cellGroup.setSize(60, 60);
			Image im = new Image(factory.getDrawable("p054"));
			cellGroup.addActor(im);
			
			Image im1 = new Image(factory.getDrawable("p270"));
			cellGroup.addActor(im1);
			// Centres the second image over the first, e.g. 60 and 40 wide give a 10 px offset.
			im1.setPosition((im.getWidth()-im1.getWidth())/2, (im.getHeight()-im1.getHeight())/2);
			
			
			group.addActor(cellGroup);
			
			// Copied to a final local so each row's listener keeps its own package id.
			final int czid =jsonObject.getInt("czid");
			cellGroup.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent e, float x, float y) {
					// The billing code is the fixed prefix followed by czid, e.g. czid 3 gives
					// PAYCODE_PREFIX3.
					game.doBilling("PAYCODE_PREFIX"+czid, "12345678");
				}
			});
			
			layout.add(group);
		}
	}
	
	
	/**
	 * A null array throws here, before anything is scheduled, and getChongzhi's catch prints it.
	 */
	private void update(final JSONArray jsonArray) throws Exception {
		if (jsonArray == null) {
			throw new NullPointerException();
		}
		game.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				try {
					showItem(jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Group contentGroup = getContentGroup();
		// Lowering the height by 40 and moving the group to y 60 leaves room below it for the
		// currency bar.
		contentGroup.setHeight(contentGroup.getHeight() - 40);
		contentGroup.setY(60);
		layout = new GridLayout(1, 2, contentGroup.getWidth() - 40, contentGroup.getHeight() - 40);
		w = layout.getWidth()/2 - 10;
		layout.setCeilheight(90);
		layout.setCeilwidth(layout.getWidth() / 2);
		layout.setPosition(20, 10);
		contentGroup.addActor(layout);
		
		
		HorizontalGroup mg = new HorizontalGroup();
		mg.setGravity(3);
		Image jinbi  = new Image(factory.getDrawable("p252"));
		Image jb = new Image(factory.getDrawable("p114"));
		jinbiGroup = new LabelGroup(UserData.jinbi+"");
		lingshiGroup = new LabelGroup(UserData.lingshi+"");
		lingshiGroup.setWidth(100);
		jinbiGroup.setWidth(100);
		
		mg.addActor(jinbi);
		mg.addActor(lingshiGroup);
		mg.addActor(jb);
		mg.addActor(jinbiGroup);
		
		mg.setPosition(60, 23);
		// Added to the content group's parent, so the bar sits outside the shrunk content area.
		contentGroup.getParent().addActor(mg);
		getChongzhi();
	}

	@Override
	public void updateAccount() {
		lingshiGroup.setText(UserData.lingshi+"");
		jinbiGroup.setText(UserData.jinbi+"");
	}

}
