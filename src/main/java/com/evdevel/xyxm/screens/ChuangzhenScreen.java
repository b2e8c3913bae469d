/*
 * Builds a static panel with a close button, two text lines, a reward box, a counter row and five
 * hero slots, laid out as a row of three over a centered row of two. onCreate gets the skin
 * factory, builds every container including slots hg1 to hg5, and registers the stage. Only then
 * does it call addTogroup, which hands one hero JSON object to addItem for each slot. A slot's
 * action button sends clicks to chuang, the reward box to jiangli and the close button to close.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class ChuangzhenScreen extends BaseScreen {

	/**
	 * Assigned in onCreate; addItem reads it, so slots can only be filled after onCreate has set
	 * it.
	 */
	private SkinFactory factory;
	/**
	 * Slot containers created in onCreate: hg1 to hg3 go in the upper row and hg4 and hg5 in the
	 * lower one, and addItem fills each.
	 */
	private HorizontalGroup hg1, hg2, hg3, hg4, hg5;
	private LabelGroup czLabel, dsLabel;
	private HorizontalGroup reward;
	private LabelGroup jhLabel;
	private TextButton closeButton;

	public ChuangzhenScreen(Game g) {
		super(g);

	}

	/**
	 * Turns one hero record into a 220-wide slot of three parts side by side: an 80-wide portrait,
	 * an 80-wide name and level block and a 60-wide action button, so 80+80+60 fills the width.
	 * The portrait drawable is "h" plus hero_code, so "npc1" gives "hnpc1". The parts join the
	 * group only at the end, so if a missing key throws, the slot keeps just its size and
	 * background.
	 */
	private void addItem(HorizontalGroup group, JSONObject jhero) {
		try {
			group.setSize(220, 80);
			group.setBackground(factory.getDrawable("p026"));
			// 图片
			Group icon = new Group();
			icon.setSize(80, 80);
			Group container = new Group(factory.getDrawable("p093"));
			container.setSize(70, 70);
			container.setPosition(5, 5);

			Image model = new Image(factory.getDrawable("h"
					+ jhero.getString("hero_code")));
			model.setPosition(5, 5);
			container.addActor(model);
			icon.addActor(container);

			// labels
			Group groupLabel = new Group();
			groupLabel.setSize(80, 80);

			VerticalGroup vg = new VerticalGroup(factory.getDrawable("p026"));
			vg.setSize(80, 65);
			vg.setPosition(0, 7.5f);
			// 名字
			LabelGroup name = new LabelGroup(jhero.getString("name"));
			name.setFontColor(Color.YELLOW);
			name.setScale(0.8f);
			name.setY(35);
			// 等级
			LabelGroup label = new LabelGroup("等级:" + jhero.getInt("lev"));
			label.setScale(0.7f);
			label.setY(5);
			vg.addActor(name);
			vg.addActor(label);
			groupLabel.addActor(vg);

			// 动作
			Group groupAcion = new Group();
			groupAcion.setSize(60, 80);
			Group action = new Group(factory.getDrawable("p054"));
			action.setSize(50, 50);
			action.setPosition(5, 15);
			Image ima = new Image(factory.getDrawable("p131"));
			ima.setPosition(10, 10);
			action.addActor(ima);
			groupAcion.addActor(action);

			// Only the inner 50x50 square gets the listener, so clicks on the portrait or the
			// labels do not reach chuang.
			action.addListener(chuang);
			group.addActor(icon);
			group.addActor(groupLabel);
			group.addActor(groupAcion);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The same instance goes to all five slots, so every slot shows identical data. If filling it
	 * fails, the exception is swallowed and shows up later as a JSONException inside addItem.
	 */
	private void addTogroup() {

		JSONObject jhero = new JSONObject();
		try {
			jhero.put("hero_code", "npc1");
			jhero.put("lev", 12);
			jhero.put("name", "role1");
		} catch (Exception e) {
		}
		addItem(hg1, jhero);
		addItem(hg2, jhero);
		addItem(hg3, jhero);
		addItem(hg4, jhero);
		addItem(hg5, jhero);
	}

	private SingleClickListener close = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.pop();
		}
	};
	private SingleClickListener chuang = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};
	private SingleClickListener jiangli = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};

	@Override
	protected void onCreate() {
		super.onCreate();

		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);

		Image bg = new Image(factory.getDrawable("p001"));
		stage.addActor(bg);
		Image frame = new Image(factory.getDrawable("p"));
		frame.setSize(760, 440);
		frame.setPosition(20, 20);
		stage.addActor(frame);

		closeButton = new TextButton("",
				factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(726, 416);
		closeButton.addListener(close);
		stage.addActor(closeButton);

		// 标题
		Image title = new Image(factory.getDrawable("p135"));
		// Centers the title: x is half the space left after taking the title width from the stage
		// width.
		title.setPosition((stage.getWidth() - title.getWidth()) / 2f, 390);
		stage.addActor(title);
		Image panel = new Image(factory.getDrawable("p103"));
		panel.setSize(730, 330);
		panel.setPosition(35, 38);

		// 黑色背景
		Image darkPanel = new Image(factory.getDrawable("p127"));
		darkPanel.setSize(710, 240);
		darkPanel.setPosition(45, 110);
		// Actors draw in the order they are added, so panel goes in before darkPanel to keep the
		// dark panel on top of it.
		stage.addActor(panel);
		stage.addActor(darkPanel);

		// 分割
		Image divider = new Image(factory.getDrawable("p129"));
		divider.setPosition(45, 42);
		stage.addActor(divider);

		VerticalGroup vg = new VerticalGroup();
		vg.setGravity(2);
		vg.setPosition(150, 38);
		czLabel = new LabelGroup("");
		czLabel.setY(0);
		czLabel.setScale(0.85f);
		dsLabel = new LabelGroup("");
		dsLabel.setScale(0.85f);
		vg.addActor(czLabel);
		vg.addActor(dsLabel);
		stage.addActor(vg);

		reward = new HorizontalGroup(factory.getDrawable("p124"));
		reward.setSize(180, 65);
		reward.addActor(new Image(factory.getDrawable("p133")));
		reward.setPosition(310, 43);
		stage.addActor(reward);
		reward.addListener(jiangli);

		HorizontalGroup hg = new HorizontalGroup();
		hg.setPosition(560, 43);
		Image back = new Image(factory.getDrawable("p128"));
		jhLabel = new LabelGroup("");
		hg.addActor(back);
		hg.addActor(jhLabel);
		stage.addActor(hg);

		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setSize(700, 90);
		horizontalGroup.setPosition(50, 256);
		horizontalGroup.setGravity(1);
		hg1 = new HorizontalGroup();
		hg2 = new HorizontalGroup();
		hg3 = new HorizontalGroup();
		horizontalGroup.addActor(hg1);
		horizontalGroup.addActor(hg2);
		horizontalGroup.addActor(hg3);

		stage.addActor(horizontalGroup);

		// The lower row is 450 wide at x=175, which is 50 + (700 − 450) / 2, so it sits centered
		// under the 700-wide upper row and holds two 220-wide slots.
		HorizontalGroup horizontalGroup2 = new HorizontalGroup();
		horizontalGroup2.setSize(450, 90);
		horizontalGroup2.setPosition(175, 162);
		horizontalGroup2.setGravity(1);
		hg4 = new HorizontalGroup();
		hg5 = new HorizontalGroup();
		horizontalGroup2.addActor(hg4);
		horizontalGroup2.addActor(hg5);
		stage.addActor(horizontalGroup2);

		addStage(stage);
		// This must come after the lines above, because addItem needs factory and hg1 to hg5 to
		// exist.
		addTogroup();
	}

}
