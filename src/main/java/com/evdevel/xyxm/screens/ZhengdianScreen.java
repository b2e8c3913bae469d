/*
 * Builds and runs the party screen: a row of five hero-head slots, the selected hero's figure, six
 * equipment slots, three skill slots, stat readouts, and three attribute rows whose arrows move
 * free points in and out. onCreate builds the widget tree and then, on a new thread, posts
 * "getAllBag". On success it fills bagMap, shows the heads through showRoleHead, opens "xyxm.db"
 * and starts the tutorial script that UserData.teachid picks. Choosing a head calls show, which
 * sets current and redraws every slot through set, setName and setSkill; later edits arrive
 * through onChange, onUpdate, onUpdateSkill and onSwitchRole. The close button sends changed
 * attributes with "updateshuxing" before popping the screen.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.LongPressListener;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.SingleSelectGroup;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.CallBackInterface;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.Dialogs.SkillDialog;
import com.evdevel.xyxm.Dialogs.WeaponDialog;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.GameRole;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.Equip.TYPE;
import com.evdevel.xyxm.UserDatas.UserData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the listener to RoleChooseScreen, ChangeEquipmentScreen, WeaponDialog and
 * SkillDialog, so equipment, skill and hero changes made on those screens come back through the
 * overrides at the end of the class.
 */
public class ZhengdianScreen extends BaseScreen implements RoleChooseScreen.RoleChangeListener,ChangeEquipmentScreen.EquipListener{

	/**
	 * Besides saving and closing, this is the last highlighted target of the armor tutorial in
	 * teachArmor.
	 */
	public Image closeButton;
	private SkinFactory factory;


	public ZhengdianScreen(Game game) {
		super(game);
	}


	/**
	 * Filled in the same order as headGroup, so list index equals RoleData.pos; setRole and
	 * onSwitchRole look slots up by pos.
	 */
	private List<Group> rolesGroups = new ArrayList<Group>();

	private Group role0,role1,role2,role3,role4;

	/**
	 * The hero being displayed. It stays null until show first runs, and every attribute listener,
	 * slot click and update method dereferences it, so they depend on a successful getAllBag
	 * response.
	 */
	private RoleData current;
	private Group weapon,clothes,hat,ring,necklace,shoes,skill1,skill2,skill3;
	private Label nameGroup,hpgroup,gjlgroup,fylGroup,jueji,fashu ,dianshu,liliang;
	private LabelGroup lev,jingyan;
	private LabelGroup zhanlizhi;
	private TextButton changrole;
	private Group roleGroup;
	private HorizontalGroup skillgroup,hgroup23;
	private Image juejiasc,liliangasc,liliangdes;
	private SingleSelectGroup headGroup;

	/**
	 * Maps an equipment type id (etype) to the array the server returned for it. It is written
	 * from background threads (getAllBag callbacks and setName's thread) and read by setName to
	 * decide whether a slot's label pulses.
	 */
	Map<Integer, JSONArray> bagMap = new HashMap<Integer, JSONArray>();

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();

		Stage stage01 = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		HorizontalGroup hg = new HorizontalGroup();
		hg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		hg.setBackground(factory.getDrawable("p001"));

		Group win = new Group();
		win.setSize(780, 440);

		closeButton = new Image(factory.getDrawable("p022"));
		// Right-aligns the button 10 pixels inside the 780-wide window and lets it stick out 10
		// pixels above the top edge; a 40x40 image would land at (730, 410).
		closeButton.setPosition(win.getWidth() - closeButton.getWidth() - 10,
				win.getHeight() - closeButton.getHeight() + 10);

		closeButton.addListener(close);
		win.addActor(closeButton);

		Image biaoti = new Image(factory.getDrawable("p222"));
		// Centres the title horizontally and sets it flush with the window's top edge.
		biaoti.setPosition((win.getWidth() - biaoti.getWidth()) / 2,
				win.getHeight() - biaoti.getHeight());
		win.addActor(biaoti);

		HorizontalGroup neirong = new HorizontalGroup();
		neirong.setPosition(7.7f, 23);
		neirong.setSize(760, 340);
		neirong.setBackground(factory.getDrawable("p1015"));
		neirong.setGravity(17);

		Group zuo = new Group();
		zuo.setSize(280, 290);

		roleGroup = new Group();
		roleGroup.setPosition(75.5f, 115.3f);
		roleGroup.setSize(150, 150);
		zuo.addActor(roleGroup);

		HorizontalGroup hg1 = new HorizontalGroup();
		hg1.setSize(130, 40);
		nameGroup = new Label("");
		hg1.addActor(nameGroup);
		zuo.addActor(hg1);
		hg1.setPosition(80, 250);

		// The "100000" values are only placeholders; updateHp, updateGongjili and updateFangyuli
		// overwrite them when show runs.
		hpgroup = new Label("100000", Color.RED);

		gjlgroup = new Label("100000", Color.RED);
		fylGroup = new Label("100000", Color.RED);

		// Holds three rows (hit points, attack, defence), each a 90-wide yellow caption followed
		// by a red value label; the whole block is drawn at 80 percent scale.
		HorizontalGroup hulu = new HorizontalGroup();
		hulu.setGravity(3);
		HorizontalGroup statRow = new HorizontalGroup();
		statRow.setGravity(3);
		statRow.setMargin(2);
		Label shengming = new Label("生命值:");
		shengming.setWidth(90);
		shengming.setColor(Color.YELLOW);

		statRow.addActor(shengming);
		statRow.addActor(hpgroup);
		hulu.addActor(statRow);

		Label gongjiLabel = new Label("攻击力:");
		gongjiLabel.setWidth(90);
		gongjiLabel.setColor(Color.YELLOW);
		statRow = new HorizontalGroup();
		statRow.setMargin(2);
		statRow.setGravity(3);
		statRow.addActor(gongjiLabel);
		statRow.addActor(gjlgroup);
		hulu.addActor(statRow);
		Label fangyuLabel = new Label("防御力:");
		fangyuLabel.setWidth(90);
		fangyuLabel.setColor(Color.YELLOW);
		statRow = new HorizontalGroup();
		statRow.setGravity(3);
		statRow.setMargin(2);
		statRow.addActor(fangyuLabel);
		statRow.addActor(fylGroup);
		hulu.addActor(statRow);

		hulu.setPosition(40, 300);
		hulu.setScale(0.8f);

