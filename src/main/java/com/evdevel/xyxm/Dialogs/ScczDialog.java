/*
 * Shows a preview of the items a purchase gives, plus a button that opens ChongzhiScreen.
 * onCreateContent parses the reward string passed as params[0] with getGoodsInfo and lays out
 * eight slots in two rows of four, building each slot with createItem. The factory field is set in
 * onCreateContent before the first createItem call, and createItem depends on it.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChongzhiScreen;

public class ScczDialog extends UIDialog {

	/**
	 * Null until onCreateContent assigns it; createItem must not run earlier.
	 */
	SkinFactory factory;

	public ScczDialog(Game game, Object param) {
		super(game, param);
	}

	/**
	 * Builds a 60x60 slot; a null item leaves the slot empty. An icon wider than 50 is shrunk to
	 * 50x50 and centred, and the count is drawn at 0.7 scale in orange at the bottom-right corner.
	 */
	private Actor createItem(JSONObject itemjson) {
		Group item = new Group(factory.getDrawable("p010"));
		item.setSize(60, 60);
		if (itemjson != null) {
			String image = UserData.getImage(itemjson);
			Image icon = new Image(factory.getDrawable(image));
			if (icon.getWidth() > item.getWidth() - 10)
				icon.setSize(item.getWidth() - 10, item.getHeight() - 10);
			item.addActor(icon);
			icon.setPosition((item.getWidth() - icon.getWidth()) / 2,
					(item.getHeight() - icon.getHeight()) / 2);
			LabelGroup num;
			try {
				num = new LabelGroup(itemjson.getString("count"), "num1");
				num.setScale(0.7f);
				num.setFontColor(Color.ORANGE);
				num.setPosition(item.getWidth() - num.getWidth() - 2, 2);
				item.addActor(num);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	
	/**
	 * Parses comma-separated code*count pairs. For example, "a01*3,b02*1" gives two objects, each
	 * with its code, its count, and a type taken from codeMap or the string "-1" when the code is
	 * unknown. A piece without exactly one '*' is skipped. A count that is not a number throws
	 * inside the try, so that object is still added, but with only its type.
	 */
	public static JSONArray getGoodsInfo(String giveItems){
		JSONArray allRewards = new JSONArray();
		String[] goods = giveItems.split(",");
		for(String good:goods){
			String[] item = good.split("\\*");
			if(item.length==2){
				// The lookup uses the trimmed code, but the untrimmed item[0] is what gets stored
				// under "code".
				JSONObject jsonObject = UserData.codeMap.get(item[0].trim());
				JSONObject json = new JSONObject();
				try {
					if(jsonObject!=null){
						json.put("type", jsonObject.getInt("type"));
					}else{
						json.put("type", "-1");
					}
					json.put("count", Integer.parseInt(item[1]));
					json.put("code", item[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				allRewards.add(json);
			}
		}
		return allRewards;
	}

	@Override
	protected void onCreateContent(VerticalGroup vGroup, Object... params) {
		vGroup.setSize(550, 350);
		vGroup.setMargin(-5);
		
		JSONArray allReward = getGoodsInfo((String)params[0]);
		
		factory = SkinFactory.getSkinFactory();
		Image di = new Image(factory.getDrawable("tp025"));
		vGroup.add(di);
		di.setPosition(-30, 0);
		VerticalGroup contentGroup = new VerticalGroup();
		HorizontalGroup head = new HorizontalGroup(factory.getDrawable("p153"));
		head.setSize(196, 40);
		head.addActor(new Image(factory.getDrawable("tp019")));
		vGroup.addActor(head);
		VerticalGroup vgroup = new VerticalGroup();
		vgroup.addActor(new Image(factory.getDrawable("sccz01")));
		HorizontalGroup hGroup1 = new HorizontalGroup();
		// Indices 0 to 3 fill the first row and 4 to 7 the second. Indices past the array's length
		// give empty slots, and rewards beyond the eighth are not shown.
		for (int i = 0; i < 4; i++) {
			JSONObject itemjson =null;
			try {
				itemjson = i<allReward.length()?allReward.getJSONObject(i):null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			hGroup1.addActor(createItem(itemjson));
		}
	
		HorizontalGroup hGroup2 = new HorizontalGroup();
		for (int i = 4; i < 8; i++) {
			JSONObject itemjson =null;
			try {
				itemjson = i<allReward.length()?allReward.getJSONObject(i):null;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			hGroup2.addActor(createItem(itemjson));
		}

		vgroup.addActor(hGroup1);
		vgroup.addActor(hGroup2);
		contentGroup.addActor(vgroup);
		TextButton btn = new TextButton("", "blue");
		btn.setWidth(130);
		btn.setImageText(factory.getDrawable("p271"));

		contentGroup.addActor(btn);
		vGroup.addActor(contentGroup);
		vGroup.addActor(btn);
		

		btn.addListener(new SingleClickListener() {
			private boolean flag = false;

			// Hides this dialog and pushes the recharge screen onto the game.
			public void onClicked(InputEvent event, float x, float y) {
				if (flag)
					return;
				hide();
				game.push(new ChongzhiScreen(game));
			}

		});
	}
}
