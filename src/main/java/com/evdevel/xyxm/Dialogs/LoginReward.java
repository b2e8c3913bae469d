/*
 * Daily login reward dialog. It parses the data string with Tools.getGoodsCount, keeps only the
 * first entry's count, and shows a title, an icon, a tip stating that amount and a claim button. A
 * click posts the count to "mrdl" on the thread handling the click. On success it stores the
 * returned lingshi in UserData, refreshes the account display and hides the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.Tools;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.List;

public class LoginReward extends UIDialog {

	public LoginReward(Game game, String data) {
		super(game, true, new Object[] { data });
	}

	@Override
	protected void onCreateContent(VerticalGroup area, Object... params) {
		// The string must yield at least one entry whose second element is an Integer; otherwise
		// get(0) or the cast throws while the dialog is being built.
		List<Object[]> datas = Tools.getGoodsCount((String) params[0]);
		final int count = (Integer) datas.get(0)[1];
		String mrdlcode = (String) datas.get(0)[0];
		VerticalGroup all = new VerticalGroup();
		area.setSize(500, 340);
		SkinFactory f = SkinFactory.getSkinFactory();

		HorizontalGroup bg = new HorizontalGroup(f.getDrawable("p153"));
		bg.setSize(196, 40);

		Image toti = new Image(f.getDrawable("tp022"));
		bg.addActor(toti);
		area.addActor(bg);

		VerticalGroup labelGroup = new VerticalGroup(f.getDrawable("p136"));
		Image imageIcon = new Image(f.getDrawable("tp024"));
		labelGroup.addActor(imageIcon);

		labelGroup.setSize(150, 150);
		all.addActor(labelGroup);
		final TextButton lingquButton = new TextButton();
		lingquButton.setWidth(160);
		lingquButton.setImageText(f.getDrawable("tp020"));
		all.addActor(lingquButton);
		area.addActor(all);

		// The same count is quoted for today and tomorrow.
		LabelGroup tip = new LabelGroup("今日可领取" + count + "金萝卜，明日还可以领取" + count + "金萝卜");
		tip.setFontColor(Color.RED);
		tip.setScale(0.8f);
		all.addActor(tip);
		all.addActor(lingquButton);
		lingquButton.addListener(new SingleClickListener() {
			// Set while a request is in flight, so clicks during that time are ignored.
			private boolean flag =false;
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if(!flag){
					flag = true;
					try {
						// The post blocks the click handler until the server replies or times out.
						JSONObject result = (JSONObject) game.post("mrdl", count);
						if (result.getBoolean("rs")) {
							ToastHelper.make().show("领取成功!");
							UserData.lingshi = result.getInt("lingshi");
							game.getScreen().updateAccount();
							hide();
						} else {
							ToastHelper.make().show("领取失败，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (TimeroutException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						ToastHelper.make().show("领取失败，请重试");
					}
					// Reset after every outcome, caught exceptions included, so the player can try
					// again.
					flag = false;
				}
			}
		});
	}
}
