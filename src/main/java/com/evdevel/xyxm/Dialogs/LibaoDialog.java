/*
 * Shows a gift-package dialog built from the JSONObject passed as its first parameter: a header
 * image, an optional "libao_name" label, one row per rewarded good parsed from the "data" string,
 * and a claim button. getActors builds the rows and also fills the shared reward array and, for a
 * positive experience reward, jingyanReward with a precomputed level and remainder. lingqu later
 * posts that array with the package's "ulid" to "lingqulibao" on a new thread. On success it
 * copies the returned totals and jingyanReward into UserData, then hides the dialog and calls the
 * subclass's onLingqu. show() runs a guided-click script when the data carries "temp" or
 * "xuanguan", so the matching screen setter must be called first.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.Tools;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.XuanguanScreen;
import com.evdevel.xyxm.screens.ZhengdianScreen;

import java.util.ArrayList;
import java.util.List;

public abstract class LibaoDialog extends UIDialog {
	public TextButton lingquButton;
	private JSONObject data;
	// when set, closing the dialog does not claim the gift
	private boolean onlyClose = false;
	/**
	 * Rebuilt on each getActors call with one {code, count} object per parsed good, including
	 * goods that get no visible row; lingqu sends it unchanged.
	 */
	private JSONArray reward;
	/**
	 * Stays null unless the package gives more than zero experience; lingqu only updates the
	 * role's level and experience when it is set.
	 */
	private JSONObject jingyanReward;
	private XuanguanScreen xuanguanScreen;
	private ZhengdianScreen zhengdianScreen;
	/**
	 * Needs zhengdianScreen to be set; the script highlights the claim button first and then the
	 * screen's close button, in that order.
	 */
	private void guideZhengdian() {
		Script script = new Script();
		script.focus();
		script.showClick(lingquButton);// 显示并且响应点击事件
		script.showClick(zhengdianScreen.closeButton);
		script.scriptEnd();
		zhengdianScreen.runScript(script, null);
		
	}
	private void guideXuanguan() {
		Script script = new Script();
		script.focus();
		script.showClick(lingquButton);// 显示并且响应点击事件
		script.scriptEnd();
		xuanguanScreen.runScript(script, null);
		
	}
	
	

	/**
	 * Each entry from Tools.getGoodsCount is read as [code, count]. Codes in UserData.codeMap take
	 * the config's name, image and type, a few fixed codes get built-in names, and any other code
	 * still goes into reward but gets no row. Any exception ends the loop quietly, leaving only
	 * the rows and reward entries built so far.
	 */
	private List<Actor> getActors(String str) {
		List<Actor> actors = new ArrayList<Actor>();
		reward = new JSONArray();
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		try {
			for (Object[] objects : Tools.getGoodsCount(str)) {
				HorizontalGroup horizontalGroup = new HorizontalGroup();
				horizontalGroup.setMargin(20);
				horizontalGroup.setGravity(3);

				String name = null;
				String imgName = null;
				String code = objects[0].toString();
				JSONObject cfg = UserData.codeMap.get(objects[0]);
				JSONObject p = new JSONObject();
				p.put("code", code);
				p.put("count", objects[1]);
				// The object is added before its fields are complete; the puts below change the
				// same object already in the array.
				reward.add(p);
				if (cfg != null) {// 道具
					name = cfg.getString("name");
					imgName = UserData.getImage(cfg);
					p.put("type", cfg.getInt("type"));
				} else {
					if (code.equals("jinbi")) {
						name = "胡萝卜";
					} else if (code.equals("jingyan")) {
						name = "经验";
						// Example: a reward of 50, with getJingyan(lev) returning 100 and the role
						// holding 30, gives a running total of 180; getlev and getLeftJingyan
						// split that total into the new level and the leftover count.
						int jingyan = Integer.parseInt(objects[1].toString());
						// A zero or negative amount keeps the raw count and leaves jingyanReward
						// unset.
						if (jingyan > 0) {
							RoleData myroledata = UserData.myRoleDatas.get(0);
							jingyan += UserData.getJingyan(myroledata.lev) + myroledata.jingyan;
							p.put("lev", UserData.getlev(jingyan));
							// For experience, the server receives the leftover amount within the
							// new level, not the raw reward.
							p.put("count", UserData.getLeftJingyan(jingyan));
							jingyanReward = p;
						}
					} else if (code.equals("shengwang")) {
						name = "声望";
						imgName = "p253";
					} else if (code.equals("daliwan")) {
						name = "兔粮";
						imgName = "p254";
					} else if (code.equals("lingshi")) {
						name = "金萝卜";
						imgName = "p252";
					}
				}
				

				// "jinbi" has a name but no image, so its 60x30 slot stays empty and the name
				// column still lines up with the other rows.
				if (name != null) {
					HorizontalGroup temp = new HorizontalGroup();
					temp.setMargin(0);
					temp.setGravity(3);
					temp.setWidth(130);

					HorizontalGroup temp2 = new HorizontalGroup();
					temp2.setWidth(60);
					temp2.setHeight(30);
					temp.addActor(temp2);

					if (imgName != null) {
						Image image = new Image(skinFactory.getDrawable(imgName));
						skinFactory.getDrawable(imgName);
						temp2.addActor(image);
					}

					LabelGroup labelGroup = new LabelGroup(name); // 名字
					labelGroup.setFontColor(Color.BLACK);
					temp.addActor(labelGroup);

					horizontalGroup.addActor(temp);
					horizontalGroup.addActor(new LabelGroup("x" + objects[1].toString()));

					actors.add(horizontalGroup);
				}
			}
		} catch (Exception e) {
		}

		return actors;
	}

	@Override
	protected void onClose() {
		// data is null until onCreateContent runs, so closing before then claims nothing.
		if (!onlyClose && data != null) {
			lingqu(data);
		}
	}

	@Override
	protected void onCreateContent(VerticalGroup dialog, Object... params) {
		try {
			dialog.setMargin(20);
			dialog.setSize(450, 10);
			// params[0] must be a JSONObject with a "data" string; lingqu later also reads its
			// "ulid".
			data = (JSONObject) params[0];

			SkinFactory skinFactory = SkinFactory.getSkinFactory();

			Image head = new Image(skinFactory.getDrawable("thuode"));
			dialog.addActor(head);

			HorizontalGroup namegroup = new HorizontalGroup();
			namegroup.setGravity(1);
			namegroup.setWidth(250);
			if (data.has("libao_name")) {
				LabelGroup labelGroup = new LabelGroup(data.getString("libao_name") + "一个");// 名字
				labelGroup.setFontColor(Color.BLACK);
				namegroup.addActor(labelGroup);
			}

			dialog.addActor(namegroup);

			VerticalGroup labelGroup = new VerticalGroup(skinFactory.getDrawable("p1015"));
			labelGroup.setGravity(3);
			labelGroup.setSize(350, 90);
			labelGroup.offx = 20;
			List<Actor> actors = getActors(data.getString("data"));
			for (Actor actor : actors) {
				labelGroup.addActor(actor);
			}
			labelGroup.setHeight(labelGroup.getHeight() + 10);
			dialog.addActor(labelGroup);

			Group temp = new Group();

			lingquButton = new TextButton(skinFactory.getDrawable("p188"), "blue");
			temp.setSize(lingquButton.getWidth(), lingquButton.getHeight());
			temp.addActor(lingquButton);

			dialog.addActor(temp);
			dialog.setHeight(dialog.getHeight() + 40);

			lingquButton.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent event, float x, float y) {
					lingqu(data);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The post runs off the UI thread. A JSON error while building the request is only printed and
	 * the post still goes ahead. A false "rs" is thrown so it reaches the retry toast. A timeout
	 * is only printed, with no toast.
	 */
	private void lingqu(final JSONObject libao) {
		new Thread() {
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("ulid", libao.getInt("ulid"));
					json.put("reward", reward);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					JSONObject result = (JSONObject) game.post("lingqulibao", json);
					// Server totals replace the local values instead of being added to them.
					if (result.getBoolean("rs")) {
						UserData.jinbi = result.getInt("jinbi");
						UserData.shengwang = result.getInt("shengwang");
						UserData.lingshi = result.getInt("lingshi");
						UserData.daliwan = result.getInt("daliwan");
						if (jingyanReward != null) {
							RoleData myroledata = UserData.myRoleDatas.get(0);
							myroledata.lev = jingyanReward.getInt("lev");
							myroledata.jingyan = jingyanReward.getInt("count");
						}

						ToastHelper.make().show("领取成功");
						hide();
						// The subclass receives the same reward array that was sent to the server.
						onLingqu(libao, LibaoDialog.this,reward);

					} else {
						throw new Exception();
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					ToastHelper.make().show("领取失败,请重试");
				}
			}
		}.start();

	}
	public abstract void onLingqu(JSONObject data,LibaoDialog dialog,JSONArray reward) ;
	
	public LibaoDialog(Game game, Object... data) {
		super(game, true,data);
	}
	
	

	public void setOnlyClose(boolean onlyClose) {
		this.onlyClose = onlyClose;
	}
	
	

	public XuanguanScreen getXuanguanScreen() {
		return xuanguanScreen;
	}


	public void setXuanguanScreen(XuanguanScreen xuanguanScreen) {
		this.xuanguanScreen = xuanguanScreen;
	}


	public ZhengdianScreen getZhengdianScreen() {
		return zhengdianScreen;
	}


	public void setZhengdianScreen(ZhengdianScreen zhengdianScreen) {
		this.zhengdianScreen = zhengdianScreen;
	}


	@Override
	public void show(Stage stage) {
		super.show(stage);
		// The two checks are independent, so data carrying both keys starts both scripts.
		if(data.has("temp")) {
			guideZhengdian();
		}
		if (data.has("xuanguan") ) {
			guideXuanguan();
		}
		
	}
}
