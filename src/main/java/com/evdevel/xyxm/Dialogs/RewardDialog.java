/*
 * Shows a popup for a single reward described by a JSON object: the item's icon, a label reading
 * name x count, and a close button. The constructor hands the object to init, and init builds a
 * centred group and adds it to the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.UserDatas.UserData;

public class RewardDialog extends Dialog {
	public static interface OpenListener{
		void onOpen(JSONObject view, JSONObject item,JSONObject info);
	}
	/**
	 * Shared listener for the close button that simply hides the dialog.
	 */
	private SingleClickListener close= new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			hide();
		}
	};
	
	public RewardDialog(JSONObject object) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		// If init throws, for example because "type" or "count" is missing, the trace is printed
		// and the dialog keeps whatever was added before the failure.
		try {
			init(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void init(JSONObject object) throws Exception{
		SkinFactory factory = SkinFactory.getSkinFactory();
		
		Group group = new Group();
		group.setSize(424,256);
		VerticalGroup vGroup = new VerticalGroup();
		vGroup.setSize(400, 234);
		group.addActor(vGroup);
		vGroup.setBackground(factory.getDrawable("p038"));
		vGroup.addActor(new Image(factory.getDrawable("thuode")));
		HorizontalGroup hGroup = new HorizontalGroup();
		hGroup.setSize(300, 98);
		hGroup.setBackground(factory.getDrawable("p010"));
		hGroup.setMargin(20);
		// A type of -1 shows a fixed drawable instead of looking up the item's own image through
		// UserData.getImage.
		Actor itemActor = object.getInt("type")==-1?new Image(factory.getDrawable("p114")):new Image(factory.getDrawable(UserData.getImage(object)));
		hGroup.addActor(itemActor);
		/**
		 * 显示物品信息
		 */
		JSONObject json = null;
		// The name is only looked up when "code" is present and found in UserData.codeMap. Code
		// "a" named "Gold" with count 5 gives "Goldx5"; otherwise the label is just "x5".
		if(object.has("code")){
			json = UserData.codeMap.get(object.getString("code"));
		}
		
		hGroup.addActor(json!=null?new LabelGroup(json.getString("name")+"x"+object.getString("count")):new LabelGroup("x"+object.getString("count")));
		vGroup.addActor(hGroup);
		
		Button button = new Button(factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
		// Placed near the upper-right corner of the 424x256 group.
		button.setPosition(353,195);
		button.addListener(close);
		group.addActor(button);
		
		// Centres the group on the screen; on an 800x480 screen it lands at (188, 112).
		group.setPosition((Gdx.graphics.getWidth() - group.getWidth()) / 2,
				(Gdx.graphics.getHeight() - group.getHeight()) / 2);
		addActor(group);
	}
}
