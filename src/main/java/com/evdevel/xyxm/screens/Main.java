/*
 * Builds the game's main hub screen and keeps it in step with the player's progress held in the
 * static UserData fields. fcs() builds a background stage of clickable buildings that each push
 * another screen, and onCreate() adds the status bar, gift-pack icons, the pulsing sortie button
 * and the bottom buttons on top of it. onReshow() runs each time the screen comes back to the
 * front: it refreshes the labels and pack icons, then uses UserData.teachid, teach and guanqia to
 * pick which tutorial Script to run. onCreate() must run before update(), onReshow() or the pack
 * methods, because those use the labels, reward group and building fields it creates. The chat and
 * gonggao handlers take pushed messages and forward them to the chat and notice panels.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.Scripts.Script;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.NewMenuDialog;
import com.evdevel.xyxm.Dialogs.UserInfoDialog;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.ChatPanel;
import com.evdevel.xyxm.ui.IconEffect;
import com.evdevel.xyxm.ui.NoticePanel;

/**
 * 主界面
 */
public class Main extends BaseScreen {

	/**
	 * Set at the start of onCreate(); every drawable and label style on this screen comes from it,
	 * so fcs() must not run before it is assigned.
	 */
	private SkinFactory factory;

	/**
	 * Icon of the newbie pack, rebuilt by showXinshouLibao() and removed once that pack is
	 * claimed.
	 */
	private Group xingnshouGroup;
	private Group huobanGroup;
	/**
	 * The first three hold the outer wrapper groups, which the guide methods pass to showClick;
	 * danyaofangActor is the inner image whose listener and tint update() swaps.
	 */
	private Actor liangongfang, zhengdian, danyaofang, danyaofangActor;
	/**
	 * True while the danyaofang building carries the locked listener dyf1 and a grey tint;
	 * update() clears it when it unlocks the building.
	 */
	private boolean lockdanyaofang = false;
	/**
	 * Column of pack icons in the top-right corner; showXinshouLibao() clears it before the packs
	 * are added again.
	 */
	private VerticalGroup reward;
	private Stage stage1;
	private Group sccz;
	private VerticalGroup chuzheng_bt;
	private Image tianjiying;
	private Image yaoqianshu;
	private ChatPanel panel;
	private NoticePanel noticePanel;
	private Group qiandao;
	Label lev;
	Label zhanliLabel;
	private HorizontalGroup topBar;
	/**
	 * Chooses the first branch of the tutorial test in onCreate(); it is 0 unless the int
	 * constructor sets it.
	 */
	private int flag;
	public Main(Game game) {
		this(game,false);
	}
	/**
	 * this(game) goes through the boolean constructor, which sets flag to 0, so the assignment
	 * below has to come last to take effect.
	 */
	public Main(Game game,int flag) {
		this(game);
		this.flag=flag;
	}

	/**
	 * The boolean argument is not read; flag always starts at 0 here.
	 */
	public Main(Game game, boolean f) {
		super(game);
		flag = 0;
	}

	/**
	 * 显示注册信息
	 */
	private void ShowMsg() {
		// Shows the stored user name and password in a dialog; the overridden hide() starts the
		// tutorial only after the player dismisses it.
		String msg = "请记住您的注册信息\n" + "用户名:" + UserData.user_name + "\n" + "密码:"
				+ UserData.psw;
		MessageDialog dialog = new MessageDialog(game, msg) {

			@Override
			public void hide() {
				super.hide();
				teach();
			}

		};
		super.showDialog(dialog);
	}

