/*
 * Shows the pill-making screen: three tabs hold pills read from the danyao table of xyxm.db,
 * sorted by type 10, 11 or 12 and filled in with name, star, desc and att from UserData.codeMap.
 * Each item has a button that opens DanyaoMakeDialog, and that dialog's callback runs run() to
 * refresh the jinbi label. onCreate must build the three grids before getPill, because getPill
 * only fills grids already in gvs. A tutorial runs when UserData.teachid is 9: createItem keeps
 * the dy01 item's button, getPill shows a script pointing at it, and the script's end sets teachid
 * to 10 and opens a reward dialog, whose onLingqu shows the next tip.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：炼丹房 <br>
 */
public class DanyaofangScreen extends UIScreen implements Runnable {
	/**
	 * One grid per tab, in tab order, so index i here matches tab i and getList(i).
	 */
	private List<GridLayout> gvs = new ArrayList<GridLayout>();

	/**
	 * Labels of the three tabs, in the same order as the type 10, 11 and 12 lists.
	 */
	private String[] tabFont = { "力量丹", "绝技丹", "法术丹" };
	private LabelGroup jinbiGroup;
	private LabelGroup lingshiGroup;
	private ArrayList<JSONObject> strenthPill = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> skillPill = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> magicPill = new ArrayList<JSONObject>();
	/**
	 * Holds the map that UserData.codeMap points to when the screen is built; addToList looks up
	 * each row's code here.
	 */
	private Map<String, JSONObject> codeMap = UserData.codeMap;
	/**
	 * Button of the dy01 item while the tutorial is at step 9; set in createItem and set back to
	 * null when the tutorial script finishes.
	 */
	private Actor teackActor;
	public DanyaofangScreen(Game game) {
		super(game, "p154");
	}

	/**
	 * Only acts at tutorial step 10, which the make-pill script sets just before the reward dialog
	 * that calls this.
	 */
	private void showEquipPillTip() {
		if (UserData.teachid == 10) {
			Script script = new Script();
			script.focus();
			script.say("HNPC2", true, "刚刚得到了一颗丹药！让我们赶快前往正殿把刚刚制造完成的丹药装备起来吧！");
			script.scriptEnd();
			super.runScript(script, null);
		}
	}

	private void showMakePillTip() {
		if (UserData.teachid == 9) {
			// The script needs a target for showClick, so it runs only if createItem found a dy01
			// item.
			if(teackActor != null){
				Script script = new Script();
				script.focus();
				script.say("HNPC2", true, "点击制造按钮就可以制造丹药，但需要注意制造丹药都需要消耗一定的素材，而高级的丹药制造更需要低级的丹药进行合成。");
				script.showClick(teackActor);
				script.cancelFocus();
				script.waitDialogClose();
				// Runs after the dialog closes: it moves the tutorial to step 10 and drops the
				// target so the tip is not shown again, then opens the reward.
				script.run(new Runnable() {

					@Override
					public void run() {
						UserData.teachid = 10;
						teackActor = null;
						showReward();
					}
				});
				script.scriptEnd();
				super.runScript(script, null);
			}

		}
	}

