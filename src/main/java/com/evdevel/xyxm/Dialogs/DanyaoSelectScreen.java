/*
 * Lists the pills the player owns and feeds the picked one to a hero when the screen closes.
 * onCreate builds the grid and radio group, then getDanyao fetches the list on a worker thread and
 * hands it to showDanyao on the render thread, which adds one row with a checkbox per pill. When
 * the tutorial step is 10, the first checkbox becomes the target of the T10 guide script. onClose
 * sends the selected pill to eat, which posts it in the background, copies the returned stats into
 * the RoleData and calls the onEat hook.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gameui.RadioGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.UIScreen;
import com.evdevel.xyxm.ui.CheckBox;

public class DanyaoSelectScreen extends UIScreen {
	private RadioGroup radioGroup;
	private GridLayout layout;
	private Actor teachActor;	//教学时指向的那个按钮
	private RoleData roleData;
	/**
	 * Row width, set in onCreate to half the grid width minus 10 so each row fits inside its
	 * half-width cell.
	 */
	private float w;
	public DanyaoSelectScreen(Game game, RoleData roleData) {
		super(game, "p224");
		this.roleData=roleData;
	}
	
	/**
	 * Points at the tutorial checkbox, then at the close button, and when the script finishes
	 * clears teachid and teachActor, so a later rebuild of the rows picks no new target.
	 */
	private void T10() {
		Script script = new Script();
		script.focus();
		if (teachActor != null) {
			script.say("HNPC2", true, "点击选择丹药");
			script.showClick(teachActor);
			script.say("HNPC2", true, "点击关闭按钮保存");
			script.showClick(closeButton);
			script.run(new Runnable() {

				@Override
				public void run() {
					UserData.teachid = 0;
					teachActor = null;
				}
			});
		}
		script.scriptEnd();
		runScript(script, null);
	}

	/**
	 * danyao is the config object stored on the checkbox; its code, type and att are sent with the
	 * hero id, and on success the returned dfashu, dliliang and djueji overwrite the hero's
	 * values.
	 */
	private void eat(final JSONObject danyao) {
		new Thread() {
			public void run() {
				try {
					JSONObject request=new JSONObject();
					request.put("hero_id", roleData.hero_id);
					request.put("code", danyao.getString("code"));
					request.put("type", danyao.getInt("type"));
					request.put("att", danyao.getInt("att"));
					JSONObject response = (JSONObject) game.post("eatdanyao",
							request);
					if (response != null) {
						if (response.getBoolean("rs")) {
							JSONObject data=response.getJSONObject("data");
							roleData.dfashu=data.getInt("dfashu");
							roleData.dliliang=data.getInt("dliliang");
							roleData.djueji=data.getInt("djueji");
							onEat(danyao.getString("code"));
						}else{
							ToastHelper.make().show(response.getString("info"));
						}
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					ToastHelper.make().show("获取丹药失败,请重试");
				}
				// Runs after success, server refusal and failure alike.
				game.pop();
			};
		}.start();
	}

	private void getDanyao() {
		new Thread() {
			public void run() {
				try {
					// Blocks this worker thread on the request; a null reply is turned into an
					// exception so it gets the same toast as a failed call.
					final JSONArray response = (JSONArray) game.post("getalldanyao",
							Integer.valueOf(1));
					if (response != null) {
						// The actors are built on the render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								showDanyao(response);
							}
						});
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					ToastHelper.make().show("获取丹药失败,请重试");
				}
			};
		}.start();
	}

	private void showDanyao(JSONArray danyao) {
		layout.clearLayout();
		for (int i = 0; i < danyao.length(); i++) {
			try {
				JSONObject object = danyao.getJSONObject(i);
				// Name, star, type and att come from the local code table keyed by the entry's
				// code, while the count comes from the server entry; an entry that throws here or
				// below is logged and skipped, and the loop goes on.
				JSONObject cfg = UserData.codeMap.get(object.getString("code"));

				HorizontalGroup group = new HorizontalGroup(
						factory.getDrawable("p026"));
				group.setGravity(3);
				group.offx = 5;
				group.setSize(w, 80);
				HorizontalGroup iconGroup = new HorizontalGroup(
						factory.getDrawable("p093"));
				group.addActor(iconGroup);
				iconGroup.setSize(70, 70);
				Image image = new Image(factory.getDrawable(cfg
						.getString("code")));
				iconGroup.addActor(image);

				VerticalGroup group2 = new VerticalGroup(
						factory.getDrawable("p019"));
				group2.setMargin(3);
				group2.offx = 5;
				group2.offy = -5;
				group2.setGravity(10);
				group2.setSize(200, 70);
				LabelGroup label = new LabelGroup(cfg.getString("name"));
				label.setFontColor(Color.ORANGE);
				label.setScale(0.7f);

				LabelGroup label2 = new LabelGroup("品级:" + cfg.getInt("star")
						+ "品");
				label2.setScale(0.6f);
				HorizontalGroup group3 = new HorizontalGroup();
				group3.setGravity(2);
				LabelGroup label3 = new LabelGroup(UserData.getEquipAttName(cfg
						.getInt("type"))
						+ ":" + cfg.getInt("att"));
				label3.setWidth(100);
				label3.setScale(0.6f);
				group3.addActor(label3);
				LabelGroup label4 = new LabelGroup("数量:" + object.getInt("count"));
				label4.setWidth(100);
				label4.setScale(0.6f);
				group3.addActor(label4);

				group2.addActor(label);
				group2.addActor(label2);
				group2.addActor(group3);
				group.addActor(group2);

				CheckBox checkBox = new CheckBox();
				Group group4 = new Group();
				group4.setSize(checkBox.getWidth(), checkBox.getHeight());
				group4.addActor(checkBox);
				group.addActor(group4);

				// The checkbox carries the config object, which onClose reads back as the pill to
				// eat.
				checkBox.setObject(cfg);
				radioGroup.add(checkBox);
				layout.add(group);
				// Only the first checkbox built while teachid is 10 becomes the tutorial target.
				if (teachActor == null && UserData.teachid == 10) {
					teachActor = checkBox;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (teachActor != null) {
			T10();
		}
	}

	@Override
	public void onClose() {
		// With no selection the screen closes through super.onClose; with one, super.onClose is
		// not called here and eat runs game.pop() once its request ends.
		CheckBox checkBox = (CheckBox) radioGroup.getSelect();
		if (checkBox != null) {
			JSONObject danyao = (JSONObject) checkBox.getObject();
			try {
				eat(danyao);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.make().show("吃内丹失败");
				super.onClose();
			}
		} else {
			super.onClose();
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Group group = getContentGroup();
		layout = new GridLayout(-1, 2, group.getWidth() - 40,
				group.getHeight() - 40);
		// Cells are half the grid width wide and 90 high, so two rows share each line.
		w = layout.getWidth() / 2 - 10;
		layout.setCeilheight(90);
		layout.setCeilwidth(layout.getWidth() / 2);
		layout.setPosition(20, 20);
		group.addActor(layout);

		radioGroup = new RadioGroup();
		getDanyao();
	}

	/**
	 * Called on the worker thread after a successful eat, with the pill's code; it does nothing
	 * here and subclasses may override it.
	 */
	public void onEat(String code) {

	}

}