	/**
	 * 引导整顿
	 */
	private void guideZhengdian() {
		// Each guide method queues its steps on a fresh Script (focus, then highlight one actor,
		// then end) and hands it to runScript; only the target actor and any spoken lines differ.
		Script guide = new Script();
		guide.focus();
		guide.showClick(zhengdian);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	private void guideChuzheng() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(chuzheng_bt);
		guide.scriptEnd();
		super.runScript(guide, null);
	}
	private void guideAccessory() {
		Script guide = new Script();
		guide.focus();
		// The NPC line tells the player about the accessory just received; the guide then points
		// at the zhengdian building.
		guide.say("HNPC1", true, "捡到宝了哦！饰品可以增加我方一名角色当前的最大血量，快点去兔子王城把它装备起来吧。");
		guide.showClick(zhengdian);
		guide.run(new Runnable() {
			
			@Override
			public void run() {
				// The tutorial step is set to 3 only for players who have not passed guanqia 3;
				// later players keep their current teachid.
				if (UserData.guanqia < 4) {
					UserData.teachid = 3;
				}
				
			}
		});
		guide.scriptEnd();
		super.runScript(guide, null);
	}
	/**
	 * 引导伙伴
	 */
	private void guideHuoban() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(huobanGroup);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	private void guideLiangongfang() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(liangongfang);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	/**
	 * 引导整顿
	 */
	private void guideZhengdianRetry() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(zhengdian);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	private void guideDanyaofang() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(danyaofang);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	private void showLibao() {
		// The whole loop is inside one try, so if one pack fails to give its code or name, the
		// packs after it are not shown.
		try {
			for (final JSONObject libao : UserData.libao) {
				System.out.println("礼包" + libao);
				// The dj031 pack is left to showXinshouLibao(), which draws it with its own icon
				// and title.
				if (libao.getString("libao_code").equals("dj031")) {
					continue;
				}
				Group g = new Group();
				VerticalGroup sss = new VerticalGroup();
				Group gg = new Group();
				Image bgIcon = new Image(factory.getDrawable("dj023"));
				gg.setSize(bgIcon.getWidth(), bgIcon.getHeight());
				gg.addActor(bgIcon);
				sss.addActor(gg);
				LabelGroup lb = new LabelGroup(libao.getString("libao_name"));
				lb.setScale(0.7f);
				lb.setFontColor(Color.BLACK);
				sss.addActor(lb);

				// The outer group gets the column's size so the pack takes up a full slot in
				// reward.
				g.setSize(sss.getWidth(), sss.getHeight());
				g.addActor(sss);
				reward.addActor(g);

				IconEffect ie = new IconEffect();
				// Centres the glow effect over the background icon: for example, a 100-wide icon
				// and a 60-wide effect give x = 20.
				ie.setPosition((gg.getWidth() - ie.getWidth()) / 2,
						(gg.getHeight() - ie.getHeight()) / 2);
				gg.addActor(ie);

				sss.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						LibaoDialog dialog = new LibaoDialog(game, libao,
								"dj023") {

							@Override
							public void onLingqu(JSONObject object,
									LibaoDialog dialog, JSONArray datas) {
								// After a claim, the labels are refreshed, the pack is dropped
								// from UserData.libao so later rebuilds leave it out, and its icon
								// is taken off the screen.
								Main.this.update();
								UserData.libao.remove(libao);
								g.remove();
							}
						};
						dialog.setOnlyClose(true);
						showDialog(dialog);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新手礼包
	 */
	private void showXinshouLibao() {
		// Clearing here removes the icons from any earlier pass; onCreate() and onReshow() call
		// showLibao() after this method so the other packs are added after the clear and are not
		// wiped by it.
		reward.clear();
		JSONObject libao = null;
		// Takes the first pack coded dj031; a pack whose code can't be read is skipped, and the
		// search goes on.
		for (JSONObject libao_ : UserData.libao) {
			try {
				if (libao_.getString("libao_code").equals("dj031")) {
					libao = libao_;
					break;
				}
			} catch (Exception e) {
				// 跳过无法读取编码的礼包
			}
		}

		if (libao != null) {
			final JSONObject libao_ = libao;
			xingnshouGroup = new Group();
			VerticalGroup sss = new VerticalGroup();
			Group gg = new Group();
			Image bgIcon = new Image(factory.getDrawable("dj021"));
			gg.setSize(bgIcon.getWidth(), bgIcon.getHeight());
			gg.addActor(bgIcon);
			sss.addActor(gg);
			LabelGroup lb = new LabelGroup("新手礼包");
			lb.setScale(0.7f);
			lb.setFontColor(Color.BLACK);
			sss.addActor(lb);
			xingnshouGroup.setSize(sss.getWidth(), sss.getHeight());
			xingnshouGroup.addActor(sss);
			reward.addActor(xingnshouGroup);

			IconEffect ie = new IconEffect();
			ie.setPosition((gg.getWidth() - ie.getWidth()) / 2,
					(gg.getHeight() - ie.getHeight()) / 2);
			gg.addActor(ie);

			sss.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// libao_ is the final copy of the pack found above, so the dialog and the
					// claim callback both work on that same object.
					LibaoDialog dialog = new LibaoDialog(game, libao_, "dj021") {

						@Override
						public void onLingqu(JSONObject libao,
								LibaoDialog dialog, JSONArray datas) {
							// Claiming this pack also starts guideAccessory(), the next tutorial
							// step.
							UserData.libao.remove(libao_);
							Main.this.update();
							xingnshouGroup.remove();
							guideAccessory();
						}
					};
					dialog.setOnlyClose(true);
					showDialog(dialog);
				}
			});

		}
	}