	/**
	 * Puts the catalogue fields into the row object itself, then adds it. A row whose code is not
	 * in codeMap is dropped. If any field lookup throws, the error is printed and the row is left
	 * out.
	 */
	private void addToList(List<JSONObject> list, JSONObject temp) {
		try {
			String code = temp.getString("code");
			JSONObject object = codeMap.get(code);
			if (object == null) {
				return;
			}
			temp.put("name", object.getString("name"));
			temp.put("star", object.getInt("star"));
			temp.put("desc", object.getString("desc"));
			temp.put("att", object.getInt("att"));
			list.add(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one 350x80 row: icon frame, a text column (name, then level and star, then
	 * attribute), and a clickable make button. Any exception makes it return null.
	 */
	private Actor createItem(final JSONObject obj) {
		HorizontalGroup hg = null;
		try {
			hg = new HorizontalGroup(factory.getDrawable("p1015"));
			hg.setGravity(3);
			hg.offx = 2;
			hg.setSize(350, 80);

			// 物品框
			HorizontalGroup il = new HorizontalGroup(factory.getDrawable("p093"));
			hg.addActor(il);
			il.setSize(70, 70);
			il.addActor(new Image(factory.getDrawable(UserData.getImage(obj))));
			
			// 信息
			VerticalGroup vg = new VerticalGroup();
			vg.setMargin(3);
			vg.offx = 2;
			vg.offy = -5;
			vg.setGravity(10);
			vg.setSize(210, 70);
			LabelGroup lg;
			lg = new LabelGroup(obj.getString("name"));
			lg.setFontColor(Color.ORANGE);
			lg.setScale(0.7f);
			vg.addActor(lg);

			HorizontalGroup hl = new HorizontalGroup();
			// Level and star lines appear only when the row has those keys; rows from addToList
			// always carry star.
			if (obj.has("level")) {
				LabelGroup lg1 = new LabelGroup("等级:" + obj.getInt("level") + "级");
				lg1.setScale(0.6f);
				lg1.setWidth(120);
				hl.addActor(lg1);
			}
			if (obj.has("star")) {
				LabelGroup lg2 = new LabelGroup("品级:" + obj.getInt("star") + "品", factory.getStyle("default", Label.LabelStyle.class));
				lg2.setSize(120, 28);
				lg2.setScale(0.6f);
				hl.addActor(lg2);
			}
			vg.addActor(hl);

			HorizontalGroup horizontalGroup = new HorizontalGroup();
			horizontalGroup.setMargin(0);
			horizontalGroup.setGravity(2);
			if (obj.has("att")) {
				// The attribute name comes from the row's type, so pills of the same type share
				// one label, followed by the att value.
				LabelGroup groupLabel = new LabelGroup(UserData.getEquipAttName(obj.getInt("type")) + ":"
						+ obj.getInt("att"));
				groupLabel.setWidth(150);
				groupLabel.setScale(0.6f);
				horizontalGroup.addActor(groupLabel);
			}
			vg.addActor(horizontalGroup);
			hg.addActor(vg);

			Group group = new Group();
			group.setSize(60, 60);
			Image image = new Image(factory.getDrawable("p054"));
			group.addActor(image);
			Image image2 = new Image(factory.getDrawable("p208"));
			group.addActor(image2);

			// Centres the overlay on its backing image; with a 60-wide base and a 40-wide overlay,
			// x = (60 - 40) / 2 = 10.
			image2.setPosition((image.getWidth() - image2.getWidth()) / 2, (image.getHeight() - image2.getHeight()) / 2);

			hg.setSize(350, 80);
			hg.addActor(group);

			Group extendG = new Group();
			hg.addActor(extendG);

			group.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The runnable refreshes the coin label after a make, and the onClose override
					// passes the close on to the screen so that waitDialogClose in the tutorial
					// script can carry on.
					showDialog(new DanyaoMakeDialog(game, obj, new Runnable() {
						
						@Override
						public void run() {
							DanyaofangScreen.this.run();
						}
					}) {
						@Override
						protected void onClose() {
							super.onClose();
							DanyaofangScreen.this.onDialogClosed();
						}
					});
					// Stops the click here so it does not also reach the row's parent actors.
					event.cancel();
				}
			});
			// Case is ignored, so "DY01" also matches; if several rows match, the last one built
			// becomes the target.
			if(UserData.teachid == 9 && obj.getString("code").equalsIgnoreCase("dy01")){
				teackActor = group;
			}
		} catch (Exception e) {
			e.printStackTrace();
			hg = null;
		}
		return hg;
	}

