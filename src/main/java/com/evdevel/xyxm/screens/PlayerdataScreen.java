/*
 * Shows another player's profile from a JSON object: up to five hero heads, the chosen hero's
 * animated figure, equipment and skill slots, stat labels, and buttons to challenge, send a
 * message, and add or remove a friend. The constructor only stores its inputs. onCreate calls
 * showPlyaer, which parses the JSON through toRoleData into allhero and the shared equipment
 * codes, builds a fresh Stage, and calls showRoleHead to fill the heads and show the first hero. A
 * friend add or delete flips isfriend, clears the parsed lists and runs showPlyaer again so the
 * right friend button appears. The pk button posts a challenge on a background thread and pushes
 * the result screen.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.SingleSelectGroup;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.DelefriendDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.SendMsgDialog;
import com.evdevel.xyxm.Dialogs.SkillDialog1;
import com.evdevel.xyxm.Dialogs.WeaponDialog1;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.GameRole;
import com.evdevel.xyxm.UserDatas.Equip.TYPE;
import com.evdevel.xyxm.UserDatas.UserData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Is passed as the callback to WeaponDialog1 and SkillDialog1, but every callback it implements is
 * empty, so nothing those dialogs report changes this screen.
 */
public class PlayerdataScreen extends BaseScreen implements ChangeEquipmentScreen.EquipListener,DelefriendDialog.Friend {
	/**
	 * Must hold an "equip" array, a "heros" array and a "user" object with nickname and user_id;
	 * it is parsed again on every rebuild.
	 */
	private JSONObject player;

	/**
	 * Filled by toRoleData in array order. toRoleData appends, so this list is cleared before each
	 * rebuild. The hero at index 0 supplies the level sent with a challenge.
	 */
	private ArrayList<RoleData> allhero = new ArrayList<RoleData>();

	private HorizontalGroup roleGroup;// 显示角色动作
	private Label nameGroup;

	/**
	 * role0 to role4 are the five head slots; they are reached by hero pos through rolesGroups.
	 */
	private Group role0;
	private Group role1;
	private Group role2;
	private Group role3;
	private Group role4;
	private Group skill1;
	private Group skill2;
	private Group skill3;
	private Group weapon;
	private Group necklace;
	private Group hat;
	private Group clothes;
	private Group ring;
	private Group shoes;
	/**
	 * Reset to null at the start of each set call for that slot, then pointed at the new image or,
	 * for the necklace only, the placeholder.
	 */
	private Actor necklaceActor;
	private Actor weaponActor;
	private Label liliang;
	private Label jueji;
	private Label fashu;
	private Label dianshu;
	private Stage stage;
	/**
	 * Filled with role0 to role4 in that order at the end of showPlyaer, so index equals pos. It
	 * must be cleared before showPlyaer runs again; otherwise it grows to ten entries and indexes
	 * 0 to 4 still point at the old stage's groups.
	 */
	private List<Group> rolesGroups = new ArrayList<Group>();// 角色头像容器组
	private SingleSelectGroup headGroup;// 头像选择管理
	private SkinFactory factory;
	/**
	 * Taken from user_id of the first "equip" entry; it is the target of addfriend, the delete
	 * dialog and the message dialog.
	 */
	private int you_id;// 用户ID
	/**
	 * Compared by reference in show. A rebuild creates new RoleData objects, so the first hero is
	 * shown again even if it was showing before.
	 */
	private RoleData current;
	private Image liliangdes;
	private Image liliangasc;
	private Image juejiasc;
	private HorizontalGroup hgroup23;
	/**
	 * ring1 to hat1 are one set of equipment codes shared by all heroes of the player. Only the
	 * weapon comes from each hero.
	 */
	private String ring1;
	private String necklace1;
	private String shoes1;
	private String clothes1;
	private String hat1;
	private HorizontalGroup skillgroup;
	/**
	 * Selects the third button: true gives p235 with dele, false gives p237 with add. It is
	 * flipped after a successful add or delete, before the rebuild.
	 */
	private boolean isfriend=false;
	/**
	 * Name of the hero at pos 0, or null if no such hero was read; it is passed to SendMsgDialog.
	 */
	private String name;

