/*
 * Builds a dialog that shows one hero skill (icon, name, level, attribute lines, description) with
 * its upgrade price, and asks the server to upgrade the skill when the button is pressed.
 * onCreateContent reads the skill, hero, skill index and listener from args, builds the rows,
 * fills the request object and finally calls check(), which greys out and disables the button when
 * the skill's level is above the hero's or the balance in UserData.jinbi is below the price.
 * upGrade posts "upgradeskill" on a new thread and, on success, stores the returned balance,
 * notifies the listener and hides the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChangeEquipmentScreen;

public class LevupSkillDialog extends UIDialog {

	private SkillData skill;
	private RoleData hero;
	/**
	 * Price from skill.getLevupJinbi(), assigned inside onCreateContent before check() compares it
	 * with UserData.jinbi.
	 */
	private int needjinbi;
	/**
	 * Red label in the price row that receives the reason the upgrade is blocked; it stays empty
	 * when the upgrade is allowed.
	 */
	private LabelGroup infoGroup;
	private TextButton textbutton2;
	private int skillindex;// 技能编号
	private ChangeEquipmentScreen.EquipListener listener;

	public LevupSkillDialog(Game game, Object... args) {
		super(game, args);
	}

	/**
	 * The level test runs first, so when both tests fail only the level message shows. Example:
	 * skill.lev 5 and hero.lev 4 gives the level message whatever the balance, while equal levels
	 * pass because 5 > 5 is false.
	 */
	private void check() {
		try {
			boolean isupgrade = true;
			if (skill.lev > hero.lev) {
				isupgrade = false;
				infoGroup.setText("等级不够");
			} else if (UserData.jinbi < needjinbi) {
				isupgrade = false;
				infoGroup.setText("胡萝卜不足");
			}

			if (!isupgrade) {
				textbutton2.setTouchable(Touchable.disabled);
				textbutton2.setColor(Color.GRAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The request runs on its own thread so the click handler returns at once. A TimeroutException
	 * is only printed with no toast, and any other exception shows a retry toast.
	 */
	private void upGrade(final JSONObject need) {
		new Thread() {
			public void run() {
				try {
					JSONObject rs = (JSONObject) game.post("upgradeskill", need);
					if (rs.getBoolean("rs")) {
						// The balance is replaced by the server's value rather than reduced
						// locally by needjinbi.
						UserData.jinbi = rs.getInt("jinbi");
						if (listener != null) {
							// Passes the skill's lev field as it stands when the response arrives;
							// nothing in this method changes it.
							listener.onUpdateSkill(skillindex, skill.lev, hero);
						}
						hide();
					} else {
						ToastHelper.make().show(rs.getString("info"));
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					ToastHelper.make().show("升级失败,请重试!");
				}
			}
		}.start();

	}

	@Override
	protected void onCreateContent(VerticalGroup contentgroup, Object... args) {
		contentgroup.setMargin(5f);
		contentgroup.setSize(550, 380);
		SkinFactory sf = SkinFactory.getSkinFactory();
		Image title = new Image(sf.getDrawable("p116"));
		title.setSize(150, 42);
		contentgroup.addActor(title);

		/** 参数 **/
		this.skill = (SkillData) args[0];
		this.hero = (RoleData) args[1];
		this.skillindex = (Integer) args[2];
		this.listener = (ChangeEquipmentScreen.EquipListener) args[3];

		HorizontalGroup oneline = new HorizontalGroup();
		oneline.setSize(400, 98);
		oneline.setBackground(sf.getDrawable("p1015"));

		Group equipview = new Group();
		equipview.setSize(75, 75);
		equipview.setBackground(sf.getDrawable("p093"));

		/** 技能图标 **/
		Image img = new Image(sf.getDrawable(skill.icon));
		img.setSize(64, 64);
		// Centres the 64x64 icon in the 75x75 frame: (75 - 64) / 2 = 5.5 on each axis.
		img.setPosition((equipview.getWidth() - img.getWidth()) / 2, (equipview.getHeight() - img.getHeight()) / 2);
		equipview.addActor(img);
		oneline.addActor(equipview);

		VerticalGroup rightGroup = new VerticalGroup();// 右半部分
		rightGroup.setSize(310, 90);
		rightGroup.setMargin(1f);
		rightGroup.setGravity(10);
		{
			Label namelabel = new Label(skill.name);
			namelabel.setSize(120, 28);
			namelabel.setColor(Color.ORANGE);
			rightGroup.addActor(namelabel);

			HorizontalGroup twoline = new HorizontalGroup();
			{
				twoline.setSize(250, 28);
				twoline.setGravity(3);
				LabelGroup labelgroup = new LabelGroup("等级:" + skill.lev + "级");
				labelgroup.setSize(110, 28);
				twoline.addActor(labelgroup);
				labelgroup.setScale(0.7f);
				rightGroup.addActor(twoline);
			}

			HorizontalGroup threeline = new HorizontalGroup();
			{
				threeline.setSize(310, 28);
				threeline.setGravity(3);
				// One scaled label per attribute string; an empty list leaves this row empty.
				for (String att : skill.getAtt()) {
					LabelGroup labelgroup1 = new LabelGroup(att);
					labelgroup1.setWidth(120);
					labelgroup1.setScale(0.7f);
					threeline.addActor(labelgroup1);
				}
				rightGroup.addActor(threeline);
			}
		}
		oneline.addActor(rightGroup);
		contentgroup.addActor(oneline);

		HorizontalGroup fourline = new HorizontalGroup();
		fourline.setGravity(10);
		fourline.setSize(400, 74);
		fourline.setBackground(sf.getDrawable("p127"));
		fourline.offx = 10;
		fourline.offy = -5;
		fourline.setGravity(10);
		LabelGroup des = new LabelGroup(skill.des, sf.getStyle("default", LabelStyle.class));
		des.setFontColor(Color.BLACK);
		des.setWrap(true);
		des.setScale(0.8f);
		des.setWidth(440);
		des.setHeight(80);
		fourline.addActor(des);

		contentgroup.addActor(fourline);

		HorizontalGroup fiveline = new HorizontalGroup();
		{
			fiveline.setGravity(3);
			fiveline.setSize(400, 74);
			fiveline.setMargin(20f);// 设置行间距
			fiveline.setBackground(sf.getDrawable("p010"));
			fiveline.offx = 10;
			fiveline.offy = -5;
			fiveline.addActor(new Image(sf.getDrawable("p115")));

			// 胡萝卜
			HorizontalGroup hpress = new HorizontalGroup();
			{
				hpress.setMargin(0f);
				Image hImage = new Image(sf.getDrawable("p114"));
				hpress.addActor(hImage);
				needjinbi = skill.getLevupJinbi();
				// Final so the click listener below can capture it; its fields are filled a few
				// lines further down.
				final JSONObject need = new JSONObject();
				LabelGroup needjinbiGroup = new LabelGroup("x" + needjinbi);
				needjinbiGroup.setFontColor(Color.BLACK);
				hpress.addActor(needjinbiGroup);
				fiveline.addActor(hpress);
				contentgroup.addActor(fiveline);
				infoGroup = new LabelGroup("");
				infoGroup.setWidth(130);
				infoGroup.setAlignment(8);
				infoGroup.setFontColor(Color.RED);
				fiveline.addActor(infoGroup);
				// Any failure while filling the request is swallowed, so the request can be sent
				// with fewer fields.
				try {
					need.put("jinbi", needjinbi);
					need.put("skilllev", skill.lev);
					need.put("hero_id", hero.hero_id);
					need.put("skillindex", skillindex);
				} catch (Exception e) {
				}

				textbutton2 = new TextButton(sf.getDrawable("p102"), "blue");
				contentgroup.addActor(textbutton2);
				textbutton2.addListener(new SingleClickListener() {
					@Override
					public void onClicked(InputEvent event, float x, float y) {
						upGrade(need);
					}
				});
				// Must come last, because it reads infoGroup, textbutton2 and needjinbi, which are
				// all set above.
				check();
			}

		}

	}

}