	/**
	 * 引导
	 */
	private void teach() {
		Script guide = new Script();
		guide.focus();
		// The wake-up dialogue is only played on guanqia 1; at every stage the guide then points
		// to the sortie button.
		if (UserData.guanqia == 1) {
			guide.say("NPC1", false, "你终于醒了!可把我吓坏了,你还记得太公交托给你的任务吧?");
			guide.say("R2", false,"太公是谁?");
			guide.say("NPC1", false, "糟了,看来真的摔傻了.你还是去找太公兔子牙听他仔细说说吧.",
					"不过沿途可不太平,点击界面右下角\"讨伐\"就能到兔子洞外的世界了,一路小心.");
		}
		guide.showClick(chuzheng_bt);
		// The queued steps stop here until this screen is shown again, so the newbie pack appears
		// only after the player returns from the sortie.
		guide.waitScreenReshow();
		guide.run(new Runnable() {
			
			@Override
			public void run() {
				showXinshouLibao();
			}
		});
		guide.scriptEnd();
		super.runScript(guide, null);
	}
	
	/**
	 * Same as the start of teach() but without dialogue, the wait or the pack; onReshow() uses it
	 * for teachid 20.
	 */
	private void teach2() {
		Script guide = new Script();
		guide.focus();
		guide.showClick(chuzheng_bt);
		guide.scriptEnd();
		super.runScript(guide, null);
	}

