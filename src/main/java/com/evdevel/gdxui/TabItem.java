/*
 * Pairs a tab's title strip with the page Group it shows. Each constructor builds the title as a
 * 43-pixel-high nine-patch VerticalGroup. The title's width is its content plus padding, and the
 * content is an image, a scaled LabelGroup, or a black Label at 0.9 font scale. addListener and
 * setName forward to the title, which is where Tab receives clicks and reads the index.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.resource.SkinFactory;

public class TabItem {
	public Group content;// 页面
	public VerticalGroup title; // 选项卡
	public TabItem(TextureRegion skin,Group c){
		// The nine-patch fixes 20 pixels on the left and right and none on the top or bottom, so
		// only the middle stretches as the width changes.
		NinePatch texture = new NinePatch(SkinFactory.getSkinFactory().get("y002", TextureRegion.class), 20,20,0,0);
		title = new VerticalGroup(texture);
		title.setHeight(43);
		// Width is the image width plus 40 pixels of padding. A 60-pixel region gives a 100-pixel
		// title.
		title.setWidth(skin.getRegionWidth()+40);
		title.addActor(new Image(skin));
		content = c;
	}

	public TabItem(String t,float scale, Group c) {
		NinePatch texture = new NinePatch(SkinFactory.getSkinFactory().get("y002", TextureRegion.class), 20,20,0,0);
		title = new VerticalGroup(texture);
		title.setHeight(43);

		LabelGroup ltitle = new LabelGroup(t,SkinFactory.getSkinFactory().getStyle("green", LabelStyle.class));
		 ltitle.setScale(scale);
		ltitle.setFontColor(Color.BLACK);
		title.setWidth(ltitle.getWidth()+30);
		title.addActor(ltitle);
		content = c;
	}
	public TabItem(String t, Group c) {
		NinePatch texture = new NinePatch(SkinFactory.getSkinFactory().get("y002", TextureRegion.class), 20,20,0,0);
		title = new VerticalGroup(texture);
		title.setHeight(43);

		Label ltitle = new Label(t,SkinFactory.getSkinFactory().getStyle("default", LabelStyle.class));
		ltitle.setColor(Color.BLACK);
		ltitle.setFontScale(0.9f);
		// The font scale is set before getPrefWidth is read, so the width reflects the scaled
		// text.
		title.setWidth(ltitle.getPrefWidth() + 40);
		title.addActor(ltitle);
		content = c;
	}

	public void addListener(ClickListener l) {
		title.addListener(l);
	}

	/**
	 * Tab parses this name as the item's index when the title is clicked.
	 */
	public void setName(String name) {
		title.setName(name);
	}
}
