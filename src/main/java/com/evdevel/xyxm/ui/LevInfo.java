/*
 * A 340 by 200 card that stacks three rows: the wrapped info text on a scaled background strip, a
 * cost row, and a row with one image for each goods entry that Tools.getGoodsPercent returns for
 * skinID.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.graphics.Color;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.utils.Tools;

public class LevInfo extends VerticalGroup {
	public LevInfo(String skinID, String info) {
		final SkinFactory factory = SkinFactory.getSkinFactory();
		setBackground(factory.getDrawable("p1015"));
		setGravity(10);
		offx = 10;
		offy = -10;
		setSize(340, 200);
		HorizontalGroup lineGroup = new HorizontalGroup(factory.getDrawable("p010"));
		lineGroup.setGravity(3);
		lineGroup.offx = 10;
		lineGroup.offy = 0;
		lineGroup.setSize(300, 120);
		lineGroup.setPosition(50, 100);
		PrintLabel label = new PrintLabel(info, Res.skin.res);
		label.setWrap(true);
		// The label wraps at 450, but its strip is scaled by 0.7, so the text is about 315 wide on
		// screen.
		label.setWidth(450);
		lineGroup.addActor(label);
		lineGroup.setScale(0.7f);
		lineGroup.sx = 0.7f;
		addActor(lineGroup);
		
		HorizontalGroup costGroup = new HorizontalGroup();
		costGroup.setGravity(3);
		Label label2 = new Label("消耗兔粮:");
		label2.setColor(Color.BLACK);
		costGroup.addActor(label2);
		//消耗兔粮
		costGroup.addActor(new Label("1"));
		costGroup.setScale(0.8f);
		addActor(costGroup);
		
		HorizontalGroup goodsGroup = new HorizontalGroup();
		goodsGroup.setGravity(3);
		Label label3 = new Label("有可能获得:");
		label3.setColor(Color.BLACK);
		goodsGroup.addActor(label3);
		goodsGroup.setScale(0.8f);
		// Only the first element of each entry is used, as a drawable name; the other elements are
		// ignored here.
		for (Object[] objects : Tools.getGoodsPercent(skinID)) {
			String key = objects[0].toString();
			goodsGroup.addActor(new Image(factory.getDrawable(key)));
		}
		addActor(goodsGroup);
	}
}