		// Left column of empty slot containers for hat, clothes and shoes. set and setName clear
		// each container and refill it with an icon or a caption.
		VerticalGroup zzv = new VerticalGroup();
		zzv.setPosition(9.8f, 107);
		zzv.setSize(60, 160);

		hat = new Group();
		hat.setSize(50, 50);
		hat.setBackground(factory.getDrawable("p1015"));
		zzv.addActor(hat);
		clothes = new Group();
		clothes.setSize(50, 50);
		clothes.setBackground(factory.getDrawable("p1015"));
		zzv.addActor(clothes);
		shoes = new Group();
		shoes.setSize(50, 50);
		shoes.setBackground(factory.getDrawable("p1015"));
		zzv.addActor(shoes);
		zuo.addActor(zzv);

		// Right column of slot containers for weapon, necklace and ring, filled the same way as
		// the left column.
		VerticalGroup zz = new VerticalGroup();
		zz.setPosition(218.8f, 107);
		zz.setSize(60, 160);

		weapon = new Group();
		weapon.setSize(50, 50);
		weapon.setBackground(factory.getDrawable("p1015"));
		zz.addActor(weapon);
		necklace = new Group();
		necklace.setSize(50, 50);
		necklace.setBackground(factory.getDrawable("p1015"));
		zz.addActor(necklace);
		ring = new Group();
		ring.setSize(50, 50);
		ring.setBackground(factory.getDrawable("p1015"));
		zz.addActor(ring);
		zuo.addActor(zz);

