/*
 * Builds a dialog for upgrading one equipment item described by a JSON object. It shows the item's
 * icon, name, level, grade, attribute, description and gold price and, when the item names an
 * upgrade material, that material. onCreateContent fills one request object that the button hands
 * to upGrade. check() can disable the button on the level or gold test. A background
 * "getcountfrombag" query can also disable it when the material is missing. upGrade posts
 * "upgrade" on a new thread; on success it stores the returned balance, hides the dialog, calls
 * the listener's onUpdate then onClose, and sets UserData.isLev to true, while a refusal or
 * general failure sets it to false.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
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
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChangeEquipmentScreen;

public class LevupWeaponDialog extends UIDialog {
	/**
	 * Item data; keys read here are code, name, level, star, type, att, desc, upgrade and,
	 * optionally, upgradeCase.
	 */
	private JSONObject wp;
	private int needjinbi;
	private int type;
	private int hero_id;
	private LabelGroup infoGroup;
	private TextButton textbutton2;
	private ChangeEquipmentScreen.EquipListener listener;
	/**
	 * The item's "code" value, handed to listener.onUpdate after a successful upgrade.
	 */
	private String newcode;
	/**
	 * Set to the material's code when a matching row is found; otherwise it stays null.
	 */
	private String needcode = null;

	public LevupWeaponDialog(Game game, Object... args) {
		super(game, args);
	}

	/**
	 * The required level is compared with the lev of the first entry in UserData.myRoleDatas.
	 * Example: lev 10 against a required 12 gives the level message, and 12 against 12 passes. If
	 * the list is empty, the exception is printed and the button keeps its state.
	 */
	private void check() {
		try {
			int level = UserData.myRoleDatas.get(0).lev;
			boolean isupgrade = true;
			if (level < wp.getInt("level")) {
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
	 * A TimeroutException is only printed and leaves UserData.isLev unchanged; other failures show
	 * a retry toast and set it to false.
	 */
	private void upGrade(final JSONObject need) {
		new Thread() {
			public void run() {
				try {
					JSONObject rs = (JSONObject) game.post("upgrade", need);
					if (rs.getBoolean("rs")) {
						UserData.jinbi = rs.getInt("jinbi");
						hide();
						if (listener != null) {
							listener.onUpdate(type, newcode);
						}
						
						// The listener gets onUpdate first and then onClose, in that order.
						if (listener != null) {
							listener.onClose();
						}
						UserData.isLev = true;
					} else {
						ToastHelper.make().show(rs.getString("info"));
						UserData.isLev = false;
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					ToastHelper.make().show("升级失败,请重试!");
					UserData.isLev = false;
				}
			}
		}.start();

	}

	/**
	 * Forwards the close to the listener after the parent's own handling, when a listener was
	 * given.
	 */
	@Override
	protected void onClose() {
		super.onClose();
		if (listener != null) {
			listener.onClose();
		}
	}

	@Override
	protected void onCreateContent(VerticalGroup contentgroup, Object... args) {
		// Every step sits in one try, so a missing JSON key stops the build at that point: later
		// rows are not added and check() is not reached.
		try {
			contentgroup.setMargin(5f);
			contentgroup.setSize(550, 370);
			SkinFactory sf = SkinFactory.getSkinFactory();
			Image title = new Image(sf.getDrawable("p278"));
			title.setSize(150, 42);
			contentgroup.addActor(title);

			/** 参数 **/
			this.wp = (JSONObject) args[0];
			this.type = (Integer) args[1];
			this.hero_id = (Integer) args[2];
			this.listener = (ChangeEquipmentScreen.EquipListener) args[3];
			this.newcode = wp.getString("code");

			HorizontalGroup oneline = new HorizontalGroup();
			oneline.setSize(400, 98);
			oneline.setBackground(sf.getDrawable("p1015"));

			Group equipview = new Group();
			equipview.setSize(75, 75);
			equipview.setBackground(sf.getDrawable("p093"));

			/** 枪图标 **/
			String icon = UserData.getImage(wp);
			Image img = new Image(sf.getDrawable(icon));
			// The image keeps its drawable's own size, so centring uses that size within the 75x75
			// frame.
			img.setPosition((equipview.getWidth() - img.getWidth()) / 2, (equipview.getHeight() - img.getHeight()) / 2);
			equipview.addActor(img);
			oneline.addActor(equipview);

			VerticalGroup rightGroup = new VerticalGroup();// 右半部分
			rightGroup.setSize(310, 90);
			rightGroup.setMargin(1f);
			rightGroup.setGravity(10);
			{
				Label namelabel = new Label(wp.getString("name"), sf.getStyle("default", LabelStyle.class));
				namelabel.setSize(120, 28);
				namelabel.setColor(Color.ORANGE);
				rightGroup.addActor(namelabel);

				HorizontalGroup twoline = new HorizontalGroup();
				twoline.setSize(250, 28);
				twoline.setGravity(3);
				LabelGroup labelgroup2 = new LabelGroup("等级:" + wp.getInt("level") + "级", sf.getStyle(
						"default", LabelStyle.class));
				labelgroup2.setSize(110, 28);
				twoline.addActor(labelgroup2);

				LabelGroup labelgroup3 = new LabelGroup("品级:" + wp.getInt("star") + "品", sf.getStyle("default",
						LabelStyle.class));
				labelgroup3.setSize(110, 28);
				twoline.addActor(labelgroup3);

				rightGroup.addActor(twoline);

				HorizontalGroup threeline = new HorizontalGroup();
				{
					threeline.setSize(310, 28);
					threeline.setGravity(3);
					// The text is the attribute name looked up for the item's type, followed by
					// the att value.
					LabelGroup labelgroup = new LabelGroup(UserData.getEquipAttName(wp.getInt("type")) + ":"
							+ wp.getInt("att"));
					// The two labels of the level row are scaled here together with the attribute
					// label.
					labelgroup2.setScale(0.8f);
					labelgroup3.setScale(0.8f);
					labelgroup.setScale(0.8f);

					threeline.addActor(labelgroup);
					rightGroup.addActor(threeline);
				}
			}
			oneline.addActor(rightGroup);
			contentgroup.addActor(oneline);

			HorizontalGroup fourline = new HorizontalGroup();
			fourline.setGravity(10);
			fourline.setSize(400, 50);
			fourline.offx = 10;
			fourline.offy = -5;
			LabelGroup des = new LabelGroup("" + wp.getString("desc"), sf.getStyle("default", LabelStyle.class));
			des.setFontColor(Color.BLACK);
			des.setWrap(true);

			des.setScale(0.7f);
			des.setWidth(500);
			des.setHeight(50);
			fourline.addActor(des);
			contentgroup.addActor(fourline);

			HorizontalGroup fiveline = new HorizontalGroup();
			{
				fiveline.setGravity(3);
				fiveline.setSize(400, 74);
				fiveline.setMargin(20f);// 设置行间距
				fiveline.setBackground(sf.getDrawable("p127"));
				fiveline.offx = 10;
				fiveline.offy = -5;
				fiveline.addActor(new Image(sf.getDrawable("p115")));

				// 胡萝卜
				HorizontalGroup hpress = new HorizontalGroup();
				{
					hpress.setMargin(0f);
					Image hImage = new Image(sf.getDrawable("p114"));
					hpress.addActor(hImage);
					// The price comes from the item's "upgrade" key.
					needjinbi = wp.getInt("upgrade");
					final JSONObject need = new JSONObject();
					need.put("jinbi", needjinbi);
					need.put("pos", args[4]);
					LabelGroup needjinbiGroup = new LabelGroup("x" + needjinbi);
					needjinbiGroup.setFontColor(Color.BLACK);
					hpress.addActor(needjinbiGroup);
					fiveline.addActor(hpress);
					contentgroup.addActor(fiveline);

					// 升级所需道具
					if (wp.has("upgradeCase")) {
						Database db = SqliteHelper.getDatabase("xyxm.db");
						// Single quotes in the name are doubled so the name stays inside the SQL
						// string literal; for example, a'b is sent as 'a''b'.
						JSONArray jsonArray = db.select("select * from daojv where name='"
								+ wp.getString("upgradeCase").replace("'", "''") + "'");
						// The database is closed right after the select, and only the first
						// matching row is used.
						db.close();
						if (jsonArray.length() > 0) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							HorizontalGroup bPeel = new HorizontalGroup();
							bPeel.setMargin(0f);
							final String code = jsonObject.getString("code");
							Image bpressImage = new Image(sf.getDrawable(code));
							bPeel.addActor(bpressImage);
							final LabelGroup cs = new LabelGroup(jsonObject.getString("name") + "x1");
							bPeel.addActor(cs);
							fiveline.addActor(bPeel);
							need.put("daojv", code);
							needcode = code;
							// Bag count query runs on its own thread; any exception is ignored and
							// leaves the button as check() set it.
							new Thread() {
								public void run() {
									try {
										JSONArray array = new JSONArray();
										array.add(code);
										JSONArray rs = (JSONArray) game.post("getcountfrombag", array);
										// Disables the button when the reply is empty or the first
										// count is 0 or less; a count of 1 leaves it alone. Unlike
										// check(), this path turns the material label red but does
										// not grey the button.
										if (rs.length() <= 0 || rs.getJSONObject(0).getInt("count") <= 0) {
											cs.setFontColor(Color.RED);
											textbutton2.setTouchable(Touchable.disabled);
										}

									} catch (Exception e) {
									}
								}
							}.start();
						}
					}

					infoGroup = new LabelGroup("");
					infoGroup.setWidth(130);
					infoGroup.setAlignment(8);
					infoGroup.setFontColor(Color.RED);
					// Remaining request fields; together with jinbi, pos and the optional daojv,
					// these form the full body posted by upGrade.
					need.put("code", wp.getString("code"));
					need.put("hero_id", hero_id);
					need.put("type", type);

					// The message label and the button share this row, so a blocking reason shows
					// beside the button.
					HorizontalGroup dd = new HorizontalGroup();
					{
						dd.setGravity(3);
						dd.setWidth(350);
						dd.addActor(infoGroup);

					}
					textbutton2 = new TextButton(sf.getDrawable("p102"), "blue");
					dd.addActor(textbutton2);
					contentgroup.addActor(dd);
					textbutton2.addListener(new SingleClickListener() {
						@Override
						public void onClicked(InputEvent event, float x, float y) {
							upGrade(need);
						}
					});
					// Runs last, after infoGroup, textbutton2 and needjinbi have all been
					// assigned.
					check();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