	/**
	 * Builds no UI; that waits for onCreate. listener receives the addfriend result, and
	 * reflashList is handed on to DelefriendDialog.
	 */
	public PlayerdataScreen(Game game, JSONObject player,boolean isfriend,Add listener,DelefriendDialog.ReflashList reflashList) {
		super(game);
		this.isfriend=isfriend;
		this.player = player;
		this.listener =listener;
		this.reflashList = reflashList;
	}

	/**
	 * Pops this screen off the game.
	 */
	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.pop();

		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The whole widget tree and parsed data are built here, not in the constructor.
		showPlyaer();
		
	}

	@Override
	public void onUpdate(int pos, String code) {
		
	}

//删除好友
	public SingleClickListener dele = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
           // The anonymous Friend callback runs when the dialog reports. It removes the current
           // stage, flips isfriend, empties both lists and rebuilds. Both clears are needed
           // because showPlyaer appends to them.
           DelefriendDialog d=new DelefriendDialog(game, you_id, new DelefriendDialog.Friend() {
			
			@Override
			public void addanddel() {
				
				// The old stage goes before showPlyaer builds and adds a new one, so the two are
				// not both registered.
				PlayerdataScreen.this.remove(stage);
				if(!isfriend){
					isfriend=true;
				}else{
					isfriend=false;
				}
				rolesGroups.clear();
				allhero.clear();
				showPlyaer();
			}
		},reflashList);
           
		   showDialog(d);
		}
	};
	/**
	 * Not used by this screen itself; it only passes it into each DelefriendDialog.
	 */
	private DelefriendDialog.ReflashList reflashList;
	
//加为好友
	public SingleClickListener add=new SingleClickListener(0) {
	
	@Override
	public void onClicked(InputEvent event, float x, float y) {
		
		try {
			// A non-null array from addfriend counts as success. A null result does nothing, and a
			// timeout is only printed with no toast.
			final JSONArray rolelist = (JSONArray)game.post("addfriend",Integer.valueOf(you_id));
		
		if(rolelist!=null){
			
			ToastHelper.make().show("已成功添加对方为好友");
			
			PlayerdataScreen.this.remove(stage);
			if(!isfriend){
				isfriend=true;
			}else{
				isfriend=false;
			}
			rolesGroups.clear();
			allhero.clear();
			showPlyaer();
			 // Runs after the rebuild and hands the server's array to the caller's listener.
			 listener.reflash(rolelist);
		     }
		} catch (TimeroutException e) {
		
			e.printStackTrace();
		}
		
		
	}
};
	
// 发私信	
public SingleClickListener sendmsg=new SingleClickListener(0) {
	
	@Override
	public void onClicked(InputEvent event, float x, float y) {
		
		// Addressed by you_id; name is the pos 0 hero's name and may be null.
		SendMsgDialog d=new SendMsgDialog(game, you_id, name);
		showDialog(d);
		
	}
};