		// The three skill slot containers; setSkill clears each one and puts a 38x38 icon in it.
		skillgroup = new HorizontalGroup();
		skillgroup.setPosition(63.5f, 56.7f);
		skillgroup.setSize(160, 50);
		skill1 = new Group();
		skill1.setSize(50, 50);
		skill1.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill1);
		skill2 = new Group();
		skill2.setSize(50, 50);
		skill2.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill2);
		skill3 = new Group();
		skill3.setSize(50, 50);
		skill3.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill3);
		zuo.addActor(skillgroup);

		neirong.addActor(zuo);

		HorizontalGroup levgroup = new HorizontalGroup();
		levgroup.setGravity(3);
		levgroup.setMargin(0);
		Label levL = new Label("等级:");
		levL.setColor(Color.YELLOW);
		levgroup.addActor(levL);

		// 等级
		lev = new LabelGroup("50");
		// The text given to the level, experience and power labels is a placeholder that
		// updateJingyan and updateZhanli replace.
		lev.setWidth(40);

		levgroup.addActor(lev);

		Label lab = new Label("经验:");
		lab.setColor(Color.YELLOW);
		levgroup.addActor(lab);

		// 经验
		jingyan = new LabelGroup("10000000/100000000");
		jingyan.setWidth(230);
		levgroup.addActor(jingyan);

		lab = new Label("战力值:");
		lab.setColor(Color.YELLOW);
		levgroup.addActor(lab);

		// 战力值
		zhanlizhi = new LabelGroup("10000000");
		zhanlizhi.setWidth(100);
		levgroup.addActor(zhanlizhi);

		levgroup.setPosition(10, 260);
		levgroup.setScale(0.7f);

		Group you = new Group();
		you.addActor(levgroup);
		you.setSize(450,360);

		you.addActor(hulu);

		Group group2 = new Group();
		group2.setPosition(12.2f, 106.3f);
		group2.setSize(420, 150);
		group2.setBackground(factory.getDrawable("p026"));

		// Three attribute rows (liliang, jueji, fashu). Each row has an icon, an arrow turned 180
		// degrees that removes a point, a value box, and an unturned arrow that adds one.
		VerticalGroup attrs = new VerticalGroup();
		attrs.setPosition(15.3f, -1.9f);
		attrs.setSize(220, 150);
		{
			HorizontalGroup attr = new HorizontalGroup();
			attr.setSize(220, 40);
			Image image = new Image(factory.getDrawable("p214"));
			attr.addActor(image);


			  Group group3 = new Group();
			  liliangdes = new Image(factory.getDrawable("p120"));
			  liliangdes.setSize(32, 35);
			  // Moving the origin to the centre makes the 180-degree turn happen in place; around
			  // the default bottom-left origin the arrow would be drawn outside its 32x35 box.
			  liliangdes.setOrigin(liliangdes.getWidth()/2,liliangdes.getHeight()/2);
			  liliangdes.setRotation(180);
			  // The wrapper is sized to the arrow so the horizontal row reserves the arrow's
			  // width.
			  group3.setSize(liliangdes.getWidth(),liliangdes.getHeight());
			  liliangdes.addListener(lldes);
			  group3.addActor(liliangdes);
			attr.addActor(group3);


			  HorizontalGroup group4 = new HorizontalGroup();
			  group4.setSize(97, 31);
			  group4.setBackground(factory.getDrawable("p119"));
			  liliang = new Label("0",factory.getStyle("default",LabelStyle.class));
			  group4.addActor(liliang);
			attr.addActor(group4);


			  Group group5 = new Group();
			  liliangasc = new Image(factory.getDrawable("p120"));
			  liliangasc.setSize(32, 35);
			  liliangasc.addListener(llasc);
			  group5.setSize(liliangasc.getWidth(), liliangasc.getHeight());
			  group5.addActor(liliangasc);
			attr.addActor(group5);
			attrs.addActor(attr);

		}

		{
			HorizontalGroup attr = new HorizontalGroup();
			attr.setSize(220, 40);
			Image image = new Image(factory.getDrawable("p216"));
			attr.addActor(image);

			Image duan = new Image(factory.getDrawable("p120"));
			duan.setSize(32, 35);
			duan.setOrigin(duan.getWidth()/2,duan.getHeight()/2);
			duan.setRotation(180);
			duan.addListener(jjdes);
			attr.addActor(duan);

			  HorizontalGroup group4 = new HorizontalGroup();
			  group4.setSize(97, 31);
			  group4.setBackground(factory.getDrawable("p119"));
			  jueji = new Label("0",factory.getStyle("default",LabelStyle.class));
			  group4.addActor(jueji);
			attr.addActor(group4);

			juejiasc = new Image(factory.getDrawable("p120"));
			juejiasc.setSize(32, 35);
			juejiasc.addListener(jjacs);
			Group group5 = new Group();
			group5.setSize(juejiasc.getWidth(), juejiasc.getHeight());
			group5.addActor(juejiasc);
			attr.addActor(group5);
			attrs.addActor(attr);
		}

		{
			HorizontalGroup attr = new HorizontalGroup();
			attr.setSize(220, 40);
			Image image = new Image(factory.getDrawable("p215"));
			attr.addActor(image);

			Image duan = new Image(factory.getDrawable("p120"));
			duan.setSize(32, 35);
			duan.setOrigin(duan.getWidth()/2,duan.getHeight()/2);
			duan.setRotation(180);

			duan.addListener(fsdes);
			attr.addActor(duan);

			Group group4 = new HorizontalGroup();
			group4.setSize(97, 31);
			group4.setBackground(factory.getDrawable("p119"));
			fashu = new Label("0",factory.getStyle("default",LabelStyle.class));
			group4.addActor(fashu);
			attr.addActor(group4);

			Image fashuBtn = new Image(factory.getDrawable("p120"));
			fashuBtn.setSize(32, 35);
			fashuBtn.addListener(fsasc);
			attr.addActor(fashuBtn);
			attrs.addActor(attr);
		}
		group2.addActor(attrs);

		Image tishi = new Image(factory.getDrawable("p122"));
		tishi.setPosition(290, 66.8f);
		tishi.setSize(85, 25);
		group2.addActor(tishi);

		// Shows how many free attribute points the current hero still has; each arrow click
		// changes this count by one.
		HorizontalGroup dianshuGroup = new HorizontalGroup();
		dianshuGroup.setPosition(290.6f, 13.1f);

		dianshuGroup.setSize(100, 43);
		dianshuGroup.setBackground(factory.getDrawable("p121"));
		dianshu = new Label("0",factory.getStyle("default",LabelStyle.class));
		dianshuGroup.addActor(dianshu);
		group2.addActor(dianshuGroup);
		you.addActor(group2);

		hgroup23 = new HorizontalGroup();
		hgroup23.setPosition(59.1f, 18.2f);
		hgroup23.setSize(313, 64);

		// The change-hero button is created here but not attached yet; show adds it to hgroup23
		// for heroes outside slot 0 and removes it for slot 0.
		changrole = new TextButton(factory.getDrawable("p1037"), "default");
		changrole.addListener(change);

		TextButton neidan_bt = new TextButton(factory.getDrawable("p123"), "default");
		neidan_bt.addListener(chakaneidan);
		// Checked only when the screen is built: before stage 25 of UserData.guanqia the
		// inner-core button ignores touches.
		if(UserData.guanqia < 25){
			neidan_bt.setTouchable(Touchable.disabled);
		}

		// Kept so that teachNeidan can highlight the button; the tutorial sets it back to null
		// when it ends.
		chakanneidan_bt = neidan_bt;

		Group neidanGroup = new Group();
		neidanGroup.setSize(chakanneidan_bt.getWidth(), chakanneidan_bt.getHeight());
		neidanGroup.addActor(neidan_bt);

		hgroup23.addActor(neidanGroup);
		you.addActor(hgroup23);

		neirong.addActor(you);
		win.addActor(neirong);

		HorizontalGroup role = new HorizontalGroup();
		role.setPosition(10, 300.3f);
		role.setSize(340, 80);

		// Slots 3 and 4 start with a lock caption (unlocks at level 13 and at level 30). setRole
		// clears a slot before placing a head, which removes the caption once a hero fills it.
		role0 = new Group(factory.getDrawable("p1015"));
		role0.setSize(60, 60);
		role.addActor(role0);

		role1 = new Group(factory.getDrawable("p1015"));
		role1.setSize(60, 60);
		role.addActor(role1);

		role2 = new Group(factory.getDrawable("p1015"));
		role2.setSize(60, 60);
		role.addActor(role2);

		role3 = new Group(factory.getDrawable("p1015"));
		role3.setSize(60, 60);
		role.addActor(role3);

		 LabelGroup bitmapT = new LabelGroup("13级\n开启");
		 bitmapT.setScale(0.8f);
		 bitmapT.setPosition(10,8);
		 role3.addActor(bitmapT);


		role4 = new Group(factory.getDrawable("p1015"));
		role4.setSize(60, 60);
		role.addActor(role4);

		 bitmapT = new LabelGroup("30级\n开启");
		 bitmapT.setScale(0.8f);
		 bitmapT.setPosition(10,8);
		 role4.addActor(bitmapT);

		
		win.addActor(role);
		hg.addActor(win);
		stage01.addActor(hg);
		addStage(stage01);
		addProcessor(stage01);

		// Only slots that setRole has tagged with a RoleData react to selection, so tapping an
		// empty or locked slot changes nothing. show is called with isBag false, so the weapon
		// slot uses the bag refresh path, not the change path.
		headGroup = new SingleSelectGroup(factory.getDrawable("p258i")) {

			@Override
			protected void onSelected(
					com.badlogic.gdx.scenes.scene2d.Group select) {
				Group group = (Group) select;
				if (group.getTag() != null) {
					ZhengdianScreen.this.show((RoleData) group.getTag(), false);
				}
			}
		};

		// headGroup and rolesGroups get the slots in the same order, so
		// headGroup.setSelect(rolesGroups.get(pos)) highlights a hero's own slot.
		headGroup.add(role0);
		headGroup.add(role1);
		headGroup.add(role2);
		headGroup.add(role3);
		headGroup.add(role4);


		rolesGroups.add(role0);
		rolesGroups.add(role1);
		rolesGroups.add(role2);
		rolesGroups.add(role3);
		rolesGroups.add(role4);

		// The initial load runs off the calling thread. The timeout and failure callbacks do
		// nothing, so after either one no heads are shown, current stays null and db is never
		// opened.
		new Thread(new Runnable() {

			@Override
			public void run() {
				game.post("getAllBag", 4, new CallBackInterface() {

					@Override
					public void callTimeOut() {

					}

					@Override
					public void callSuccess(Object o) {
						JSONObject jsons = (JSONObject) o;
						Iterator<String> it = jsons.keys();
						while (it.hasNext()) {
							String arrayName = it.next();
							JSONArray array;
							try {
								array = jsons.getJSONArray(arrayName);
								bagMap.put(Integer.valueOf(arrayName), array);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// showRoleHead runs before db is assigned. This works because db is only
						// read inside equipment-icon click listeners, which can fire only after
						// this callback has finished.
						showRoleHead();
						db = SqliteHelper.getDatabase("xyxm.db");

						// Only teachid values 2, 3, 5, 8 and 10 start a lesson here; any other
						// value opens the screen with no script.
						switch (UserData.teachid) {
						case 2:
							teachAttributes();
							break;
						case 3:
							teachNecklace();
							break;
						case 5:
							teachWeapon();
							break;
						case 8:
							teachArmor();
							break;
						case 10:
							teachNeidan();
							break;
						default:
							break;
						}
					}

					@Override
					public void callFail() {

					}
				});
			}
		}).start();
	}

	
	private Actor chakanneidan_bt;
	/**
	 * When the button reference still exists, the script points at it, waits until this screen is
	 * shown again after the pushed NeiDanScreen closes, and then sets teachid to 0 and clears the
	 * target. With no reference it only ends the script.
	 */
	private void teachNeidan() {
		Script script = new Script();
		script.focus();
		if(chakanneidan_bt != null){
			script.say("HNPC1", true, "点击查看内丹");
			script.showClick(chakanneidan_bt);
			script.waitScreenReshow();
			script.run(new Runnable() {
				
				@Override
				public void run() {
					UserData.teachid = 0;
					chakanneidan_bt = null;
				}
			});
		}
		
		script.scriptEnd();
		runScript(script, null);
	}
	
	/**
	 * setName sets this to the necklace caption group when the slot is built for display. It goes
	 * back to null when set runs for a necklace or when setName rebuilds the slot after a change,
	 * and teachNecklace reads that null as "necklace equipped".
	 */
	private Actor necklaceActor;

	/**
	 * Points at the liliang and jueji add buttons, tells the player to close the screen to save,
	 * then sets teachid to 21 and opens a temporary gift dialog (ulid -1,
	 * "jinbi*500,jingyan*400"). Claiming the gift refreshes the experience line only when the hero
	 * on display is in slot 0.
	 */
	private void teachAttributes() {
		Script script = new Script();
		script.focus();
		script.say("HNPC1", true, "这里是还没有分配的属性点，点击旁边的加减按钮就可以加点");
		script.showClick(liliangasc);
		script.showClick(juejiasc);
		script.say("HNPC1", true, "点击右上角\"关闭\"按钮保存设置");
		script.run(new Runnable() {

			@Override
			public void run() {
				UserData.teachid = 21;
				
				JSONObject data = new JSONObject();
				try {
					data.put("ulid",-1);
					data.put("data","jinbi*500,jingyan*400");
					data.put("temp",true);
				} catch (Exception e) {
				}
				LibaoDialog dialog = new LibaoDialog(game,data) {
					
					@Override
					public void onLingqu(JSONObject data, LibaoDialog me,
							JSONArray array) {
						if(current.pos == 0){
							updateJingyan();
						}
						
						ZhengdianScreen.this.update();
					}
				};
				dialog.setZhengdianScreen(ZhengdianScreen.this);
				showDialog(dialog);
			}
		});
		script.scriptEnd();
		runScript(script, null);
	}


	public void teachNecklace() {
		// The guard matters because the guide calls teachNecklace again after the screen reshows while the
		// necklace slot is still unfilled.
		if (UserData.teachid == 3) {
			Script script = new Script();
			script.focus();
			// With the caption present, the script highlights it and waits for the screen to
			// reshow after ChangeEquipmentScreen. If necklaceActor is still set then, nothing was
			// equipped and the lesson starts again by calling itself.
			if(necklaceActor != null){
			script.say("HNPC1", true,"点击饰品框就可以选择刚刚获得的饰品");
			script.showClick(necklaceActor);
			script.waitScreenReshow();
			script.run(new Runnable() {

				@Override
				public void run() {
					if(necklaceActor == null){
						// An equipped necklace moves the tutorial to step 20 and gives a temporary
						// 1000-gold gift whose claim callback does nothing.
						UserData.teachid = 20;
						JSONObject data = new JSONObject();
						try {
							data.put("ulid",-1);
							data.put("data","jinbi*1000");
							data.put("temp",true);
						} catch (Exception e) {
						}
						LibaoDialog dialog = new LibaoDialog(game,data) {
							
							@Override
							public void onLingqu(JSONObject data, LibaoDialog me,
									JSONArray array) {
								
							}
						};
						dialog.setZhengdianScreen(ZhengdianScreen.this);
						showDialog(dialog);
					}else{
						teachNecklace();
					}
					
				}
			});
		}else{
			script.say("HNPC1", true,"哈哈，你已经装备饰品了,以后有新的装备就到这里来装备哦。");
			script.run(new Runnable() {

				@Override
				public void run() {
					// Players on stage 3 or earlier of UserData.guanqia continue to tutorial step
					// 20; everyone else leaves the tutorial (teachid 0).
					if(UserData.guanqia <= 3){
						UserData.teachid = 20;
					}else{
						UserData.teachid = 0;
					}

					JSONObject data = new JSONObject();
					try {
						data.put("ulid",-1);
						data.put("data","jinbi*1000");
						data.put("temp",true);
					} catch (Exception e) {
					}
					LibaoDialog dialog = new LibaoDialog(game,data) {
						
						@Override
						public void onLingqu(JSONObject data, LibaoDialog me,
								JSONArray array) {
							
						}
					};
					dialog.setZhengdianScreen(ZhengdianScreen.this);
					showDialog(dialog);
				}
			});
			
		
		}
			script.scriptEnd();
			runScript(script, null);
		}

	}


	/**
	 * Re-requests every bag and stores each array under its numeric key, using the same parsing as
	 * the onCreate callback but without showing heads or starting tutorials. setName calls it when
	 * isGetAll is true, which show only passes for the weapon slot.
	 */
	public void getAllBag() {
		game.post("getAllBag", 4, new CallBackInterface() {

			@Override
			public void callTimeOut() {

			}

			@Override
			public void callSuccess(Object o) {
				JSONObject jsons = (JSONObject) o;
				Iterator<String> it = jsons.keys();
				while (it.hasNext()) {
					String arrayName = it.next();
					JSONArray array;
					try {
						array = jsons.getJSONArray(arrayName);
						bagMap.put(Integer.valueOf(arrayName), array);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void callFail() {

			}
		});
	}

	/**
	 * Highlights the weapon icon when set has stored one, drops the focus, and waits for a dialog
	 * to close. It then reads the star rating of the slot-0 hero's weapon from UserData.codeMap,
	 * whichever hero is on display.
	 */
	private void teachWeapon() {
		Script script = new Script();
		script.focus();
		
		script.say("HNPC1", true, "点击武器,选择升级");

		if (weaponActor != null) {
			script.showClick(weaponActor);
		}
		script.cancelFocus();
		script.waitDialogClose();
		script.run(new Runnable() {
			
			@Override
			public void run() {
				try {
					int star = UserData.codeMap.get(UserData.myRoleDatas.get(0).weapon).getInt("star");
					// A star rating above 1 means the upgrade took place: the tutorial ends and a
					// 2000-gold, 700-experience gift is shown. Otherwise teachid stays 5, and
					// onReshow keeps calling onDialogClosed.
					if(star>1){
						UserData.teachid = 0;
						
						JSONObject data = new JSONObject();
						try {
							data.put("ulid",-1);
							data.put("data","jinbi*2000,jingyan*700");
						} catch (Exception e) {
						}
						LibaoDialog dialog = new LibaoDialog(game,data) {
							
							@Override
							public void onLingqu(JSONObject data, LibaoDialog me,
									JSONArray array) {
								if(current.pos == 0){
									updateJingyan();
								}
								
								ZhengdianScreen.this.update();
							}
						};
						showDialog(dialog);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		runScript(script, null);
	
	}

	/**
	 * weaponActor is the icon set places in the weapon slot; fangjuActor is the clothes caption
	 * setName builds, and it is null once armour is worn.
	 */
	private Actor weaponActor, fangjuActor;
	/**
	 * Local equipment database opened in the getAllBag callback; equipment icon clicks look up the
	 * clicked code in its equip table.
	 */
	private Database db;


	/**
	 * Runs only while teachid is 8. With no armour caption the hero already wears armour, so
	 * teachid is reset to 0 at once; otherwise the script highlights the caption, waits for the
	 * reshow and moves to step 20. Both paths end by highlighting the close button.
	 */
	private void teachArmor() {
		if (UserData.teachid == 8) {
			Script script = new Script();
			script.focus();
			if (fangjuActor != null) {
				script.say("HNPC1", true, "点击铠甲框就可以选择刚刚获得的装备");
			} else {
				script.say("HNPC1", true, "哈哈，你已经装备铠甲了,以后有新的装备就到这里来装备哦。");
				UserData.teachid = 0;
			}
			if (fangjuActor != null) {
				script.showClick(fangjuActor);
				script.waitScreenReshow();
				script.run(new Runnable() {

					@Override
					public void run() {
						UserData.teachid = 20;
						fangjuActor = null;
					}
				});
			}

			script.showClick(closeButton);
			script.scriptEnd();
			runScript(script, null);
		}
	}

	/**
	 * Fills one equipment slot. code is the item (null or blank means empty), etype is the numeric
	 * type id sent to the server and to ChangeEquipmentScreen, issendmess marks a refresh after a
	 * change, and isGetAll asks for every bag. The necklace and weapon tutorial targets are
	 * cleared first so they never point at an actor that is about to be replaced.
	 */
	private void set(final String code, Group group, final TYPE type, int etype,
			boolean issendmess, boolean isGetAll) {
		if (type == TYPE.necklace) {
			necklaceActor = null;
		}
		if (type == TYPE.weapon) {
			weaponActor = null;
		}
		if (code == null || code.trim().length() == 0) {
			setName(group, type, etype, issendmess, isGetAll);
			return;
		}
		// After a change, setName runs even for a filled slot, but only for its side effects: it
		// refreshes bagMap and clears the tutorial target. The clear() below then removes the
		// caption it built.
		if (issendmess) {
			setName(group, type, etype, issendmess, isGetAll);
		}
		group.clear();
		String drawablename = UserData.getImage(code, type);
		Image image = new Image(factory.getDrawable(drawablename));
		// The icon is drawn at 80 percent and centred; a 60x60 drawable in a 50x50 slot becomes
		// 48x48 at (1, 1).
		image.setSize(image.getWidth() * 0.8f, image.getHeight() * 0.8f);
		image.setPosition((group.getWidth() - image.getWidth()) / 2,
				(group.getHeight() - image.getHeight()) / 2);
		group.addActor(image);
		if (type == TYPE.weapon) {
			weaponActor = image;
		}
		image.addListener(new SingleClickListener(0) {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// quotes are doubled so the code stays inside the SQL literal
				JSONArray array = db
						.select("select * from equip where code='" + code.replace("'", "''")
								+ "'");
				// The dialog opens only when the equip table holds a row for the code, and it is
				// given the first row.
				if (array.length() > 0) {
					try {
						WeaponDialog dialog = new WeaponDialog(game, type,
								array.getJSONObject(0), current.hero_id,
								ZhengdianScreen.this, current.pos);
						showDialog(dialog);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Builds the caption for an empty slot and starts a thread that decides whether the caption
	 * pulses. Types without a caption (the default branch) leave the slot empty, with no click
	 * handler and no tutorial target.
	 */
	private void setName(final Group group, final TYPE type,
			final int etype, final boolean issendmess, final boolean isGetAll) {
		group.clear();

		String name = null;
		switch (type) {
		case weapon:
			name = "武器";
			break;
		case ring:
			name = "戒指";
			break;
		case necklace:
			name = "饰品";
			break;
		case hat:
			name = "头盔";
			break;
		case shoes:
			name = "战靴";
			break;
		case clothes:
			name = "铠甲";
			break;
		default:
			break;
		}
		if (name != null) {
			Group group2 = new Group();
			group2.setSize(group.getWidth(), group.getHeight());

			final LabelGroup bitmapT = new LabelGroup(name);
			bitmapT.setScale(0.8f);
			bitmapT.setPosition((group2.getWidth() - bitmapT.getWidth()) / 2,
					(group2.getHeight() - bitmapT.getHeight()) / 2);
			group2.addActor(bitmapT);

			group.addActor(group2);
			new Thread() {
				@Override
				public void run() {
					try {
						// After a change, the bag for this type is fetched once with a blocking
						// post and once more through a callback, and both results are stored in
						// bagMap under etype.
						if (issendmess) {
							final JSONArray array = (JSONArray) game.post(
									"getBag", etype);
							bagMap.put(etype, array);
							game.post("getBag", etype, new CallBackInterface() {

								@Override
								public void callTimeOut() {

								}

								@Override
								public void callSuccess(Object o) {
									JSONArray array = (JSONArray) o;

									bagMap.put(etype, array);

								}

								@Override
								public void callFail() {

								}
							});
						} else {
							if (isGetAll) {
								getAllBag();
							} else {
								if (bagMap.get(etype) != null) {
									JSONArray array = bagMap.get(etype);
								}
							}
						}

						JSONArray array = bagMap.get(etype);

						// A bag that is not empty makes the caption pulse forever between 0.8 and
						// 0.9 scale, 0.3 s each way. An empty or missing bag removes any running
						// pulse.
						if (array != null && array.length() > 0) {
							bitmapT.addAction(Actions.forever(Actions.sequence(
									Actions.scaleTo(0.9f, 0.9f, 0.3f),
									Actions.scaleTo(0.8f, 0.8f, 0.3f))));
						} else {
							for (Action action : bitmapT.getActions()) {
								bitmapT.removeAction(action);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}.start();

			// A placeholder built on first display becomes the tutorial target for teachNecklace or
			// teachArmor. One built after an equip change clears that target, and teachNecklace reads the
			// null as a necklace having been equipped.
			if (issendmess == false) {
				if (type == TYPE.necklace) {
					necklaceActor = group2;
				} else if (type == TYPE.clothes) {
					fangjuActor = group2;

				}
			} else {
				if (type == TYPE.necklace) {
					necklaceActor = null;
				} else if (type == TYPE.clothes) {
					fangjuActor = null;
				}
			}

			group2.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					
						// The equipment picker is opened with a null second argument, this slot's
						// type id, and this screen as listener, so its result comes back through
						// onChange.
						game.push(new ChangeEquipmentScreen(
								game, null, etype, ZhengdianScreen.this));
				
				}
			});
		}
	}

	/**
	 * Places a hero's head in slot role.pos. showRoleHead disables touch on every slot, and this
	 * re-enables it. The tag set here is what headGroup's onSelected needs before it will call
	 * show.
	 */
	private void setRole(RoleData role) {
		int pos = role.pos;

		if (pos > -1 && pos < 6) {
			System.out.println(role.hero_code);
			Group group = rolesGroups.get(pos);
			group.setTouchable(Touchable.enabled);
			group.clear();
			Image image = new Image(factory.getDrawable("h" + role.hero_code));

			group.addActor(image);
			image.setPosition((group.getWidth() - image.getWidth()) / 2,
					(group.getHeight() - image.getHeight()) / 2);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			group.setTag(role);
		}

	}

	private void setSkill(final String name, final int lev, Group skillgroup,
			final int index) {
		skillgroup.clear();
		// A null name or "-" marks an unused skill, and the slot stays empty after clear().
		if (name == null || name.equals("-")) {
			return;
		}
		try {
			// skill classes are looked up by name, e.g. "D" + skill code
			String clzname = ("D" + name).toUpperCase();
			// Skill name "fb" becomes class com.evdevel.xyxm.Entitys.DFB, built through its int
			// constructor with the level. If the class or constructor is missing, the exception is
			// printed and the slot stays empty.
			Constructor c = Class.forName("com.evdevel.xyxm.Entitys." + clzname)
					.getConstructor(int.class);
			final SkillData skillData = (SkillData) c.newInstance(lev);

			Image icon = new Image(factory.getDrawable(skillData.icon));
			icon.setSize(38, 38);
			// The icon is centred using the skillgroup parameter, which hides the field of the
			// same name. In a 50x50 slot the 38x38 icon sits at (6, 6).
			icon.setPosition((skillgroup.getWidth() - icon.getWidth()) / 2,
					(skillgroup.getHeight() - icon.getHeight()) / 2);
			skillgroup.addActor(icon);

			icon.addListener(new SingleClickListener(0) {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The dialog gets the slot index (1 to 3) and this screen, so a level change
					// comes back through onUpdateSkill.
					SkillDialog dialog = new SkillDialog(skillData, game,
							index, current, ZhengdianScreen.this);
					showDialog(dialog);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores heroes with a negative pos and the hero already on display, so tapping the selected
	 * head again does not rebuild the slots or reset oldzhanli. current is assigned before any
	 * slot is filled because set, the update methods and click listeners all read it.
	 */
	private void show(RoleData role, boolean isBag) {
		int pos = role.pos;
		if (pos < 0) {
			return;
		}
		if (current == role) {
			return;
		}
		current = role;

		roleGroup.clear();
		GameRole gameRole = new GameRole(role.hero_code);
		gameRole.setPosition(roleGroup.getWidth()/2, 10);
		roleGroup.addActor(gameRole);

		// UserData.equip is indexed by pos. The weapon slot uses the hero's menpai as its type id
		// and refreshes every bag; the other five slots use fixed ids 8, 5, 4, 7 and 6 and read
		// cached bags.
		Equip equip = UserData.equip[pos];

		set(role.weapon, weapon, TYPE.weapon, this.current.menpai, isBag, true);

		set(equip.getRing(), ring, TYPE.ring, 8, false, false);
		set(equip.getHat(), hat, TYPE.hat, 5, false, false);
		set(equip.getClothes(), clothes, TYPE.clothes, 4,
				false, false);
		set(equip.getNecklace(), necklace, TYPE.necklace, 7,
				false, false);
		set(equip.getShoes(), shoes, TYPE.shoes, 6, false, false);

		// Each displayed attribute is the base from roleproperty, plus the d-value, plus the
		// points allocated; a base of 10 with dliliang 3 and liliang 5 shows "18". A hero with no
		// entry gets a base of zero.
		int[] g = UserData.roleproperty.get(role.hero_code);
		if(g == null){
			g = new int[3];
		}
		
		liliang.setText((g[0] + role.dliliang + role.liliang) + "");
		jueji.setText((g[1] + role.djueji + role.jueji) + "");
		fashu.setText((g[2] + role.dfashu + role.fashu) + "");

		dianshu.setText("" + role.dianshu);

		nameGroup.setText(role.name);

		updateFangyuli();
		updateGongjili();
		updateHp();
		updateJingyan();
		// oldzhanli is reset to the new hero's power so that later toasts compare against this
		// hero and not the one shown before.
		oldzhanli = UserData.getZhanliZhi(role);
		zhanlizhi.setText(oldzhanli+"");
		lev.setText(current.lev+"");
		
		if (role.pos == 0) {
			changrole.remove();
		} else {
			hgroup23.addActor(changrole);

		}

		setSkill(role.skill1, role.skill1lev, skill1, 1);
		setSkill(role.skill2, role.skill2lev, skill2, 2);
		setSkill(role.skill3, role.skill3lev, skill3, 3);
	}

	/**
	 * Every slot is disabled, and then each hero's slot is re-enabled by setRole. backup() records
	 * each hero's attributes so that ismodify and recover have a baseline. The first hero in the
	 * list is then shown and slot 0 is highlighted.
	 */
	private void showRoleHead() {
		for (Group group : rolesGroups) {
			group.setTouchable(Touchable.disabled);
		}
		System.out.println("出战英雄数"+UserData.myRoleDatas.size());
		for (RoleData role : UserData.myRoleDatas) {
			role.backup();
			setRole(role);
		}

		if (UserData.myRoleDatas.size() > 0) {
			show(UserData.myRoleDatas.get(0), false);
			headGroup.setSelect(rolesGroups.get(0));
		}
	}

	private void update() {

	}

	private void updateFangyuli() {
		fylGroup.setText(current.getFangyuli()+"");
	}

	private void updateGongjili() {
		gjlgroup.setText(current.getGongjili()+"");
	}

	private void updateHp() {
		hpgroup.setText(current.getHp()+"");
	}

	/**
	 * Refreshes the three attribute values and the free-point count from current. An empty string
	 * gives the plain power toast; any other text is added to the end of the toast.
	 */
	private void updateInfo(String string) {
		
		int[] g = UserData.roleproperty.get(current.hero_code);
		// Here a missing roleproperty entry counts as 0 for each base value.
		if(g == null){
			g = new int[3];
		}
		liliang.setText((g[0] + current.dliliang + current.liliang) + "");
		jueji.setText((g[1] + current.djueji + current.jueji) + "");
		fashu.setText((g[2] + current.dfashu + current.fashu) + "");

		dianshu.setText("" + this.current.dianshu);
		if(string.equals("")){
			updateZhanli();
		}else{
			updateZhanli(string);
		}
	}

	private void updateJingyan() {
		// The experience table is indexed by level minus one, so lev must be at least 1; level 5
		// with 120 experience shows "120/" followed by UserData.jingyan[4].
		jingyan.setText(current.jingyan+"/"+UserData.jingyan[current.lev-1]);
		lev.setText(current.lev+"");
	}

	/**
	 * Power value last shown on screen. The updateZhanli methods compare against it and then store
	 * the new value.
	 */
	private int oldzhanli;
	/**
	 * Shows a toast only when power has changed: going from 1200 to 1150 gives a red "decreased by
	 * 50" toast, going from 1150 to 1200 a black "increased by 50" toast, and an equal value gives
	 * none.
	 */
	private void updateZhanli() {
		int v = UserData.getZhanliZhi(current);
		if(v < oldzhanli){
			 ToastHelper.make().showWithAction("战力值降低"+(oldzhanli-v)+"点",Color.RED);
		}else if(v > oldzhanli){
			ToastHelper.make().showWithAction("战力值提升"+(v-oldzhanli)+"点",Color.BLACK);
		}
		oldzhanli = v;
		zhanlizhi.setText(v+"");
	}
	
	private void updateZhanli(String info) {
		int v = UserData.getZhanliZhi(current);
		if(v < oldzhanli){
			 ToastHelper.make().showWithAction("战力值降低"+(oldzhanli-v)+"点,"+info,Color.RED);
		}else if(v > oldzhanli){
			ToastHelper.make().showWithAction("战力值提升"+(v-oldzhanli)+"点,"+info,Color.BLACK);
		}
		oldzhanli = v;
		zhanlizhi.setText(v+"");
	}

	/**
	 * Gathers the attribute payload of each hero whose values differ from its backup. With none it
	 * pops at once; otherwise it posts "updateshuxing" on a new thread and pops whatever the
	 * outcome. Only status 0 takes new backups, so after a failure ismodify still reports the
	 * changes.
	 */
	private SingleClickListener close = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

			final JSONArray temp = new JSONArray();
			for (RoleData role : UserData.myRoleDatas) {
				if (role.ismodify() == true) {
					temp.add(role.getLJFAtt());
				}
			}
			if (temp.size() > 0) {
				new Thread() {

					public void run() {

						try {
							int status = ((Integer) game.post(
									"updateshuxing", temp)).intValue();
							if (status == 0) {
								for (RoleData role : UserData.myRoleDatas) {
									role.backup();
								}
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}

						game.pop();
					}
				}.start();
			} else {
				game.pop();
			}
		}
	};

	@Override
	protected boolean onLoadResource(ResManager rm) {
		super.onLoadResource(rm);

		// Returns false whatever the superclass call reports.
		return false;
	}

	private SingleClickListener lldes = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// A stat can only go down to its liliang_b floor. Each step moves one point back to
			// dianshu, so liliang plus dianshu stays constant.
			if(current.liliang > current.liliang_b){
				current.liliang--;
				current.dianshu++;
				
				updateInfo("物理攻击力、物理防御力下降!");
			}
		}
	};

	private SingleClickListener llasc = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Adding is allowed only while free points remain, so dianshu never goes negative.
			if(current.dianshu > 0 ){
				current.dianshu--;
				current.liliang++;
				
				updateInfo("物理攻击力、物理防御力上升!");
			}
		}
	};

	private SingleClickListener jjdes = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Same rule as the liliang arrows: the value cannot drop below jueji_b, and each point
			// goes back to dianshu.
			if(current.jueji > current.jueji_b){
				current.jueji--;
				current.dianshu++;
				
				updateInfo("技能攻击力、防御力减弱！");
			}

		}
	};

	private SingleClickListener jjacs = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if(current.dianshu > 0){
				current.dianshu--;
				current.jueji++;
				
				updateInfo("技能攻击力、防御力加强!");
			}
			
		}
	};

	private SingleClickListener fsdes = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// The value cannot drop below fashu_b, and each point removed goes back to dianshu.
			if(current.fashu > current.fashu_b){
				current.fashu--;
				current.dianshu++;
				
				updateInfo("法术攻击力、法术防御力下降!");
			}

		}
	};

	private SingleClickListener fsasc = new LongPressListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

			if(current.dianshu > 0 ){
					current.dianshu--;
				current.fashu++;
				
				updateInfo("法术攻击力、法术防御力上升!");
			}
		}
	};

	private SingleClickListener change = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// The chosen replacement hero comes back through onSwitchRole.
			RoleChooseScreen chooseScreen = new RoleChooseScreen(game,
					current, ZhengdianScreen.this);
			game.push(chooseScreen);
		}
	};

	@Override
	public void onChange(final String code, final String oldcode, final TYPE type,
			final int etype, final Runnable runnable) {
		// A null code skips the server call entirely; only the completion runnable is run.
		if (code != null) {
			new Thread() {

				@Override
				public void run() {
					JSONObject data = new JSONObject();
					try {
						data.put("type", "" + String.valueOf(type));
						data.put("typeid", etype);
						data.put("code", code);
						data.put("pos", current.pos);
						data.put("hero_id", current.hero_id);
						data.put("oldcode", oldcode == null ? "" : oldcode);
						try {
							// Blocking call on this worker thread. Only status 0 changes anything
							// locally, and that UI work is handed to the render thread with
							// postRunnable.
							Integer status = (Integer) game.post("changeEquip", data);
							if (status != null && status.intValue() == 0) {
								Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
								// The weapon is stored on the RoleData; the other slots are stored
								// in UserData.equip for the hero's pos and then update() is
								// called. set is passed issendmess true so the bag refreshes and
								// the tutorial target is cleared. Only the stat the slot affects
								// is recomputed (a ring recomputes none), but power is always
								// updated.
								switch (type) {
								case weapon:
									current.weapon = code;
									set(code, weapon, type, etype, true, false);
									updateGongjili();
									break;
								case ring:
									UserData.equip[current.pos].setRing(code);
									UserData.equip[current.pos].update();
									set(code, ring, type, etype, true, false);
									break;
								case necklace:
									UserData.equip[current.pos].setNecklace(code);
									UserData.equip[current.pos].update();
									set(code, necklace, type, etype, true, false);
									updateHp();
									break;
								case hat:
									UserData.equip[current.pos].setHat(code);
									UserData.equip[current.pos].update();
									set(code, hat, type, etype, true, false);
									updateFangyuli();
									break;
								case shoes:
									UserData.equip[current.pos].setShoes(code);
									UserData.equip[current.pos].update();
									set(code, shoes, type, etype, true, false);
									updateFangyuli();
									break;
								case clothes:
									UserData.equip[current.pos].setClothes(code);
									UserData.equip[current.pos].update();
									set(code, clothes, type, etype, true, false);
									updateFangyuli();
									break;
								default:
									break;
								}
								updateZhanli();
								}
								});
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// runnable runs on this worker thread whether or not the change succeeded.
					// postRunnable only queues the UI update, so the runnable can finish before
					// the slot is redrawn.
					if (runnable != null) {
						runnable.run();
					}
				}
			}.start();
		} else if (runnable != null) {
			runnable.run();
		}
	}

	@Override
	public void onClose() {
		onDialogClosed();
	}




	@Override
	public void onSwitchRole(RoleData role) {
		// recover is called on the outgoing hero before it is replaced, and the new hero is placed
		// in its own slot before being selected and shown.
		current.recover();
		setRole(role);
		headGroup.setSelect(rolesGroups.get(role.pos));
		// isBag true makes the weapon slot take the change path (issendmess), fetching that bag
		// from the server.
		show(role, true);
	}

	private SingleClickListener chakaneidan = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			NeiDanScreen zhuruScreen = new NeiDanScreen(game, current);
			game.push(zhuruScreen);
		}
	};


	@Override
	protected void onReshow() {
		// Every time this screen comes back into view, attributes and power are recomputed, so
		// changes made on a pushed screen show up here. While the weapon lesson (teachid 5) is
		// active, it also calls onDialogClosed.
		updateInfo("");
		if (UserData.teachid == 5) {
			onDialogClosed();
		}
	}

	@Override
	public void onUpdate(int type, String code) {
		// Converts the numeric type id into a slot type. Unlike onChange, this path redraws the
		// slot before storing the code in UserData, and then opens a WeaponDialog for the new item
		// from UserData.codeMap.
		TYPE templettype = UserData.getEquipType(type);
		
		switch (templettype) {

		case weapon:
			set(code, weapon, templettype, type, true, false);
			current.weapon = code;
			updateGongjili();
			break;
		case hat:
			set(code, hat, templettype, type, true, false);
			UserData.equip[current.pos].setHat(code);
			UserData.equip[current.pos].update();
			updateFangyuli();
			break;
		case necklace:
			set(code, necklace, templettype, type, true, false);
			UserData.equip[current.pos].setNecklace(code);
			UserData.equip[current.pos].update();
			updateHp();
			
			break;
		case ring:
			set(code, ring, templettype, type, true, false);
			UserData.equip[current.pos].setRing(code);
			UserData.equip[current.pos].update();
			break;
		case shoes:
			set(code, shoes, templettype, type, true, false);
			UserData.equip[current.pos].setShoes(code);
			UserData.equip[current.pos].update();
			updateFangyuli();
			
			
			break;
		case clothes:
			set(code, clothes, templettype, type, true, false);
			UserData.equip[current.pos].setClothes(code);
			UserData.equip[current.pos].update();
			updateFangyuli();
			break;
		default:
			break;
		}
		updateZhanli();
		
		WeaponDialog w = new WeaponDialog(game, templettype, UserData.codeMap.get(code),  current.hero_id, this, current.pos);
		showDialog(w);
	}

	@Override
	public void onUpdateSkill(int index, int lev, RoleData role) {
		// Stores the new level on the given role but redraws the screen's own skill slots. An
		// index outside 1 to 3 changes nothing except the updateInfo refresh below.
		switch (index) {
		case 1:
			role.skill1lev = lev;
			setSkill(role.skill1, lev, skill1, 1);

			break;
		case 2:
			role.skill2lev = lev;
			setSkill(role.skill2, lev, skill2, 2);
			break;
		case 3:
			role.skill3lev = lev;
			setSkill(role.skill3, lev, skill3, 3);
			break;
		default:
			break;
		}
		updateInfo("");
	}
}
