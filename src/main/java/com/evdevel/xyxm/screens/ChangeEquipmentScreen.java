/*
 * Lists the player's bag equipment for one equipment slot, lets one item be picked through
 * radio-style check boxes, and reports the pick when the screen closes. onCreate builds a
 * two-column grid, then on a background thread posts "getBag" with equiptype, stores each code's
 * count in counts, and selects the matching rows from the local equip table. Those rows go to
 * update on the render thread via Gdx.app.postRunnable. update adds one row per item whose count
 * is nonzero, may choose a tutorial target, and starts the tutorial. onClose hands the selected
 * and original codes to the listener, or pops the screen directly.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gameui.RadioGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.CheckBox;

import java.util.HashMap;
import java.util.Map;

public class ChangeEquipmentScreen extends UIScreen {
	private RadioGroup radioGroup;
	private GridLayout layout;
	private float w;
	/**
	 * Only the first check box that matches a tutorial rule is kept, because both rules in update
	 * require this to still be null.
	 */
	private Actor teachActor;//教学 点击对象
	/**
	 * Maps an equipment code to its bag count. The background thread fills it before update runs.
	 * update skips codes that are absent or map to 0.
	 */
	private Map<String, Integer> counts = new HashMap<String, Integer>();
	/**
	 * Sent with "getBag", used to choose the attribute label text and the Equip.TYPE, and also
	 * passed as the roleid argument of onChange.
	 */
	private int equiptype;//装备所属界面
	/**
	 * Passed to onChange as oldcode, next to the newly selected code.
	 */
	private String code;//装备原始Code
	/**
	 * This screen only calls onChange. The Runnable it passes pops the screen, so the screen stays
	 * open until the listener runs it.
	 */
	public  interface EquipListener{
		public void onUpdate(int roleid,String code);
		public void onClose();
		public void onUpdateSkill(int oldcode,int newcode,RoleData roleData);
		public void onChange(String newcode,String oldcode,Equip.TYPE type, int roleid,Runnable post);
	}
	private EquipListener listener;

	public ChangeEquipmentScreen(Game game, String code,int equiptype, EquipListener listener) {
		super(game, "p275");
		this.equiptype = equiptype;
		this.code = code;
		this.listener = listener;
	}
	//教程
	private void showTeachHint() {
		Script script = new Script();
		script.focus();
		script.say("HNPC1", true, "点击选择框选则更换的装备。");
		script.showClick(this.teachActor);
		script.say("HNPC1", true, "点击关闭按钮保存。");
		script.showClick(this.closeButton);
		script.scriptEnd();
		this.runScript(script, null);

	}
	@SuppressWarnings("unchecked")
	//后台通信成功 所得到的数据，更新ui
	private void update(final JSONArray jsonArray) throws Exception {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Integer bagCount = counts.get(jsonObject.getString("code"));
				if (bagCount == null || bagCount.intValue() == 0)//数量等于0 不显示
					continue;
				HorizontalGroup group = new HorizontalGroup(factory.getDrawable("p026"));
				group.setGravity(3);
				group.offx = 5;
				group.setSize(w, 80);

				HorizontalGroup cellGroup = new HorizontalGroup(factory.getDrawable("p093"));
				group.addActor(cellGroup);
				cellGroup.setSize(70, 70);
				Image image = new Image(factory.getDrawable(UserData.getImage(jsonObject)));
				cellGroup.addActor(image);
				
				VerticalGroup groupRight = new VerticalGroup(factory.getDrawable("p1015"));
				groupRight.setMargin(3);
				groupRight.offx = 5;
				groupRight.offy = -5;
				groupRight.setGravity(10);
				groupRight.setSize(200, 70);

				LabelGroup labelGroupname = new LabelGroup(jsonObject.getString("name"));
				labelGroupname.setFontColor(Color.ORANGE);
				labelGroupname.setScale(0.7f);

				HorizontalGroup hg = new HorizontalGroup();
				LabelGroup lgLevel = new LabelGroup("等级:" + jsonObject.getInt("level") + "级");
				lgLevel.setScale(0.6f);
				lgLevel.setWidth(120);
				LabelGroup lgStar = new LabelGroup("品级:" + jsonObject.getInt("star") + "品",
						factory.getStyle("default", Label.LabelStyle.class));
				lgStar.setSize(120, 28);
				lgStar.setScale(0.6f);
				hg.addActor(lgLevel);
				hg.addActor(lgStar);
				HorizontalGroup hg2 = new HorizontalGroup();
				hg2.setGravity(2);
				LabelGroup lbl1 = new LabelGroup(UserData.getEquipAttName(equiptype) + ":" + jsonObject.getInt("att"));
				lbl1.setWidth(200);
				lbl1.setScale(0.6f);
				hg2.addActor(lbl1);
				LabelGroup labelGroup1 = new LabelGroup("数量:" + bagCount);
				labelGroup1.setScale(0.6f);
				labelGroup1.setWidth(80);
				hg2.addActor(labelGroup1);
				groupRight.addActor(labelGroupname);
				groupRight.addActor(hg);
				groupRight.addActor(hg2);

				group.addActor(groupRight);

				Group group2 = new Group();
				CheckBox checkBox = new CheckBox();
				group2.setSize(checkBox.getWidth(), checkBox.getHeight());
				group2.addActor(checkBox);
				group.addActor(group2);
				// The check box carries the item code so onClose can read it back. Adding it to
				// radioGroup keeps at most one box selected.
				checkBox.setObject(jsonObject.getString("code"));
				radioGroup.add(checkBox);
				layout.add(group);
				
				// With teachid 3 the target is the first listed item of type 7, and with teachid 8
				// it is the first of type 4.
				if(UserData.teachid == 3 && teachActor == null && jsonObject.getInt("type") == 7){
					teachActor = checkBox;
				}else if(UserData.teachid ==8 && teachActor == null && jsonObject.getInt("type") == 4){
					teachActor = checkBox;
				}
			}
			if(teachActor != null)showTeachHint();
	}

	@Override
	public void onClose() {
		System.out.println("changeEquip    close");
		// No selection, or a selection without a code or listener, pops the screen at once without
		// reporting a change.
		CheckBox selected = (CheckBox) radioGroup.getSelect();
		if (selected != null) {
			String select = (String) selected.getObject();
			if (select != null && listener != null) {
				// The pop is deferred to the Runnable. Selecting "X" calls onChange("X", code,
				// ...) and the screen closes only when the listener runs it.
				listener.onChange(select, code,UserData.getEquipType(equiptype) ,equiptype ,new Runnable() {
					
					@Override
					public void run() {
						game.pop();
					}
				});
			}else{
				game.pop();
			}
		}else{
			game.pop();
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		radioGroup = new RadioGroup();
		Group contentGroup = getContentGroup();
		// The grid sits 20 px inside the content group on every side. Each row is half the grid
		// width minus 10 (w) and each cell is 90 high.
		layout = new GridLayout(-1, 2, contentGroup.getWidth() - 40, contentGroup.getHeight() - 40);
		w = layout.getWidth()/2 - 10;
		layout.setCeilheight(90);
		layout.setCeilwidth(layout.getWidth() / 2);
		layout.setPosition(20, 20);
		contentGroup.addActor(layout);

		// The blocking network post and the database query run off the render thread. UI work
		// comes back through Gdx.app.postRunnable because scene2d actors must be changed on the
		// render thread.
		new Thread() {
			public void run() {
				try {
					JSONArray jsonArray =(JSONArray) game.post("getBag",equiptype);
					// Cleared before refilling, so counts from an earlier response do not leak
					// into this one.
					counts.clear();
					// A null or empty bag skips the query, leaving the grid empty and no tutorial
					// running.
					if (jsonArray != null && jsonArray.length() > 0) {
						StringBuilder codes = new StringBuilder();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String code = jsonObject.getString("code");
							counts.put(code, jsonObject.getInt("count"));// key-code
																			// value-count
							// quotes are doubled so a code cannot break out of the SQL literal
							String quoted = code.replace("'", "''");
							// Builds the IN list, e.g. codes a and b'c give 'a','b''c'.
							if (codes.length() == 0)
								codes.append("'").append(quoted).append("'");
							else
								codes.append(",'").append(quoted).append("'");
						}
						final JSONArray array = SqliteHelper.getDatabase("xyxm.db").select("select * from equip where code in(" + codes + ")");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									update(array);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
}