	/**
	 * Reads every danyao row, sorts rows into the three lists by type and ignores other types,
	 * then clears each grid and fills it from its list. Database errors are printed, and the grids
	 * are then built from whatever was read.
	 */
	private void getPill() {
		Database db = SqliteHelper.getDatabase("xyxm.db");
		try {
			String sql = "select * from danyao ";
			JSONArray rs = db.select(sql);
			for (int i = 0; i < rs.length(); i++) {
				JSONObject temp = rs.getJSONObject(i);
				switch (temp.getInt("type")) {
				case 10:// 力量丹
					addToList(strenthPill, temp);
					break;
				case 11:// 绝技丹
					addToList(skillPill, temp);
					break;
				case 12:// 法术丹
					addToList(magicPill, temp);
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < gvs.size(); i++) {
			GridLayout gv = gvs.get(i);
			gv.clearLayout();
			ArrayList<JSONObject> list = getList(i);
			for (JSONObject obj : list) {
				gv.add(createItem(obj));
			}
		}
		// The tip is shown only once createItem has found the tutorial target.
		if(teackActor != null ){
			showMakePillTip();
		}
	}
	
	/**
	 * Builds a reward with ulid -1 and data "dy01*1"; if a put fails, the error is swallowed and
	 * the dialog opens anyway.
	 */
	private void showReward(){
		JSONObject libao = new JSONObject();
		try {
			libao.put("ulid", -1);
			libao.put("data", "dy01*1");
		} catch (Exception e) {
		}
		showDialog(new LibaoDialog(game, libao) {
			@Override
			public void onLingqu(JSONObject json, LibaoDialog ld, JSONArray rs) {
				showEquipPillTip();
			}
		});
	}

	/**
	 * Maps a tab index to its list; any index other than 0 to 2 returns null.
	 */
	public ArrayList<JSONObject> getList(int i) {
		ArrayList<JSONObject> list = null;
		switch (i) {
		case 0:
			list = strenthPill;
			break;
		case 1:
			list = skillPill;
			break;
		case 2:
			list = magicPill;
			break;
		}
		return list;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Tab tab = new Tab();
		for (int i = 0; i < 3; i++) {
			VerticalGroup vg = new VerticalGroup();
			vg.setSize(760, 300);
			// If the grid is 740 wide, each of the two columns is 370 wide, and each row is 90
			// high.
			GridLayout grid = new GridLayout(-1, 2, 740, 260);
			grid.setCeilheight(90);
			grid.setCeilwidth(grid.getWidth() / 2);
			grid.setName("" + i);
			gvs.add(grid);
			vg.addActor(grid);
			TabItem tabitem = new TabItem(tabFont[i], vg);
			tabitem.setName(i + "");
			tab.addItem(tabitem);
		}

		// Centres the tab bar across the content group, 40 units from the bottom.
		tab.setPosition((getContentGroup().getWidth() - tab.getWidth()) / 2, 40);
		getContentGroup().addActor(tab);

		HorizontalGroup hgroup = new HorizontalGroup();
		hgroup.setGravity(3);
		Image lingshiImage = new Image(factory.getDrawable("p252"));
		Image jinbiImage = new Image(factory.getDrawable("p114"));

		jinbiGroup = new LabelGroup(UserData.jinbi + "");
		lingshiGroup = new LabelGroup(UserData.lingshi + "");

		lingshiGroup.setWidth(100);
		jinbiGroup.setWidth(100);
		hgroup.addActor(lingshiImage);
		hgroup.addActor(lingshiGroup);
		hgroup.addActor(jinbiImage);
		hgroup.addActor(jinbiGroup);

		hgroup.setPosition(60, 23);
		// The currency bar goes on stage1, not inside the content group, so it stays fixed while
		// tabs change.
		stage1.addActor(hgroup);
		// Comes last because it fills the grids created above.
		getPill();
	}

	@Override
	public void run() {
		jinbiGroup.setText(UserData.jinbi + "");
	}

}