// 切磋PK	
	public SingleClickListener pk = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Builds a confirm dialog naming the player's nickname. Confirming calls fight with
			// user_id as a string, the level of allhero index 0 and change 0. A JSON error while
			// building the dialog means no dialog is shown.
			System.out.println(player);
			try {
				MessageDialog dialog = new MessageDialog(game, "是否挑战"
						+ player.getJSONObject("user").getString("nickname") + "?") {

					@Override
					protected void onSub(Dialog dialog) {

						// 开始挑战
						try {
							fight(player.getJSONObject("user").getInt("user_id") + "", allhero.get(0).lev, 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}
				};
				showDialog(dialog);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	};


	/**
	 * pk打架
	 */
	private void fight(final String userId, final int lev, final int change) {
		// Runs on a new thread so the post does not block the caller. The request carries lev and
		// to_user; the reply must have jingyan, jinbi and heros. A timeout is only printed, while
		// any other failure, such as a missing key, shows the failure toast.
		System.out.println("敌人id"+userId);
		// 真正的战斗
		new Thread() {
			@Override
			public void run() {
				try {
					
					JSONObject send = new JSONObject();
					send.put("lev", lev);
					send.put("to_user", userId);

					JSONObject object =  (JSONObject) game.post("pkHaoYou", send);
					int jingyan = object.getInt("jingyan");
					int jinbi = object.getInt("jinbi");

					JSONArray hero = object.getJSONArray("heros");
			
					// Left null when the reply has no "equip" key; JingjiChang then gets null
					// equipment.
					JSONArray equips=null;
					if(object.has("equip"))
						equips = object.getJSONArray("equip");

					game.push(new JingjiChang(game, jinbi, jingyan, userId, hero,equips,change));
					
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.make().show("挑战失败");
				}
			}
		}.start();

	}

	/**
	 * Fills one equipment slot. A non-blank code replaces the slot content with the item image at
	 * 80% size, centered, and clicking it opens WeaponDialog1. A null or blank code gets the text
	 * placeholder from setName instead. Example: a 50x50 slot and a 40x40 image give 32x32 at (9,
	 * 9).
	 */
	private void set(String code, Group group, TYPE type, int index) {

		// Both references are dropped first so an empty slot does not keep pointing at the
		// previous image.
		if (type == TYPE.necklace) {
			necklaceActor = null;
		}
		if (type == TYPE.weapon) {
			weaponActor = null;
		}
		if (code != null && code.trim().length() != 0) {
			group.clear();
			final String equipName = UserData.getImage(code, type);
			Image i = new Image(factory.getDrawable(equipName));
			i.setSize(i.getWidth()*0.8f, i.getHeight()*0.8f);
			i.setPosition((group.getWidth() - i.getWidth()) / 2, (group.getHeight() - i.getHeight()) / 2);
			group.addActor(i);
			if (type == TYPE.weapon) {
				weaponActor = i;
			}
			i.addListener(new SingleClickListener(0) {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// quotes are doubled so the code stays inside the SQL string literal
					JSONArray array = db.select("select * from equip where code='" + code.replace("'", "''") + "'");
					// Only the first matching row is used; if the local table has no row for the
					// code, the click does nothing.
					if (array.length() > 0) {
						try {
							// current is read at click time, so the dialog gets the hero on show
							// at that moment. show sets it before filling the slots.
							WeaponDialog1 wpd = new WeaponDialog1(game, type, array.getJSONObject(0), Integer.valueOf(
									current.hero_id), PlayerdataScreen.this,current.pos);
							showDialog(wpd);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			setName(group, type, index);
		}
	}

	/**
	 * Clears the slot and shows a label for the slot type; the six types in the switch have
	 * labels, any other type leaves the slot empty. Only the necklace placeholder is kept in
	 * necklaceActor.
	 */
	private void setName(Group group, TYPE type, int index) {
		group.clear();
		String name = null;
		switch (type) {
		case clothes:
			name = "铠甲";
			break;
		case hat:
			name = "头盔";
			break;
		case necklace:
			name = "饰品";
			break;
		case ring:
			name = "戒指";
			break;
		case weapon:
			name = "武器";
			break;
		case shoes:
			name = "战靴";
			break;
		}
		if (name != null) {
			Group nameGroup = new Group();// lab容器
			nameGroup.setSize(group.getWidth(), group.getHeight());
			final LabelGroup l = new LabelGroup(name);
			l.setScale(0.8f);
			l.setPosition((nameGroup.getWidth() - l.getWidth()) / 2, (nameGroup.getHeight() - l.getHeight()) / 2);
			nameGroup.addActor(l);
			group.addActor(nameGroup);

			if (type == TYPE.necklace) {
				necklaceActor = nameGroup;
			}

		}
	}

	/**
	 * Roles whose pos is below 0 or above 5 are skipped. The slot is made touchable again after
	 * showRoleHead disabled it, and the head drawable is "h" plus hero_code, e.g. hero_code "7"
	 * gives "h7". Clicking the head shows that role.
	 */
	private void setRole(RoleData role) {
		int pos = role.pos;
		if (pos > -1 && pos < 6) {
			Group roleGroup = rolesGroups.get(pos);
			roleGroup.setTouchable(Touchable.enabled);
			roleGroup.clear();
			Image roleImage = null;
			// role头像

			roleImage = new Image(factory.getDrawable("h" + role.hero_code));
			roleGroup.addActor(roleImage);
			roleImage.setPosition((roleGroup.getWidth() - roleImage.getWidth()) / 2,
					(roleGroup.getHeight() - roleImage.getHeight()) / 2);
			roleImage.setOrigin(roleImage.getWidth() / 2, roleImage.getHeight() / 2);
			roleImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(Actor actor) {
					show(role);
				}
			});
		}
	}

	/**
	 * Null or "-" means an empty skill slot, and the slot is cleared before the check. For any
	 * other name, the class com.evdevel.xyxm.Entitys.D<NAME> is loaded by reflection. For example,
	 * "abc" loads DABC, which needs a public int constructor taking the level.
	 */
	private void setSkill(String name, int lev, Group group, int index) {
		group.clear();
		// A "-" check is exact, so any other text goes to the reflection lookup.
		if (name == null || name.equals("-")) {

		} else {
			name = ("d" + name).toUpperCase();
			try {
				Class cls = Class.forName("com.evdevel.xyxm.Entitys." + name);
				Constructor constructor = cls.getConstructor(new Class[] { int.class });

				final SkillData skillData = (SkillData) constructor.newInstance(new Object[] { lev });

				Image image = new Image(factory.getDrawable(skillData.icon));
				image.setSize(38, 38);
				image.setPosition((group.getWidth() - image.getWidth()) / 2, (group.getHeight() - image.getHeight()) / 2);
				group.addActor(image);
				image.addListener(new SingleClickListener(0) {
					@Override
					public void onClicked(InputEvent event, float x, float y) {
						// Gets the slot number 1 to 3 and the hero current at click time.
						SkillDialog1 skd1 = new SkillDialog1(skillData,game, index, current, PlayerdataScreen.this);
						showDialog(skd1);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches the detail panel to one hero. Returning early on the same object avoids rebuilding
	 * the figure when its head is tapped again. The weapon comes from the hero, the other five
	 * slots from the shared codes, and the skill slots from the hero's names and levels.
	 */
	private void show(RoleData data) {
		if (current == data)
			return;
		current = data;
		roleGroup.clear();
		GameRole gameRole = new GameRole(data.hero_code);
		roleGroup.addActor(gameRole);

		set(data.weapon, weapon, TYPE.weapon,current.menpai);
		set(ring1, ring, TYPE.ring, 8);
		set(hat1, hat, TYPE.hat, 5);
		set(clothes1, clothes, TYPE.clothes, 4);
		set(necklace1, necklace, TYPE.necklace, 7);

		set(shoes1, shoes, TYPE.shoes, 6);

		// Each shown stat is base plus the d value plus the hero's own value, e.g. base 10,
		// dliliang 2, liliang 4 shows 16. A hero_code missing from roleproperty counts as base 0
		// for all three.
		int temp[] = UserData.roleproperty.get(data.hero_code);
		if (temp == null)
			temp = new int[3];
		liliang.setText((temp[0]+data.dliliang+data.liliang) + "");
		jueji.setText((temp[1]+data.djueji+ data.jueji) + "");
		fashu.setText((temp[2]+data.dfashu+data.fashu) + "");
		
		
		// Only dianshu is shown as is, with no base or d value added.
		dianshu.setText("" + (data.dianshu));
		nameGroup.setText(data.name);
		// 技能
		setSkill(data.skill1, data.skill1lev, skill1, 1);
		setSkill(data.skill2, data.skill2lev, skill2, 2);
		setSkill(data.skill3, data.skill3lev, skill3, 3);

	}

	/**
	 * Assigned at the end of showPlyaer and read only inside equipment click listeners, so it is
	 * set by the time a click uses it.
	 */
	private Database db;
	
	

	/**
	 * Every head slot is cleared and made untouchable first, so slots with no hero stay blank and
	 * cannot be tapped. Each hero is then backed up and placed by pos. If any heroes were read,
	 * the first one in allhero is shown and head slot 0 is selected.
	 */
	private void showRoleHead() {
		for (Group group : rolesGroups) {
			group.clear();
			group.setTouchable(Touchable.disabled);
		}
		for (RoleData role : allhero) {
			role.backup();
			setRole(role);
		}
		if(allhero.size()>0){
			show(allhero.get(0));
			headGroup.setSelect(rolesGroups.get(0));
		}
	}

	
	/**
	 * Parsing comes first so allhero and the equipment codes are ready when showRoleHead runs at
	 * the end. Every call builds a new Stage with fixed coordinates, registers it for drawing and
	 * input, and fills headGroup and rolesGroups. Callers must empty rolesGroups and allhero
	 * before calling it again.
	 */
	public void showPlyaer() {
			toRoleData(player);
		// 显示ui
		factory = SkinFactory.getSkinFactory();

		stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		HorizontalGroup hgroup = new HorizontalGroup();// 最底层
		hgroup.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		hgroup.setBackground(factory.getDrawable("p001"));

		Group ui = new Group();
		// 20 smaller than the screen in each dimension, i.e. a 10 margin per side.
		ui.setSize(Constant.ScreenWidth - 10 * 2, Constant.ScreenHeight - 10 * 2);

		// 关闭按钮
		Button closebtn = new Button(factory.getStyle("close", ButtonStyle.class));
		closebtn.setPosition(741.4f, 414.3f);
		closebtn.addListener(close);
		ui.addActor(closebtn);

		// 顶部
		HorizontalGroup topHgroup = new HorizontalGroup();
		topHgroup.setPosition(248.3f, 390.2f);
		topHgroup.setSize(266, 71);
		Image xwzltxt = new Image(factory.getDrawable("p936"));
		xwzltxt.setSize(133,48);
		
		topHgroup.addActor(xwzltxt);
		ui.addActor(topHgroup);

		HorizontalGroup infoHorizontalGroup = new HorizontalGroup();
		infoHorizontalGroup.setPosition(7.7f, 8.2f);
		infoHorizontalGroup.setSize(760, 370);
		infoHorizontalGroup.setBackground(factory.getDrawable("p1015"));
		infoHorizontalGroup.setGravity(17);

		Group roleActionGroup = new Group();// 人物动作容器
		roleActionGroup.setSize(280, 290);

		roleGroup = new HorizontalGroup();
		roleGroup.setPosition(75.5f, 115.3f);
		roleGroup.setSize(240, 150);
		roleActionGroup.addActor(roleGroup);

		// 名字
		HorizontalGroup nameGroup1 = new HorizontalGroup();
		nameGroup1.setSize(130, 40);
		nameGroup = new Label("");// 名称
		nameGroup1.addActor(nameGroup);
		roleActionGroup.addActor(nameGroup1);
		nameGroup1.setPosition(80, 250);

		VerticalGroup levelCol2 = new VerticalGroup();// 装备左列
		levelCol2.setPosition(9.8f, 107.0f);
		levelCol2.setSize(60, 160);

		hat = new Group();
		hat.setSize(50, 50);
		hat.setBackground(factory.getDrawable("p1015"));
		levelCol2.addActor(hat);

		clothes = new Group();
		clothes.setSize(50, 50);
		clothes.setBackground(factory.getDrawable("p1015"));
		levelCol2.addActor(clothes);

		shoes = new Group();
		shoes.setSize(50, 50);
		shoes.setBackground(factory.getDrawable("p1015"));
		levelCol2.addActor(shoes);
		roleActionGroup.addActor(levelCol2);

		// 装备右列
		VerticalGroup levelCol1 = new VerticalGroup();
		levelCol1.setPosition(218.8f, 107.0f);
		levelCol1.setSize(60, 160);

		weapon = new Group();
		weapon.setSize(50, 50);
		weapon.setBackground(factory.getDrawable("p1015"));
		levelCol1.addActor(weapon);

		necklace = new Group();
		necklace.setSize(50, 50);
		necklace.setBackground(factory.getDrawable("p1015"));
		levelCol1.addActor(necklace);

		ring = new Group();
		ring.setSize(50, 50);
		ring.setBackground(factory.getDrawable("p1015"));
		levelCol1.addActor(ring);

		roleActionGroup.addActor(levelCol1);

		skillgroup = new HorizontalGroup();
		skillgroup.setPosition(63.5f, 56.7f);
		skillgroup.setSize(160, 50);

		skill1 = new Group();// 技能1容器
		skill1.setSize(50, 50);
		skill1.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill1);

		skill2 = new Group();// 技能2容器
		skill2.setSize(50, 50);
		skill2.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill2);

		skill3 = new Group();// 技能3容器
		skill3.setSize(50, 50);
		skill3.setBackground(factory.getDrawable("p136"));
		skillgroup.addActor(skill3);

		roleActionGroup.addActor(skillgroup);

		infoHorizontalGroup.addActor(roleActionGroup);

		Group roleDataGroup = new Group();
		roleDataGroup.setSize(450, 280);

		Group panelGroup = new Group();
		panelGroup.setPosition(12.2f, 106.3f);
		panelGroup.setSize(420, 150);
		panelGroup.setBackground(factory.getDrawable("p1015"));

		VerticalGroup gameDataVGroup = new VerticalGroup();
		gameDataVGroup.setPosition(15.3f, -1.9f);
		gameDataVGroup.setSize(220, 150);
		// ----------
		HorizontalGroup liliangGroup = new HorizontalGroup();
		liliangGroup.setSize(220, 40);
		// l1
		Image image1 = new Image(factory.getDrawable("p214"));
		liliangGroup.addActor(image1);
		// l2
		Group l2group = new Group();
		liliangdes = new Image(factory.getDrawable("p120"));
		liliangdes.setOrigin(liliangdes.getWidth() / 2, liliangdes.getHeight() / 2);
		// The same p120 image turned 180 degrees sits left of the value, the unturned one right of
		// it; the same pair is repeated for jueji and fashu.
		liliangdes.setRotation(180);
		liliangdes.setSize(32, 35);
		l2group.setSize(liliangdes.getWidth(), liliangdes.getHeight());
		l2group.addActor(liliangdes);
		liliangGroup.addActor(l2group);
		// l3
		HorizontalGroup l3group = new HorizontalGroup();
		l3group.setSize(97, 31);
		l3group.setBackground(factory.getDrawable("p119"));
		liliang = new Label("0", factory.getStyle("default", LabelStyle.class));
		l3group.addActor(liliang);
		liliangGroup.addActor(l3group);
		// l4
		Group l4group = new Group();
		liliangasc = new Image(factory.getDrawable("p120"));
		liliangasc.setSize(32, 35);
		l4group.setSize(liliangasc.getWidth(), liliangasc.getHeight());
		l4group.addActor(liliangasc);
		liliangGroup.addActor(l4group);

		gameDataVGroup.addActor(liliangGroup);

		// -------
		HorizontalGroup juejiGroup = new HorizontalGroup();
		juejiGroup.setSize(220, 40);
		// l1
		Image image2 = new Image(factory.getDrawable("p216"));
		juejiGroup.addActor(image2);
		// l2
		Image juejides = new Image(factory.getDrawable("p120"));

		juejides.setSize(32, 35);
		juejides.setOrigin(juejides.getWidth() / 2, juejides.getHeight() / 2);
		juejides.setRotation(180);
		juejiGroup.addActor(juejides);
		// l3
		HorizontalGroup horiGroup2 = new HorizontalGroup();
		horiGroup2.setSize(97, 31);
		horiGroup2.setBackground(factory.getDrawable("p119"));
		jueji = new Label("0", factory.getStyle("default", LabelStyle.class));
		horiGroup2.addActor(jueji);
		juejiGroup.addActor(horiGroup2);
		// l4
		juejiasc = new Image(factory.getDrawable("p120"));

		juejiasc.setSize(32, 35);
		Group group2 = new Group();
		group2.setSize(juejiasc.getWidth(), juejiasc.getHeight());
		group2.addActor(juejiasc);
		juejiGroup.addActor(group2);

		gameDataVGroup.addActor(juejiGroup);

		// --------
		HorizontalGroup fashuGroup = new HorizontalGroup();
		fashuGroup.setSize(220, 40);
		// l1
		Image fashuImage = new Image(factory.getDrawable("p215"));
		fashuGroup.addActor(fashuImage);
		// l2
		Image fashuhui = new Image(factory.getDrawable("p120"));
		fashuhui.setSize(32, 35);
		fashuhui.setOrigin(fashuhui.getWidth() / 2, fashuhui.getHeight() / 2);
		fashuhui.setRotation(180);
		fashuGroup.addActor(fashuhui);
		// l3
		HorizontalGroup horiGroup = new HorizontalGroup();
		horiGroup.setSize(97, 31);
		horiGroup.setBackground(factory.getDrawable("p119"));
		fashu = new Label("0", factory.getStyle("default", LabelStyle.class));
		horiGroup.addActor(fashu);
		fashuGroup.addActor(horiGroup);
		// l4
		Image fashuasc = new Image(factory.getDrawable("p120"));
		fashuasc.setSize(32, 35);
		fashuGroup.addActor(fashuasc);

		gameDataVGroup.addActor(fashuGroup);

		// ---------

		panelGroup.addActor(gameDataVGroup);
		// 点数
		Image dot = new Image(factory.getDrawable("p122"));
		dot.setPosition(290.0f, 66.8f);
		dot.setSize(85, 25);
		panelGroup.addActor(dot);
		HorizontalGroup dianshuBtn = new HorizontalGroup();
		dianshuBtn.setPosition(290.6f, 13.1f);
		dianshuBtn.setSize(100, 43);
		dianshuBtn.setBackground(factory.getDrawable("p121"));
		dianshu = new Label("0", factory.getStyle("default", LabelStyle.class));
		dianshuBtn.addActor(dianshu);
		panelGroup.addActor(dianshuBtn);

		roleDataGroup.addActor(panelGroup);

		// 系统按钮列(PK、私信、加好友)
		hgroup23 = new HorizontalGroup();
		hgroup23.setPosition(59.1f, 18.2f);
		hgroup23.setSize(313, 64);
		// PK
		TextButton pkbtn = new TextButton(factory.getDrawable("p937"));
		

		pkbtn.addListener(pk);
		hgroup23.addActor(pkbtn);
		// 私信
		TextButton sixinBtn = new TextButton(factory.getDrawable("p938"));
		hgroup23.addActor(sixinBtn);
		sixinBtn.addListener(sendmsg);

		// Chosen from isfriend at build time; a flip only shows after the rebuild.
		if(isfriend){
				TextButton friendBtn = new TextButton(factory.getDrawable("p235"));
				hgroup23.addActor(friendBtn);
				friendBtn.addListener(dele);
			
		}else{
		// 加好友
			TextButton friendBtn = new TextButton(factory.getDrawable("p237"));
			hgroup23.addActor(friendBtn);
			friendBtn.addListener(add);
		}

		roleDataGroup.addActor(hgroup23);

		infoHorizontalGroup.addActor(roleDataGroup);

		ui.addActor(infoHorizontalGroup);

		// 随从头像列表
		HorizontalGroup hGroup15 = new HorizontalGroup();
		hGroup15.setPosition(10, 292.3f);
		hGroup15.setSize(340, 80);
		// 随从1
		role0 = new Group(factory.getDrawable("p1015"));
		role0.setSize(60, 60);
		hGroup15.addActor(role0);

		role1 = new Group(factory.getDrawable("p1015"));
		role1.setSize(60, 60);
		hGroup15.addActor(role1);

		role2 = new Group(factory.getDrawable("p1015"));
		role2.setSize(60, 60);
		hGroup15.addActor(role2);

		role3 = new Group(factory.getDrawable("p1015"));
		role3.setSize(60, 60);
		hGroup15.addActor(role3);

		role4 = new Group(factory.getDrawable("p1015"));
		role4.setSize(60, 60);
		hGroup15.addActor(role4);

		ui.addActor(hGroup15);
		hgroup.addActor(ui);
		stage.addActor(hgroup);

		addStage(stage);
		addProcessor(stage);

		// Heads are registered in the same order as rolesGroups below, so index 0 in both is
		// role0, which showRoleHead relies on when it selects slot 0.
		headGroup = new SingleSelectGroup(factory.getDrawable("p258i"));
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

		// Needs rolesGroups and headGroup filled first, because setRole and the selection index
		// into them.
		showRoleHead();

		  db=SqliteHelper.getDatabase("xyxm.db");
	
	}

	/**
	 * The equipment, skill and close callbacks below all do nothing, so this screen never changes
	 * the viewed player's data.
	 */
	@Override
	public void onUpdateSkill(int index, int level, RoleData role) {
	}

	@Override
	public void onChange(String code, String oldCode, TYPE type, int menpai, final Runnable onDone) {
	}

	@Override
	public void onClose() {
		
	}

	/**
	 * All five codes are reset to null first so codes from an earlier parse do not survive. They
	 * are read only when the array has exactly one entry; with two entries, for example, all stay
	 * null and the slots show placeholders. A missing key stops reading, and codes read before it
	 * keep their values.
	 */
	public void tofromJson(JSONArray jsonArray){
		
		// 装备
		try {
			ring1 = null;
			necklace1 = null;
			shoes1 = null;
			clothes1 = null;
			hat1 = null;
			if (jsonArray.size() == 1) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(0);
				ring1 = jsonObject2.getString("ring");
				necklace1 = jsonObject2.getString("necklace");
				shoes1 = jsonObject2.getString("shoes");
				clothes1 = jsonObject2.getString("clothes");
				hat1 = jsonObject2.getString("hat");

			}
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		
		
	}
	/**
	 * Reads you_id and the equipment, then builds a RoleData per hero. Every listed key must be
	 * present. Any JSONException stops all further parsing, and heroes already added stay in
	 * allhero. An empty "equip" array fails at the first line, so no heroes are read.
	 */
	private void toRoleData(JSONObject jsonObject2){
		
		// 装备
		try {
			JSONArray jsonArray = jsonObject2.getJSONArray("equip");
			you_id = jsonArray.getJSONObject(0).getInt("user_id");
			
			tofromJson(jsonArray);

		// 角色
			int leaderLev=0;
			JSONArray jsonArray2 = jsonObject2.getJSONArray("heros");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject = jsonArray2.getJSONObject(i);
				RoleData role = new RoleData();
				role.lev = jsonObject.getInt("lev");
				role.hero_id = jsonObject.getInt("hero_id");
				role.jingyan = jsonObject.getInt("jingyan");
				role.liliang = jsonObject.getInt("liliang");
				role.menpai = jsonObject.getInt("menpai");
				role.jueji = jsonObject.getInt("jueji");
				role.fashu = jsonObject.getInt("fashu");
				role.dianshu = jsonObject.getInt("dianshu");
				role.skill1lev = jsonObject.getInt("skill1lev");
				role.skill2lev = jsonObject.getInt("skill2lev");
				role.skill3lev = jsonObject.getInt("skill3lev");
				role.skill1 = jsonObject.getString("skill1");
				role.skill2 = jsonObject.getString("skill2");
				role.skill3 = jsonObject.getString("skill3");
				role.hero_code = jsonObject.getString("hero_code");
				role.weapon = jsonObject.getString("weapon");

				role.dfashu = jsonObject.getInt("dfashu");
				role.djueji = jsonObject.getInt("djueji");
				role.dliliang = jsonObject.getInt("dliliang");
				role.pos = jsonObject.getInt("pos");
				// The pos 0 hero sets the screen's name and leaderLev, which decides how many
				// heroes are read.
				if (role.pos == 0){
					this.name=jsonObject.getString("name");
					leaderLev = jsonObject.getInt("lev");
				}
				
				role.name = jsonObject.getString("name");
				allhero.add(role);
				System.out.println("lev"+leaderLev+"num"+(i+1));
				// Caps how many heroes are read, based on the level of the hero at pos 0. With a
				// level under 13, reading stops after three heroes (i == 2). Under 30, it stops
				// after four. At 30 or more, every hero is read. leaderLev stays 0 until the pos 0 hero
				// has been read, so if that hero comes late, the lowest cap applies until then.
				if ((leaderLev<13 && i==2)||(leaderLev<30 &i==3))
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Told about a successful add, with the array that addfriend returned.
	 */
	public interface Add{
		public void reflash(JSONArray rolelist);
	}
	private Add listener;
	
	/**
	 * Does nothing; delete results come through the anonymous Friend built in dele instead.
	 */
	@Override
	public void addanddel() {
		
		
	}
}
