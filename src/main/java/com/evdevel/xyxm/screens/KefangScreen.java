/*
 * Lists companions from a static table and lets the player unlock them through the server, with an
 * in-screen tutorial step. The constructor collects the codes of heroes the player already has.
 * onCreate then builds one row per table entry, using buyable to decide whether each is owned,
 * unlockable or locked. It stops after the first role whose required stage has not yet been
 * passed. Clicking an unlockable row posts to the server on a background thread; on success the
 * role is stored locally and the row is updated on the render thread. When teachid is 4, T4
 * highlights the first row, and T4_1 continues once that unlock succeeds.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.List;

public class KefangScreen extends UIScreen {

	/**
	 * Hero codes of owned roles, filled in the constructor and read by buyable to mark a row as
	 * already unlocked.
	 */
	private List<String> codes = new ArrayList<String>();
	/**
	 * The first row's button area, which the tutorial points at.
	 */
	private Actor teachActor;

	// {"code","名称",...,解锁所需关卡,金币数量,技能,门派,"解锁条件","描述"}
	private static Object[][] roles = {
			// 第一个看最后一个字段描述是显示完成的任务，后面一个是介绍这个人情况的描述
			{ "npc2", "兔吒", 1, 5, 5, 2, 0, 1, 6, 100, "tx1101", 1, "剧情加入",
					"哪吒转世，擅长剑法，攻守兼备。必杀技一字长龙更是可以击杀一条直线的多个敌人" },
			{ "js09", "狐王", 1, 8, 8, 2, 0, 10, 10, 100, "tx1201", 2, "打败昆仑山最终BOSS后加入",
					"身体强壮，攻击力颇高，擅长站桩，有一骑当千的实力。必杀技横扫千军，可同时打击多个自己身边的敌人。" },
			{ "js10", "犬戎先锋官", 1, 6, 6, 6, 0, 1, 25, 1000, "tx0401", 1, "打败恩州驿最终BOSS后加入",
					"狡猾凶险，防御能力高超，必杀技噬灵斩不仅可以斩杀敌人，更带有吸血效果，拥有极强的生存能力。" },
			{ "js11", "兔奎", 1, 4, 5, 9, 0, 1, 45, 10000, "tx0601", 3, "打败渑池县最终BOSS后加入",
					"鬼魅之王，法术高超，可以释放群体治疗技能，无论在什么样的队伍中都是福利向的角色。" },
			{ "js12", "通天教主", 1, 7, 7, 4, 0, 1, 85, 20000, "tx0301", 1, "打败太师府最终BOSS后加入",
					"剑法登峰造极，有御剑的本领。必杀技御剑诀，攻击力高范围大，敌人无不闻风丧胆。" },
			{ "js13", "纣兔", 1, 7, 6, 5, 0, 1, 125, 30000, "tx1301", 1, "打败朝歌最终BOSS后加入",
					"长相土肥圆，必杀技确是很黄很暴力，倒是应征了那句话：不要被外表所蒙骗。" },
			{ "js14", "狐妲己", 1, 8, 2, 8, 0, 1, 165, 40000, "tx1401", 2, "打败鹿台最终BOSS后加入",
					"长得又干又瘦，攻击力却极高，为人阴险，必杀技为巨大的光束炮，能贯穿所有挡在前面的敌人。" } };

	/**
	 * Non-null only while the tutorial started by T4 is running; unlock checks it to decide
	 * whether to continue with T4_1.
	 */
	Script script;

	public KefangScreen(Game game) {
		super(game, "p947");
		// Lineup roles count only when pos >= 0, while every reserve role is added below.
		for (RoleData rd : UserData.myRoleDatas) {
			if (rd.pos >= 0) {
				codes.add(rd.hero_code);
			} // 上阵
		}
		for (RoleData rd : UserData.bufRoleDatas) {
			codes.add(rd.hero_code);
		} // 替补

	}

	/**
	 * Tutorial step 4: points at the first row's button and pauses the script until a successful
	 * unlock calls T4_1.
	 */
	private void T4() {
		script = new Script();
		script.focus();
		script.say("HNPC2", true, "点击上阵就可以把我也装备起来了,增加队伍的整体实力!");
		if (teachActor != null)
			script.showClick(teachActor);
		script.scriptWait(); // 等待
		runScript(script, null);
	}

	/**
	 * Continues the script created by T4, so it relies on script being non-null. After queuing the
	 * reward dialog it ends the script, notifies the main script, and clears the field so later
	 * unlocks skip the tutorial.
	 */
	private void T4_1() {
		script.say("HNPC1", true, "随着等级的提升能够同时上阵的人数也会随之增加!");
		script.run(new Runnable() {

			@Override
			public void run() {
				JSONObject data = new JSONObject(); // 弹出送礼对话框
				try {
					data.put("ulid", -1);
					data.put("data", "jinbi*1500,jingyan*1600");
				} catch (Exception e) {

				}

				LibaoDialog dialog = new LibaoDialog(game, data) {// 弹出领礼对话框

					@Override
					public void onLingqu(JSONObject rs, LibaoDialog dialog, JSONArray data) {

					}
				};
				showDialog(dialog);
			}
		});
		script.scriptEnd();
		script.scriptNotify(); // 告诉主脚本，指引结束
		script = null;
	}

	private int buyable(String code, int money, int needguanqia) {
		if (codes.contains(code)) {
			return 0;
		}
		if (UserData.guanqia > needguanqia)
			return 1;
		return -1;
	}

	private void unlock(final JSONObject senddata, final Image img) {
		// The network call runs off the render thread, and actor changes are posted back with
		// Gdx.app.postRunnable.
		new Thread() {
			@Override
			public void run() {
				JSONObject data;
				try {
					data = (JSONObject) game.post("unlockrole", senddata);
					try {

						// rs true means the server granted the role. The role is saved to the
						// local xyxm.db database before the row is updated.
						if (data.getBoolean("rs")) {
							Database db = SqliteHelper.getDatabase("xyxm.db");
							UserData.addRole(data.getJSONObject("role"), db);
							db.close();
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									// img's parent is the row's manage group. Switching it to the
									// p079 background and disabling touch keeps the same row from
									// being unlocked twice.
									HorizontalGroup hg = (HorizontalGroup) img.getParent();
									hg.setBackground(factory.getDrawable("p079"));
									hg.setTouchable(Touchable.disabled);
									img.setDrawable(factory.getDrawable("s01"));
									if (script != null) {
										UserData.teachid = 0;// 改回来
										T4_1();// 教学4
									}
								}
							});
						} else {
							// When rs is false, the player is told the companion limit has been
							// reached.
							ToastHelper.make().show("伙伴数已达最大!");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.make().show("解锁失败,请重试");
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Group group = getContentGroup();
		// The grid fills the content group minus a 20-pixel margin at (10, 10). Each cell is 140
		// pixels high, while each row group is 120.
		GridLayout gl = new GridLayout(-1, 1, group.getWidth() - 20, group.getHeight() - 20);
		float width = gl.getWidth() - 10;
		gl.setCeilheight(140);// 一行
		gl.setCeilwidth(gl.getWidth() - 5);
		gl.setPosition(10, 10);
		group.addActor(gl);
		boolean droped = false;
		int i = 0;
		// Rows are added in table order until the first role whose required stage (index 8) is at
		// least guanqia. That role is still shown, and the loop stops before the next one. With
		// guanqia 30, npc2, js09, js10 and js11 are listed and js12 onward are not.
		for (Object[] data : roles) {
			if (droped)
				break;
			if ((Integer) data[8] >= UserData.guanqia)// 不是最低等级，下一个是drop
				droped = true;
			// Index 0 is the hero code, 9 the gold amount and 8 the required stage. With guanqia
			// 30, js10 (needs 25) gives 1 and js11 (needs 45) gives -1, because the stage must be
			// strictly above.
			int buyable = buyable(data[0] + "", (Integer) data[9], (Integer) data[8]);
			HorizontalGroup hg = new HorizontalGroup();
			hg.setGravity(3);
			hg.offx = 5;
			hg.setSize(width, 120);

			HorizontalGroup hgtx = new HorizontalGroup(factory.getDrawable("p093"));
			hg.addActor(hgtx);
			hgtx.setSize(85, 85);

			Image tx = new Image(factory.getDrawable("h" + data[0]));
			tx.setSize(70, 70);
			hgtx.addActor(tx);

			HorizontalGroup right = new HorizontalGroup(factory.getDrawable("p052"));
			right.setGravity(3);
			right.setWidth(480);

			VerticalGroup vgun = new VerticalGroup();
			vgun.setMargin(3);
			vgun.offx = 5;
			vgun.offy = -5;
			vgun.setGravity(10);
			vgun.setSize(330, 100);
			right.addActor(vgun);

			LabelGroup name = new LabelGroup(data[1] + "");
			name.setFontColor(Color.GREEN);
			HorizontalGroup unlock = new HorizontalGroup();
			LabelGroup labeltj=new LabelGroup("解锁条件:",Color.DARK_GRAY);
			unlock.addActor(labeltj);
			unlock.setScale(0.7f);
			unlock.addActor(new LabelGroup(data[12].toString(), Color.BLACK));
			HorizontalGroup desc = new HorizontalGroup();
			desc.setGravity(10);
			desc.setHeight(100 - 30);
			LabelGroup labelms = new LabelGroup("描述:", Color.DARK_GRAY);
			labelms.setScale(0.7f);
			desc.addActor(labelms);
			LabelGroup ld=new LabelGroup(data[13] + "", Color.BLACK);
			ld.setScale(0.7f);
			ld.setAlignment(10);
			ld.setWidth(620);
			ld.setWrap(true);
			desc.addActor(ld);
			vgun.addActor(name);
			vgun.addActor(unlock);
			vgun.addActor(desc);
			hg.addActor(right);
			// The unlock request carries the table's code, skill, name and menpai fields; a failed
			// put is ignored.
			final JSONObject senddata = new JSONObject();
			try {
				senddata.put("code", data[0]);
				senddata.put("skill", data[10]);
				senddata.put("name", data[1]);
				senddata.put("menpai", data[11]);
			} catch (Exception e) {
			}
			HorizontalGroup manage;
			
			// Only unlockable rows get a click listener. Owned rows show s01 and locked rows show
			// a greyed s02, both on the p079 background.
			if (buyable == 1) {// 可解锁
				manage = new HorizontalGroup(factory.getDrawable("p078"));
				final Image image = new Image(factory.getDrawable("s02"));
				manage.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						unlock(senddata, image);
					}
				});
				manage.addActor(image);
			} else {
				manage = new HorizontalGroup(factory.getDrawable("p079"));
				Image image;
				if (buyable == -1) {
					image = new Image(factory.getDrawable("s02"));
					image.setColor(Color.GRAY);
				} else {// 已解锁
					image = new Image(factory.getDrawable("s01"));
				}
				manage.addActor(image);
			}
			Group one = new Group();
			one.setSize(manage.getWidth(), manage.getHeight());
			one.addActor(manage);
			hg.addActor(one);
			gl.add(hg);
			// The first row's button becomes the tutorial target whatever its state.
			if (i == 0) {
				teachActor = manage;
			}
			i++;
		}
		// T4 runs after the rows are built, so teachActor is already set for showClick.
		if (UserData.teachid == 4) {
			T4();
		}

	}
}