	/**
	 * These building listeners are instance fields, so they already exist when onCreate() calls
	 * fcs() and attaches them.
	 */
	private SingleClickListener lgf = new SingleClickListener(Color.YELLOW) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new LiangongfangScreen(game));
		}
	};

	private SingleClickListener dyf = new SingleClickListener(Color.YELLOW) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new DanyaofangScreen(game));
		}
	};
	/**
	 * The locked version of the danyaofang listener: it only shows a toast, and it stays on the
	 * building until update() swaps it for dyf.
	 */
	private SingleClickListener dyf1 = new SingleClickListener(Color.YELLOW,
			Color.DARK_GRAY) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			ToastHelper.make().show("该建筑未开启!");
		}
	};

	private SingleClickListener zd = new SingleClickListener(Color.YELLOW) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new ZhengdianScreen(game));
		}
	};
	private SingleClickListener tjy = new SingleClickListener(Color.YELLOW) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new TianjiyingScreen(game));
		}
	};
	private SingleClickListener yqs = new SingleClickListener(Color.YELLOW) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new YaoqianshuScreen(game));
		}
	};
	public Stage fcs() {
		// Each building image is wrapped in a group that also holds a caption image set to
		// Touchable.disabled, so taps on the caption area reach the building underneath.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Group fcs = new Group();
		fcs.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		fcs.setBackground(factory.getDrawable("fcs001"));

		Group zz = new Group();
		zz.setSize(Constant.ScreenWidth, Constant.ScreenHeight);

		Group zz1 = new Group();
		zz1.setSize(Constant.ScreenWidth, Constant.ScreenHeight);

		Image liangongfanga = new Image(factory.getDrawable("fcs002"));
		liangongfanga.setName("liangongfang");
		liangongfanga.setPosition(0, 0);
		liangongfanga.setSize(154, 127);
		liangongfanga.addListener(lgf);
		Group liangongfang2 = new Group();
		liangongfang2.setPosition(212, 58);
		liangongfang2.setSize(154, 127);
		liangongfang2.addActor(liangongfanga);
		Image a1 = new Image(factory.getDrawable("fontlgf"));
		a1.setPosition((liangongfang2.getWidth() - a1.getWidth()) / 2,
				liangongfang2.getHeight() - a1.getHeight());
		a1.setTouchable(Touchable.disabled);
		liangongfang2.addActor(a1);
		zz1.addActor(liangongfang2);
		// The field keeps the outer wrapper, not the image, so a guide highlights the whole
		// building with its caption.
		this.liangongfang = liangongfang2;

		zz.addActor(zz1);

		fcs.addActor(zz);
		stage.addActor(fcs);

		Image zhengdiana = new Image(factory.getDrawable("fcs006"));
		zhengdiana.addListener(zd);
		Group zhengdian2 = new Group();
		zhengdian2.setPosition(220, 250);
		zhengdian2.setSize(zhengdiana.getWidth(), zhengdiana.getHeight());
		Group zhengdian = new Group();
		zhengdian.setSize(zhengdiana.getWidth(), zhengdiana.getHeight());
		zhengdian.addActor(zhengdiana);
		zhengdian2.addActor(zhengdian);
		this.zhengdian = zhengdian2;
		Image a3 = new Image(factory.getDrawable("fontzd"));
		a3.setPosition((zhengdian2.getWidth() - a3.getWidth()) / 2,
				zhengdian2.getHeight() - a3.getHeight());
		a3.setTouchable(Touchable.disabled);
		zhengdian2.addActor(a3);
		stage.addActor(zhengdian2);

		tianjiying = new Image(factory.getDrawable("fcs004"));
		Group tianjiying2 = new Group();
		tianjiying2.setPosition(371, 110);
		tianjiying2.setSize(tianjiying.getWidth(), tianjiying.getHeight());
		tianjiying.addListener(tjy);
		tianjiying2.addActor(tianjiying);
		Image a4 = new Image(factory.getDrawable("fonttjy"));
		a4.setPosition((tianjiying2.getWidth() - a4.getWidth()) / 2,
				tianjiying2.getHeight() - a4.getHeight());
		a4.setTouchable(Touchable.disabled);
		tianjiying2.addActor(a4);
		stage.addActor(tianjiying2);

		Image danyaofanga = new Image(factory.getDrawable("fcs222"));
		Group danyaofang2 = new Group();
		danyaofang2.setPosition(500, 248);
		danyaofang2.setSize(danyaofanga.getWidth(), danyaofanga.getHeight());
		Group danyaofang = new Group();
		danyaofang.setSize(danyaofanga.getWidth(), danyaofanga.getHeight());
		danyaofang.addActor(danyaofanga);
		danyaofang2.addActor(danyaofang);

		Image a2 = new Image(factory.getDrawable("fontldf"));
		a2.setPosition((danyaofang2.getWidth() - a2.getWidth()) / 2,
				danyaofang2.getHeight() - a2.getHeight() - 15);
		a2.setTouchable(Touchable.disabled);
		danyaofang2.addActor(a2);
		this.danyaofang = danyaofang2;
		
		// The danyaofang building is only tappable for guanqia above 53; at other levels it gets
		// the locked listener and a grey tint, and update() may unlock it later.
		if (UserData.guanqia > 53) {
			danyaofanga.addListener(dyf);
			lockdanyaofang = false;
		} else {
			danyaofanga.addListener(dyf1);
			danyaofanga.setColor(Color.DARK_GRAY);
			lockdanyaofang = true;
		}
		this.danyaofangActor=danyaofanga;
		stage.addActor(danyaofang2);
		yaoqianshu = new Image(factory.getDrawable("tree1"));
		yaoqianshu.addListener(yqs);
		Group yaoqianshu2 = new Group();
		yaoqianshu2.setPosition(36, 170);
		yaoqianshu2.setSize(yaoqianshu.getWidth(), yaoqianshu.getHeight());
		yaoqianshu2.addActor(yaoqianshu);
		Image a5 = new Image(factory.getDrawable("fontyqs"));
		a5.setPosition((yaoqianshu2.getWidth() - a5.getWidth()) / 2,
				yaoqianshu2.getHeight() - a5.getHeight());
		a5.setTouchable(Touchable.disabled);
		yaoqianshu2.addActor(a5);
		stage.addActor(yaoqianshu2);

		// A full-screen overlay drawn above the buildings; turning touch off lets taps pass
		// through it to them.
		Image fcsa = new Image(factory.getDrawable("fcs"));
		fcsa.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		fcsa.setTouchable(Touchable.disabled);
		stage.addActor(fcsa);

		Group w = new Group();
		w.setPosition(356, 171);
		stage.addActor(w);

		// The stage is registered both for drawing and as an input processor, because without the
		// second its listeners would get no taps.
		super.addStage(stage);
		super.addProcessor(stage);
		return stage;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// firstCharge is reset each time the screen is created; onReshow() reads it to decide
		// whether to drop sccz.
		UserData.firstCharge=null;
		// Must come before fcs(), which reads factory for every drawable.
		factory = SkinFactory.getSkinFactory();
		stage1 = fcs();
		Group group1 = new Group();
		group1.setTouchable(Touchable.childrenOnly);
		group1.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		// 顶部个人状态栏 左上角、顶部
		Group group2 = new Group();
		group2.setPosition(0, 385);
		group2.setSize(265, 98);
		group2.setBackground(factory.getDrawable("p909"));
		// 头像

		Image a2 = new Image(factory.getDrawable("h"
				+ UserData.myRoleDatas.get(0).hero_code));
		a2.setPosition(15, (group2.getHeight() - a2.getHeight()) / 2);
		group2.addActor(a2);
		a2.addListener(new SingleClickListener(0,true) {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				UserInfoDialog dialog = new UserInfoDialog(game);
				showDialog(dialog);
			}
		});

		HorizontalGroup hg1 = new HorizontalGroup();
		hg1.setMargin(-10);
		// 玩家名字

		Label la1 = new Label(UserData.myRoleDatas.get(0).name + "", factory
				.getStyle("default", LabelStyle.class));
		la1.setFontScale(0.7f);
		// 等级
		lev = new Label("LV:" + UserData.myRoleDatas.get(0).lev, factory
				.getStyle("default", LabelStyle.class));
		lev.setColor(Color.GREEN);
		lev.setFontScale(0.7f);
		hg1.addActor(la1);
		hg1.addActor(lev);
		hg1.setPosition(90, 50);
		group2.addActor(hg1);

		HorizontalGroup hg = new HorizontalGroup();
		// 战力
		Image a4 = new Image(factory.getDrawable("p993"));
		this.zhanliLabel = new Label(UserData.getZongZhanLi() + "",
				factory.getStyle("default", LabelStyle.class));
		zhanliLabel.setFontScale(0.7f);
		hg.addActor(a4);
		hg.addActor(zhanliLabel);
		hg.setPosition(90, 15);
		group2.addActor(hg);

		group1.addActor(group2);
		// 奖励
		reward = new VerticalGroup();
		reward.setGravity(9);
		reward.setHeight(100);
		reward.setMargin(10);
		reward.setX(560);
		// Places the pack column 10 units below the top edge of the full-screen group1.
		reward.setY(group1.getHeight() - reward.getHeight() - 10);
		reward.setMaxVisiablecount(1);
		group1.addActor(reward);

		VerticalGroup vg1 = new VerticalGroup();
		vg1.setMargin(0);

		// 出征场景
		chuzheng_bt = new VerticalGroup();
		chuzheng_bt.setPosition(700, 10);
		chuzheng_bt.setMargin(-10);
		chuzheng_bt.addListener(chuzheng);
		// Scales the sortie button to 1.1 over 0.5 s and back again, in an endless loop; the
		// origin is set after the image is added, so its size is known and the pulse is centred.
		chuzheng_bt.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,
				0.5f), Actions.scaleTo(1, 1, 0.5f))));
		Image a6 = new Image(factory.getDrawable("p039i"));
		chuzheng_bt.addActor(a6);
		chuzheng_bt.setOrigin(chuzheng_bt.getWidth()/2, chuzheng_bt.getHeight()/2);
		group1.addActor(chuzheng_bt);
		// 底部按钮组 背包 伙伴 设置 商城
		Group group3 = new Group();
		group3.setPosition(30, 3);
		Image a3 = new Image(factory.getDrawable("p00i"));
		group3.setSize(a3.getWidth(), a3.getHeight());
		group3.addActor(a3);
		HorizontalGroup hg2 = new HorizontalGroup();
		hg2.setMargin(30);
		Image a7 = new Image(factory.getDrawable("p041i"));
		a7.addListener(baoguo);
		Image a8 = new Image(factory.getDrawable("p997"));
		a8.addListener(huoban);
		Image a9 = new Image(factory.getDrawable("p045i"));
		a9.addListener(menu);
		Image a10 = new Image(factory.getDrawable("p044i"));
		a10.addListener(shangcheng);
		hg2.addActor(a7);
		hg2.addActor(a8);
		hg2.addActor(a9);
		hg2.addActor(a10);
		hg2.setPosition((group3.getWidth() - hg2.getWidth()) / 2, 3);
		group3.addActor(hg2);

		group1.addActor(group3);
		stage1.addActor(group1);

		// The labels are created above, so update() can now fill them; the newbie pack goes first
		// because it clears the reward column.
		update();
		showXinshouLibao();
		showLibao();

		// Both branches call teach(), so the tutorial runs whenever teach is 0 or guanqia is below
		// 3; for example, teach 1 with guanqia 2 still runs it.
		if (UserData.teach == 0 && flag==1) {
			teach();
		} else if (UserData.teach == 0 || UserData.guanqia < 3) {
			teach();
		}

		qiandao = new Group();
		Image img = new Image(factory.getDrawable("p266p"));
		Image bgimg = new Image(factory.getDrawable("p037i"));
		qiandao.setSize(bgimg.getWidth(), bgimg.getHeight()+10);
		bgimg.setY(10);
		qiandao.addActor(bgimg);
		qiandao.addActor(img);
		img.setX((qiandao.getWidth() - img.getWidth()) / 2);

		topBar = new HorizontalGroup();
		topBar.setGravity(18);
		topBar.setMargin(10);
		topBar.setPosition(670, stage1.getHeight() - hg1.getHeight()-30);
		stage1.addActor(topBar);
		topBar.setScale(0.8f);
		Game.playMusic(LoadingScreen.mian_music.res,false);

		panel = new ChatPanel();
		panel.setName("chat");
		panel.setZIndex(1000);
		
		// The chat panel starts closed.
		panel.close();

		noticePanel = new NoticePanel();
		noticePanel.setPosition((Constant.ScreenWidth - noticePanel.getWidth()) / 2, Constant.ScreenHeight - noticePanel.getHeight());
		stage1.addActor(noticePanel);
		// Closed, it waits hidden just above the top edge until an announcement slides it down.
		noticePanel.close();
	}

	@Override
	public void onReshow() {
		game.onResume();
		// The sccz group is removed only once it exists and firstCharge is null.
		if (sccz != null && UserData.firstCharge == null) {
			sccz.remove();
		}

		update();
		showXinshouLibao();
		showLibao();
		// From step 13 on, the sortie button is added straight to stage1 with a very large z-index
		// so that it draws above the other actors.
		if (UserData.teachid>=13) {
			stage1.addActor(chuzheng_bt);
			chuzheng_bt.setZIndex(99999999);
			}
		// Steps without a case here start no guide; steps 5 and 2 both highlight zhengdian, and
		// steps 8 and 10 use the retry guide.
		switch (UserData.teachid) {
		case 2:
			guideZhengdian();
			break;
		case 4:
			guideHuoban();
			break;
		case 5:
			guideZhengdian();
			break;
		case 6:
			guideLiangongfang();
			break;
		case 8:
			guideZhengdianRetry();
			break;
		case 9:
			guideDanyaofang();
			break;
		case 10:
			guideZhengdianRetry();
			break;
		case 20:
			teach2();
			break;
		case 21:
			guideChuzheng();
			break;
		default:
			break;
		}
		System.out.println("ss "+UserData.teachid);
		System.out.println("teach "+UserData.teach);
		System.out.println("guanqia "+UserData.guanqia);
		// These checks run after the switch, so one reshow can queue both a step guide and
		// teach(); the second check leaves out steps 2, 8 and 21, which have guides of their own
		// above.
		if (UserData.teach == 0 ) {
			teach();
		}
		if (UserData.teach != 0 && UserData.guanqia < 3&&UserData.teachid!=2&&UserData.teachid!=8&&UserData.teachid!=21) {
			teach();
		}
	}

	/**
	 * 更新等级信息
	 */
	public void update() {
		lev.setText("LV:" + UserData.myRoleDatas.get(0).lev);

		zhanliLabel.setText(UserData.getZongZhanLi() + "");
		// Unlocks danyaofang once guanqia is above 25 by swapping dyf1 for dyf and restoring the
		// white tint; lockdanyaofang keeps the swap from running twice.
		if (UserData.guanqia > 25&&lockdanyaofang) {
			danyaofangActor.removeListener(dyf1);
			danyaofangActor.setColor(Color.WHITE);
			danyaofangActor.addListener(dyf);
			lockdanyaofang=false;
		}

	}

	@Override
	public void updateAccount() {
		// Refreshes only the level and power labels; unlike update(), it leaves the building lock
		// alone.
		lev.setText("LV:" + UserData.myRoleDatas.get(0).lev);
		zhanliLabel.setText(UserData.getZongZhanLi() + "");

	}

	// 出征按钮监听
	private SingleClickListener chuzheng = new SingleClickListener(Color.YELLOW) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			System.out.println("chuzheng:" + x + ",y:" + y);
			// Pushes the stage-selection screen; teach() waits for this screen to come back after
			// that push.
			game.push(new XuanguanScreen(game));

		}
	};

	// 背包监听
	private SingleClickListener baoguo = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new BagScreen(game));
		}
	};

	// 商城监听
	private SingleClickListener shangcheng = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new ShopScreen(game));

		}
	};

	// 伙伴监听
	private SingleClickListener huoban = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new KefangScreen(game));
		}
	};

	// 设置按钮监听
	private SingleClickListener menu = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			NewMenuDialog dialog = new NewMenuDialog(game);
			showDialog(dialog);
		}
	};
	@Request("chat")
	public void chat(@Param(value = "user_name")String name,@Param(value = "time")String time,@Param(value = "content")String con){
		// Messages whose sender name matches the first role's name are not shown again; name must
		// not be null.
		if (!name.equals(UserData.myRoleDatas.get(0).name)) {
			panel.append(name, time, con);
		}
	}
	
	@Request("gonggao")
	public void gonggao(@SrcParam final String res){
		// Pushes arrive on the client's own thread; the panel is changed on the render thread.
		Gdx.app.postRunnable(new Runnable() {
			// The raw source string is passed to the notice panel unchanged.
			public void run() {
				noticePanel.show(res);
			}
		});
	}
	
	
}
