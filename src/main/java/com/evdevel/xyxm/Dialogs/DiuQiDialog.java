/*
 * Confirms discarding the selected items and reports the outcome. The constructor hands the item
 * array and numbers to the superclass, and onCreateContent reads them back from args into the
 * selldata and total fields, so sell depends on that method having run. The OK button calls sell,
 * which posts both fields on a worker thread; a reply with rs true updates the stored jinbi, hides
 * the dialog and passes the sold array to SellCallback.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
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
import com.evdevel.xyxm.UserDatas.UserData;

/**
 * 丢弃确认对话框
 */
public class DiuQiDialog extends UIDialog {
	private JSONArray selldata;
	private int total;
	private SellCallback callback;

	public DiuQiDialog(Game game, SellCallback callback, JSONArray selldata,
			int count, int total) {
		super(game, selldata, count, total);
		// callback is set only after super returns, so it is read later, from sell.
		this.callback = callback;
	}
	/**
	 * 丢弃方法
	 */
	private void sell() {
		new Thread() {
			@SuppressWarnings("static-access")
			public void run() {
				JSONObject sell = new JSONObject();
				try {
					sell.put("total", total);
					sell.put("selldata", selldata);
					try {
						JSONObject response = (JSONObject) game.post("sell",
								sell);
						// A null reply or rs false gives the retry toast, a timeout is only
						// logged, and a JSON error while building the request or reading the reply
						// also gives the retry toast.
						if (response != null && response.getBoolean("rs")) {
							int jinbi = response.getInt("jinbi");
							JSONArray arr = response.getJSONArray("sold");
							UserData.jinbi = jinbi;
							hide();
							callback.onSuccess(arr);
							ToastHelper.make().showWithAction("丢弃成功!");
						} else {
							ToastHelper.make().show("丢弃失败，请重试");
						}
					} catch (TimeroutException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					ToastHelper.make().show("丢弃失败，请重试");
				}
			};
		}.start();
	}

	@Override
	protected void onCreateContent(VerticalGroup contentGroup, Object... args) {
		// The fields are filled from the content arguments: args[0] as the item array and args[1]
		// as total.
		selldata = (JSONArray) args[0];
		System.out.println(selldata);
		total = (Integer) args[1];
		SkinFactory factory = SkinFactory.getSkinFactory();
		contentGroup.setMargin(20);
		LabelGroup g2 = new LabelGroup("是否丢弃所选中的物品?");
		g2.setFontColor(Color.BLACK);
		contentGroup.addActor(g2);
		HorizontalGroup group = new HorizontalGroup();
		group.addActor(new Image(factory.getDrawable("p114")));
		group.addActor(new LabelGroup("x" + total));
		TextButton btn_ok = new TextButton(factory.getDrawable("p1018"));

		contentGroup.addActor(btn_ok);

		btn_ok.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				sell();
			}
		});

	}

	/**
	 * Receives the sold array from a successful discard, after the dialog hides.
	 */
	public interface SellCallback {
		void onSuccess(JSONArray sold);
	}
}
