/*
 * Level-selection screen that drills down in three views: a choice of two jie images, then three
 * zhang images for the chosen jie, then a tabbed list of levels read from the guan table of
 * xyxm.db for the id range guanRanges[jie*3+zhang]. The integer page records which view is drawn
 * and steers the shared back button, while jie, zhang and tabIndex carry the selection into
 * WarScreen when a level's battle button is tapped. Battle requests and tutorial completion are
 * posted to the server on new threads. When the screen is shown again, onReshow compares the
 * oldguan, oldlev and oldshengwang snapshots with UserData to pick story dialogue from talk files,
 * reward dialogs and Script-driven guides. A boss icon moves between the last tab title and the
 * boss row as tabs change.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.FrameAnimation;
import com.evdevel.gameui.TalkStage;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.GridView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.utils.Position;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.DaliwanNoticeDialog;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.UserDatas.UserData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选关界面
 *
 */
public class XuanguanScreen extends BaseScreen  implements Tab.TabListener{
	/**
	 * Every GridView built by drawPage3 is appended here, across redraws, so onReshow can refresh
	 * each of them.
	 */
	private List<GridView> gridViews = new ArrayList<GridView>();
	/**
	 * Root group filling the screen; each drawPageN clears it and rebuilds its children and
	 * background.
	 */
	private Group table;
	
	/**
	 * Shared listener for the page 1 and page 2 images and the back button; it dispatches on the
	 * actor's name, so the names "0" to "5" and "15" set in the draw methods must match its
	 * switch.
	 */
	private ClickListener clickListener;

	private TextButton home;
	/**
	 * One animation instance; getView attaches it to the row whose id equals UserData.guanqia.
	 */
	private FrameAnimation animation;
	private TextureRegion[] xuanguanmap;
	private TextureRegion[] jiefont;
	private TextureRegion[][] guannamefont;
	/**
	 * Selected jie and zhang; guanRanges[jie*3+zhang] picks the level id range that page 3 lists.
	 */
	private int jie;
	private int zhang;
	private Image bossImage;
	private Script script;
	private Image dijie_image;
	/**
	 * Larger boss icon; getView adds this same instance to every boss row it builds and hides it
	 * until onChange shows it.
	 */
	private Image bossImageBig;
	private Image heifengshan;
	/**
	 * Stage position of bossImage beside the last tab title, saved by drawPage3 so onChange can
	 * put it back.
	 */
	private Vector2 oldPos;
	/**
	 * Pending move-and-swap action on bossImage, kept so that a later tab change can cancel it.
	 */
	private Action action;

	private Tab tab;
	/**
	 * Level and reputation captured just before a battle request; onReshow compares them with
	 * UserData to see what changed during the battle.
	 */
	private int oldguan,oldshengwang;
	private int oldlev;
	/**
	 * Which view is drawn: 1 for jie images, 2 for zhang images, 3 for level tabs; the back button
	 * uses it to go up one view or pop the screen.
	 */
	private int page;
	/**
	 * Last tab selected, reported by onChange and passed to WarScreen.
	 */
	private int tabIndex;
	/**
	 * Positions of the three zhang images on page 2, one row per jie; for jie 1 the first image
	 * goes to (490,60).
	 */
	int[][][] positions = {
			{{200,280},{520,150},{570,330}},
			{{170,230},{410,40},{550,260}},
			{{490,60},{660,220},{65,300}},
	};
	/**
	 * Inclusive level id ranges indexed by jie*3+zhang; for jie 1, zhang 0 the index is 3, so page
	 * 3 lists ids 46 to 85. Entries 0 and 3 also decide whether the jie images on page 1 are
	 * unlocked.
	 */
	int[][] guanRanges = {
			{1, 10},
			{11,25},
			{26,45},
			{46,85},
			{86,125},
			{126,165},
			{166,213},
			{214,261},
			{262,309}
	};
	/**
	 * Normally 0; teach sets it to 2 after drawing page 2, so further drawPage2 calls return at
	 * once until the guide resets it to 0.
	 */
	private int initpage2 = 0;
	/**
	 * Set by a battle button's click and cleared by the row listener, which receives the same
	 * click as it bubbles up from the button.
	 */
	private boolean dobattle = false;
	public XuanguanScreen(Game game) {
		super(game);
 
	}
	/**
	 * Guides for the first three battles: teachid 11, 12 and 13 become row index 0, 1 and 2 of the
	 * first tab, and the coordinates place the highlighted battle button.
	 */
	private void teachFirstBattle(){
		UserData.teachid = 11;
		getBattleButton(272,281,UserData.teachid-11);
	}
	private void teachSecondBattle(){
		UserData.teachid = 12;
		getBattleButton(614,281,UserData.teachid-11);
	}
	private void teachThirdBattle(){
		UserData.teachid = 13;
		getBattleButton(272,208,UserData.teachid-11);
	}
	/**
	 * Guide after reaching level 2; like the seal, reputation, equipment and alchemy guides below,
	 * it sets a teachid, speaks one line and then highlights the close button and then the home
	 * button.
	 */
	private void teachLevelUp(){
		UserData.teachid = 2;
		
		script = new Script();
		script.focus();
		script.say("HNPC1", true, "升级了哟！分配属性点可以使你变强！快跟我来吧。");
		script.showClick(shut);
		script.showClick(home);
		script.scriptEnd();
		runScript(script, null);
	}
	private void teachSeal(){
		UserData.teachid = 5;
		
		script = new Script();
		script.focus();
		script.say("HNPC1", true, "刚刚从怪物身上获得了一个印记哦,这可是好东西。当装备强化到一定品级之后就必须用印记来提升等级了。回正殿查看装备即可升级!");
		script.showClick(shut);
		script.showClick(home);
		script.scriptEnd();
		runScript(script, null);
	}
	private void teachReputationSkill(){
		UserData.teachid = 6;
		script = new Script();
		script.focus();
		script.say("HNPC1", true, "号外号外,刚刚在附近的镇子上很多人都在评论你除魔卫道的英雄事迹呢！看来你已经有很高的声望了,这样就可以学习下一个技能了哦~");
		script.showClick(shut);
		script.showClick(home);
		script.scriptEnd();
		runScript(script, null);
	}
	/**
	 * Unlike the other guides, this one sets no teachid and highlights nothing; it first resizes
	 * the team through UserData.resetRoleData with the new limit, which onReshow passes as 4 at
	 * level 13 and 5 at level 30.
	 */
	private void teachTeamSize(int max){
		UserData.resetRoleData(max);

		Script script = new Script();
		script.focus(); 
		script.say("HNPC1", true, "现在你的队伍中的人数上限增加到了"+max+"人，回兔子王城就可以重新对你的队伍进行编排。记得偶尔也要看一下自己现在的伙伴哦~");
		script.scriptEnd();
		runScript(script, null);
	}
	private void teachEquipment(){
		UserData.teachid = 8;
		script = new Script();
		script.focus();
		script.say("HNPC1", true, "刚才从怪物身上获得一件装备，快点穿上吧。");
		script.showClick(shut);
		script.showClick(home);
		script.scriptEnd();
		runScript(script, null);
	}
	private void teachAlchemy(){
		UserData.teachid = 9;
		script = new Script();
		script.focus();
		script.say("HNPC1", true, "妖怪的实力提升的很快，仅仅是升级装备还是不够的。我刚刚从丹药作坊中" +
				"发现了丹药秘制配方，用这些配方制造出来的丹药不仅可以延年益寿，更可以强化自身能力。");
		script.showClick(shut);
		script.showClick(home);
		script.scriptEnd();
		runScript(script, null);
	}
	//返回
	private void drawBackto() {
		// Named "15" so that clickListener's case 15 handles it according to page.
		TextButton backto = new TextButton(SkinFactory.getSkinFactory().getDrawable("p1017"), "blue");
		backto.setPosition(640, 20);
		table.addActor(backto);
		backto.setName("15");
		backto.addListener(clickListener);
	}
	//第一界
	private void drawPage1() {
		// The close button exists only after drawPage3 has run; it belongs to page 3 and is hidden
		// here.
		if (shut!=null) {
			shut.setVisible(false);
		}
		page = 1;
		table.clear();

		Group group = new Group();
		group.setSize(table.getWidth(), table.getHeight());
		table.setBackground(new TextureRegionDrawable(xuanguanmap[0] ));
		
		// Only entries 1 and 2 are used: jie 0 is drawn at (100,230) and jie 1 at (500,205).
		int[][] positions = { { 275, 80 }, { 500, 205 }, { 100, 230 } };

		for (int i = 0; i < 2; i++) {
			Image image = new Image(jiefont[i]);
			if (i==0) {
				dijie_image = image;
				image.setPosition(positions[2][0], positions[2][1]);
			} else {
				image.setPosition(positions[i][0], positions[i][1]);
			}
			group.addActor(image);
			image.setName(i + "");
			// A jie unlocks once guanqia reaches its first level: guanRanges[0][0] is 1 for jie 0
			// and guanRanges[3][0] is 46 for jie 1; locked images are darkened and get no
			// listener.
			if (guanRanges[i*3][0] <= UserData.guanqia) {
				image.addListener(clickListener);
			} else {
				image.setColor(Color.DARK_GRAY);
			}
		}
		table.addActor(group);

		table.addActor(home);
		home.setVisible(true);

		drawBackto();

	}

	//第二界
	private void drawPage2() {
		if (shut!=null) {
			shut.setVisible(false);
		}
		// Returns without redrawing while teach holds initpage2 at 2, so the image the guide
		// highlights stays on screen.
		if(initpage2==2){
			return;
		}
		initpage2 = 1;
		page = 2;
		table.clear();
		Group group = new Group();
		group.setSize(table.getWidth(), table.getHeight());
		// The background index is jie+1 because index 0 is the page 1 map.
		table.setBackground(new TextureRegionDrawable(xuanguanmap[jie + 1]));

		
		for (int i = 0; i < 3; i++) {
			Image image = new Image(guannamefont[jie][i]);
			image.setPosition(positions[jie][i][0], positions[jie][i][1]);
			group.addActor(image);
			// Names 3 to 5 make clickListener set zhang to 0, 1 or 2.
			image.setName((i + 3) + "");
			// Same unlock rule as page 1: jie 0, zhang 2 needs a guanqia of at least 26.
			if (guanRanges[jie*3+i][0] <= UserData.guanqia) {
				image.addListener(clickListener);
			} else {
				image.setColor(Color.DARK_GRAY);
			}
			if (i==0) {
				// The first zhang image is kept for teach to highlight.
				heifengshan = image;
			}
		}

		table.addActor(group);

		table.addActor(home);
		home.setVisible(true);

		drawBackto();
	}

	//第三界
	private void drawPage3() {
		page = 3;
		// On this page the close button takes the place of the home button.
		home.setVisible(false);
		bossImage.setVisible(true);
		table.clear();
		table.setBackground(SkinFactory.getSkinFactory().getDrawable("p001"));
		VerticalGroup vertical = new VerticalGroup();
		vertical.setGravity(9);
		vertical.setWidth(750);
		table.addActor(vertical);
		drawShut();
		shut.setVisible(true);

		VerticalGroup title = new VerticalGroup();
		Image ti = new Image(SkinFactory.getSkinFactory().get("p086", TextureRegion.class));
		title.addActor(ti);
		vertical.setMargin(30f);
		vertical.addActor(title);
		Database db = SqliteHelper.getDatabase("xyxm.db");
		// Rows come back in id order, so a row's position in ja maps directly to its level id
		// within the range.
		JSONArray ja = db.select("select * from guan where id >= " + guanRanges[jie*3+zhang][0] + " and id <= " +guanRanges[jie*3+zhang][1]  + " order by id asc");
		db.close();

		tab = new Tab();
		tab.setListener(this);
		Actor actor = null;
		// Jie 0 tabs take their sizes from ss; every other jie uses tabs of eight.
		if (jie==0) {
			// Rows per tab for the nine jie 0 tabs, three tabs per zhang; each zhang's counts add
			// up to its range size: 3+3+4=10, 4+5+6=15, 6+7+7=20.
			int[] ss = {
					3,3,
					4,4,5,
					6,6,
					7,7
			};
			int j = 0;
			for (int i = zhang*3; i < (zhang+1)*3; i++) {
				j++;
				VerticalGroup content = new VerticalGroup();
				content.setSize(720f, 320);
				GridView girdview = new GridView(700, 300,12f);
				gridViews.add(girdview);
				girdview.setName(i+"");
				content.addActor(girdview);
				GuanAdapter adapter = new GuanAdapter();
				List<JSONObject> list = new ArrayList<JSONObject>();

				// The offset into ja is the sum of the earlier tab sizes in this zhang; for zhang
				// 1 and i=4 it is ss[3]=4, so this tab takes ja[4] to ja[8], ids 15 to 19.
				int index = 0;
				for (int k = zhang*3; k < (i ); k++) {
					index+=ss[k];
				}
				for (int k = 0; k < ss[i]; k++) {
					try {
						JSONObject jsonobj  = ja.getJSONObject(index + k);
						// i is 1 only in zhang 0, so this flags the third row of its second tab,
						// id 6, and getView then overlays the NPC head while guanqia is below 7.
						if(UserData.guanqia<7 && i==1 && k == 2){
							jsonobj.put("showNpc", true);
						}
						list.add(jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.setItems(list);
				girdview.setAdapter(adapter);
				// The jieMap key joins jie*3+zhang+1 and the tab number as text: jie 0, zhang 1,
				// second tab gives "22".
				String title2 = UserData.jieMap.get((jie * 3 + zhang + 1) + ""+j);
				TabItem item = new TabItem(title2+"", 0.9f, content);
				item.setName((j-1)+"");
				System.out.println("setname:"+j);
				tab.addItem(item);
				// An i of 2, 5 or 8 is the last tab of its zhang, and that tab's title anchors the
				// boss icon.
				if(i == 2 || i == 5 ||  i == 8){
					actor = item.title;
				}
			}
		}  else{
			// Integer division drops any leftover rows; the 40 rows for ids 46 to 85 make five
			// tabs, and the tab at index i holds ids 46+8i to 53+8i.
			for (int i = 0; i < ja.size()/8; i++) {
				
				VerticalGroup content = new VerticalGroup();
				content.setSize(720f, 320);
				GridView girdview = new GridView(700,300,12);
				gridViews.add(girdview);
				girdview.setName(i+"");
				content.addActor(girdview);
				GuanAdapter adapter = new GuanAdapter();
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (int k = 0; k < 8; k++) {
					try {
						JSONObject jsonobj  = ja.getJSONObject(i*8 + k);
						list.add(jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.setItems(list);
				girdview.setAdapter(adapter);
				String title2 = UserData.jieMap.get((jie * 3 + zhang + 1) + ""+(i+1));
				TabItem item = new TabItem(title2+"", 0.9f, content);
				item.setName(i+"");
				tab.addItem(item);
				// The last tab's title anchors the boss icon.
				if(i==ja.size()/8-1){
					actor = item.title;
				}
			}
		}

		vertical.addActor(tab);
		vertical.setPosition((table.getWidth()-vertical.getWidth())/2, (table.getHeight()-vertical.getHeight())/2 +10);
		// The icon goes to the top-right corner of the anchor title in stage coordinates, raised
		// by 6; oldPos remembers that spot for onChange.
		if(actor != null){
			Vector2 pos = Position.localToStageCoordinates(actor);
			
			bossImage.setPosition(pos.x + actor.getWidth()-bossImage.getWidth(), pos.y + actor.getHeight() - bossImage.getHeight()+6);
			table.addActor(bossImage);
			oldPos = new Vector2(bossImage.getX(), bossImage.getY());
		}
		System.out.println(actor+"------d");
	}
	ImageButton shut;

	/**
	 * Builds a new close button in the top-right corner on each drawPage3 call; clicking it
	 * returns to page 2.
	 */
	private void drawShut() {
		shut = new ImageButton(SkinFactory.getSkinFactory().getDrawable("p022"), SkinFactory.getSkinFactory().getDrawable("p047"));
		shut.setPosition(table.getWidth() - shut.getWidth() -18, table.getHeight() - shut.getHeight()-12);
		shut.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				drawPage2();
			}

		});
		table.addActor(shut);
	}

	/**
	 * Builds a one-step guide that highlights a level's battle button in the first tab. getView
	 * constructs a fresh row for the index, and its only named child is the "battle" actor, which
	 * is moved to (x, y) and highlighted, so the script ends and runs once for each GridView
	 * found.
	 */
	private void getBattleButton(int x, int y, int index) {
		script = new Script();
		script.focus();

		SnapshotArray<Actor> actors = tab.titleItems.get(0).content.getChildren();
		for (int i = 0; i < actors.size; i++) {
			Actor actor = actors.get(i);
			if (actor instanceof GridView) {
				GuanAdapter adapter2 = (GuanAdapter) ((GridView) actor).getAdapter();
				HorizontalGroup group = (HorizontalGroup) adapter2.getView(index);
				SnapshotArray<Actor> cc = group.getChildren();
				for (int j = 0; j < cc.size; j++) {
					Actor actor2 = cc.get(j);
					if (actor2.getName() != null) {
						actor2.setPosition(x, y);
						script.showClick(actor2);
						script.scriptEnd();
						runScript(script, null);
					}
				}

			}
		}
	}

	//加载关卡对话及剧情
	private void loadScript(final int key, final boolean isend) {
		// The file is talk/t<key>_e.t for the end of a section and talk/t<key>_s.t for a start;
		// onReshow uses key 8888 for levels that do not end a section.
		String path = isend ? "_e.t" : "_s.t";
		path = "talk/t" + key + path;
		System.out.println(path);
		try {
			InputStream is = Gdx.files.internal(path).read();
			String line = null;
			String old = null;
			List<String[]> list = new ArrayList<String[]>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				List<List<String[]>> list2 = new ArrayList<List<String[]>>();
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0)
						continue;
					// Only lines with exactly one tab, speaker then text, count; consecutive lines
					// from one speaker form one group, so the lines A x, A y, B z give two say
					// calls: A with x and y, then B with z.
					String[] strs = line.split("\\t");
					if (strs.length == 2) {
						if (strs[0].equals(old)) {
							list.add(strs);
						} else {
							list = new ArrayList<String[]>();
							list.add(strs);
						}

						// A group is added to list2 when it starts; later lines grow the same list
						// in place, and contains keeps it from being added twice.
						if (!list2.contains(list) && list.size() > 0) {
							list2.add(list);
						}
						old = strs[0];
					}
				}

				if(list2.size()>0){
					
					Script script = new Script();
					script.focus();
					
					// While guanqia is not 1, a start dialogue first flips to the next tab; on the
					// last tab it moves to the next zhang, or after zhang 2 of jie 0 to zhang 0 of
					// jie 1, and redraws page 3.
					if(!isend && UserData.guanqia != 1){
						// 对话结束后翻到下一页或下一节
						script.run(new Runnable() {
							
							@Override
							public void run() {
								if(tab != null){
									if(!tab.showNextPage()){
										if(zhang < 2){
											zhang+=1;
											drawPage3();
										}else{
											if(jie < 1){
												zhang = 0;
												jie+=1;
												if(jie > 1){
													jie = 1;
												}
												drawPage3();
											}
										}
									}
								}
							}
						},true);
					}
					
					for (List<String[]> list3 : list2) {
						String[] talks = new String[list3.size()];
						for (int i = 0; i < list3.size(); i++) {
							talks[i] = list3.get(i)[1];
						}
						script.say(list3.get(0)[0], true, talks);
					}
					
					script.scriptEnd();
					runScript(script, new TalkStage.TalkCallback() {
						
						@Override
						public void onEnd(TalkStage talkStage) {
							// Closing an end dialogue offers a reward whose data lists the jinbi
							// and jingyan amounts from missionReward[missionGuanQia.get(key)];
							// claiming it loads the start dialogue for key+1.
							if (isend) {
								JSONObject object = new JSONObject();
								
								try {
									object.put("ulid", -1);
									object.put("data", "jinbi*"+UserData.missionReward[UserData.missionGuanQia.get(key)][0]+",jingyan*"+UserData.missionReward[UserData.missionGuanQia.get(key)][1]);
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								LibaoDialog libaoDialog = new LibaoDialog(game, object) {
									
									@Override
									public void onLingqu(JSONObject o, LibaoDialog libaoDialog,
											JSONArray abc) {
										loadScript(key + 1, false);
										
									}
								};
								showDialog(libaoDialog);
							} else if (key == 54) {//炼丹术
								isOtherTaskShow = true;
								teachAlchemy();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stream is closed whether or not parsing succeeded; a failure to open the file,
			// such as a missing talk file, is swallowed by the outer catch and no dialogue runs.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		
	}
	
	private void showChongzhi(){
		showDialog(new DaliwanNoticeDialog(game));
	}

	private void showFast() {
		//根据当前关卡自动跳到那一页

		int guan = UserData.guanqia;

		// Opens page 3 at the tab holding the current level. All nine ranges are scanned and the
		// matching one sets jie and zhang; if guanqia lies in none of them, they keep their values
		// and tab 0 is shown.
		int page = 0;
		for (int i = 0; i < 3; i++) {

			for (int j = 0; j < 3; j++) {
				
				int guanRange[] = guanRanges[i*3+j];
				if(guan >= guanRange[0] && guan <=guanRange[1] ){
					this.jie = i;
					this.zhang = j;
					// The jie 0 thresholds are the running totals of ss (3, 6, 10 … 45) and give a
					// tab from 0 to 8 across the jie; %3 turns it into the tab within the zhang.
					// Guan 20 lies in 11 to 25, which is zhang 1, gets tab 5 and is shown as tab
					// 2.
					if(jie==0){
						if (guan<=3) {
							page = 0;
						}else if(guan>3 && guan<=6){
							page = 1;
						}else if(guan > 6 && guan <=10){
							page = 2;
						}else if(guan>10 && guan<= 14){
							page = 3;
						}else if(guan>14 && guan<=19){
							page = 4;
						}else if(guan>19&& guan<= 25){
							page = 5;
						}else if(guan>25 && guan<=31){
							page = 6;
						}else if(guan>31 && guan<= 38){
							page = 7;
						}else if(guan>38 && guan <= 45){
							page = 8;
						}
						page = page%3;
					}else{
						if(jie>1){
							jie = 1;
						}
						if (jie == 1) {
							// Eight levels per tab, counted from id 46: guan 60 gives (60-46)/8=1,
							// the tab holding ids 54 to 61; %5 keeps the result within a five-tab
							// zhang.
							page = (guan-46)/8%5;
						}
					}
				}
			}
		}
		
		drawPage3();
		tab.showPage(page);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The small boss icon, at 60 percent size, marks the last tab title; it ignores touches so
		// the title underneath still gets them.
		bossImage = new Image(SkinFactory.getSkinFactory().getDrawable("boss"));
		bossImage.setSize(bossImage.getWidth()*0.6f, bossImage.getHeight()*0.6f);
		bossImage.setTouchable(Touchable.disabled);
		
		bossImageBig = new Image(SkinFactory.getSkinFactory().getDrawable("boss"));
		bossImageBig.setSize(bossImageBig.getWidth()*0.8f, bossImageBig.getHeight()*0.8f);
		
		animation = FrameAnimation.make(1, 8, "d%02d");
		xuanguanmap = new TextureRegion[] { 
				SkinFactory.getSkinFactory().get("x020", TextureRegion.class), 
				SkinFactory.getSkinFactory().get("x011", TextureRegion.class), 
				SkinFactory.getSkinFactory().get("x004", TextureRegion.class), 
				SkinFactory.getSkinFactory().get("x009", TextureRegion.class) };
 
		jiefont = new TextureRegion[] {
				SkinFactory.getSkinFactory().get("x017", TextureRegion.class),
				SkinFactory.getSkinFactory().get("x018", TextureRegion.class)
				};

		guannamefont = new TextureRegion[][] {
				{
					SkinFactory.getSkinFactory().get("x001", TextureRegion.class),
					SkinFactory.getSkinFactory().get("x002", TextureRegion.class),
					SkinFactory.getSkinFactory().get("x005", TextureRegion.class)
				},{
					SkinFactory.getSkinFactory().get("x006", TextureRegion.class),
					SkinFactory.getSkinFactory().get("x013", TextureRegion.class),
					SkinFactory.getSkinFactory().get("x008", TextureRegion.class)
				}};
		
		clickListener = new SingleClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				System.out.println(event.getListenerActor());
				// Names are integer strings set by the draw methods: 0 to 2 choose the jie, 3 to 5
				// the zhang, and 15 is the back button.
				int i = Integer.valueOf(event.getListenerActor().getName());
				System.err.println(i);
				switch (i) {
				case 0:
					jie = 0;
					drawPage2();
					break;
				case 1:
					jie = 1;
					drawPage2();
					break;
				case 2:
					jie = 2;
					drawPage2();
					break;
				case 3:
				case 4:
				case 5:
					zhang = (i-3);
					drawPage3();
					break;
				case 15:

					// Back leaves the screen from page 1, goes from page 2 to page 1 and from page
					// 3 to page 2.
					if (page == 1) {
						game.pop();
					} else if (page == 2) {
						drawPage1();
					} else if (page == 3) {
						drawPage2();
					}
					break;
				default:
					break;
				}
			}
		};
		
		table = new Group();
		table.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		Stage stage = new Stage(Constant.ScreenWidth,Constant.ScreenHeight, false);
		addStage(stage);
		addProcessor(stage);
		
		stage.addActor(table);

		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("p1019"));
		image.setSize( 96, 24);
		home = new TextButton(image, "blue");
		home.setPosition(10, 20);
		home.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.pop();
			}
		});
		// Logs the position of each touch on the stage.
		table.getStage().addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				System.out.println("x:"+x+",y:"+y);
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		// Until the first tutorial is passed (teach is 0), the screen opens on page 1 with the
		// guide; otherwise showFast opens page 3 at the current level.
		if (UserData.teach == 0) {
			drawPage1();
			teach();
		} else {
			showFast();
		}
		// oldguan starts at the current level, so onReshow reacts only to progress made after this
		// point; levels 2 and 3 also get their battle guide now unless another guide has started.
		if (!isOtherTaskShow) {
			oldguan = UserData.guanqia;
			if(oldguan == 2){
				teachSecondBattle();
			}
			if(oldguan == 3){
				teachThirdBattle();
			}
		}
	}
	boolean isOtherTaskShow;
	
	@Override
	protected void onReshow() {
		// The big boss icon's visibility is read before super.onReshow and restored after it, so a
		// reshow keeps the boss row marked as it was.
		boolean ishover = bossImageBig.isVisible();
		super.onReshow();
		// Each grid is refreshed so that its rows can reflect the new guanqia.
		for (GridView g : gridViews) {
			g.refresh();
		}
		bossImageBig.setVisible(ishover);
		
		System.out.println("之前的就关卡"+oldguan);
		System.out.println("人物通关的关卡"+UserData.guanqia);
		System.out.println("界"+jie);
		if (oldguan < UserData.guanqia) {
			if(jie<2 ){
				// These levels end a section: 3 to 45 are the running totals of ss that end each
				// jie 0 tab, 53, 93 and 133 end the first eight-level tab of a range, and 85, 125
				// and 165 end a range. Passing one of them plays its end dialogue; any other
				// progress plays the talk file for key 8888.
				if(oldguan == 3 || oldguan == 6 || oldguan == 10 || oldguan == 14 || 
						oldguan == 19 || oldguan == 25 || oldguan == 31 || oldguan == 38 || 
						oldguan == 45 || oldguan == 53 || oldguan == 85 || oldguan == 93 || 
						oldguan == 125 || oldguan == 133 || oldguan == 165){
					System.out.println("oldguan:"+oldguan);
					loadScript(oldguan, true);
				} else {
					loadScript(8888, false);
				}
				
				if(oldguan == 6){
					int guanqia = UserData.guanqia;
				}
				
				// Moving from level 9 to 10 also shows the seal guide.
				if(oldguan ==9 && UserData.guanqia ==10){//印记
					isOtherTaskShow = true;
					teachSeal();
				}
			}else{
				if ((oldguan - 45 + 96) % 8 == 0) {// 关卡结束
					
					loadScript(oldguan - 45 + 96, true);
				} 
				if ((UserData.guanqia - 45 + 96) % 8 == 1) {// 关卡开始
					
					loadScript(UserData.guanqia - 45 + 96 , false);
					if(oldguan == 53 && UserData.guanqia ==54){//炼丹术
						isOtherTaskShow = true;
						teachAlchemy();
					}
				}
			}
			// oldguan now holds the new level, so a rewards entry k fires when guanqia has just
			// become k+1; reaching 3 shows FJ001*1 for entry 2.
			oldguan = UserData.guanqia;
			for (Object[] o : rewards) {
				int k = (Integer) o[0];
				if (k == (oldguan-1)) {//xx关通关  则提示通关奖励
					isOtherTaskShow = true;
					showReward(o[1].toString(),k);
				}
			}
		}
		// Going from level 1 to 2 shows the level-up guide; oldlev is set to 3 here, but getLev
		// overwrites it below.
		if(oldlev ==1 && UserData.getLev() ==2){//走升级了之后指引的
			isOtherTaskShow = true;
			oldlev = 3;
			teachLevelUp();
		}
		// Each threshold fires when the level crosses it between two snapshots: crossing 13 raises
		// the team limit to 4, crossing 30 raises it to 5.
		if(oldlev < 13&& UserData.getLev() >=13){
			
			isOtherTaskShow =true;
			teachTeamSize(4);
		}
		if(oldlev < 30&& UserData.getLev() >=30){
			
			isOtherTaskShow =true;
			teachTeamSize(5);
		}
		oldlev = UserData.getLev();
		// Crossing 270 reputation triggers the skill guide; oldshengwang is updated here and at
		// the start of each battle request.
		if(oldshengwang != UserData.shengwang && UserData.shengwang >= 270 && oldshengwang<270){
			
			isOtherTaskShow = true;
			oldshengwang = UserData.shengwang;
			teachReputationSkill();
		}
		// The battle guides for the first three levels run only if no story, reward or other guide
		// has started; isOtherTaskShow is only ever set to true in this class.
		if (!isOtherTaskShow) {
			if(oldguan == 1){
				teachFirstBattle();
			}
			if(oldguan == 2){
				teachSecondBattle();
			}
			if(oldguan == 3){
				teachThirdBattle();
			}
		}
		
	}
	/**
	 * Guide for a new player: highlight the jie 0 image, then draw page 2 once and lock it with
	 * initpage2 set to 2, highlight the first zhang image, and finally reset initpage2 and end the
	 * script. When the script ends, a new thread sets teach to 1, posts passteach, adds each entry
	 * of the reply's libao array to UserData.libao and plays level 1's start dialogue; a null
	 * reply reaches the generic catch and shows a network toast.
	 */
	private void teach() {
		Script script = new Script();
		script.focus();
		script.showClick(dijie_image);
		script.run(new Runnable() {
			
			@Override
			public void run() {
				if(initpage2 == 0){
					drawPage2();
					initpage2 = 2;
				}
				script.showClick(heifengshan);
				script.run(new Runnable() {
					
					@Override
					public void run() {
						initpage2 = 0;
						script.scriptEnd();
					}
				});
			}
		});
		runScript(script, new TalkStage.TalkCallback() {
			
			@Override
			public void onEnd(TalkStage talkStage) {
				new Thread() {
					@Override
					public void run() {
						UserData.teach = 1;
						try {
							Object o = game.post("passteach", 1);

							if (o != null) {
								if (o instanceof JSONObject) {
									try {
										JSONArray jsonArray = ((JSONObject) o).getJSONArray("libao");
										System.out.println("选关添加的礼包"+jsonArray);
										for (int i = 0; i < jsonArray.size(); i++) {
											UserData.libao.add(jsonArray.getJSONObject(i));
										}
									} catch (Exception e) {
									
									}

								}
								loadScript(1, false);
							} else {
								throw new Exception();
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						} catch (Exception e) {
							ToastHelper.make().show("与服务器通信失败,请检查您的网络连接是否正常");
						}

					}
				}.start();
			}
		});
	}
	/**
	 * A 55 by 55 group holding the hnpc2 image, placed on the row that drawPage3 flagged with
	 * showNpc.
	 */
	public Group getNPCImage() {
		Group group = new Group();
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		Image image = new Image(skinFactory.getDrawable("hnpc2"));
		image.setSize(55, 55);
		group.addActor(image);
		group.setSize(55, 55);
		return group;

	}
	/**
	 * Builds one row per level from its guan JSON row: a name label, a battle button that becomes
	 * active once id <= guanqia, and markers for the boss, the current level and the NPC.
	 */
	class GuanAdapter extends Adapter<JSONObject> {

		@Override
		public Actor getView(int i) {
			final JSONObject data = items.get(i);
			// id stays 1 if the row has no readable id.
			int id = 1;
			try {
				id = data.getInt("id");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			final HorizontalGroup row = new HorizontalGroup(SkinFactory.getSkinFactory().getDrawable("p026"));
			row.setSize(330, 60);

			HorizontalGroup label = new HorizontalGroup();
			label.setGravity(3);
			label.setWidth(200);
			try {
				// Digits 1 to 5 in the level name are replaced by Chinese numerals.
				Label la = new Label(data.getString("name").trim().replaceAll("1", "一").replaceAll("2", "二").replaceAll("3", "三").replaceAll("4", "四").replaceAll("5", "五"));
				la.setAlignment(1);
				la.setWidth(200);
				la.setColor(Color.YELLOW);
				
				Group actor = new Group();
				actor.setSize(180, 60);
				la.setY( (actor.getHeight()-la.getHeight())/2);
				actor.addActor(la);
				
				label.addActor(actor);
				
				// These ids are the last id of each guanRanges entry; the one bossImageBig
				// instance is added to every boss row that is built, positioned using the small
				// icon's size.
				switch (id) {
				case 10:
				case 25:
				case 45:
				case 85:
				case 125:
				case 165:
				case 213:
				case 261:
				case 309:
					actor.addActor(bossImageBig);
					bossImageBig.setPosition(actor.getWidth() - bossImage.getWidth(), (actor.getHeight()-bossImage.getHeight())/2);
					bossImageBig.setVisible(false);
					break;
				}

			} catch (JSONException e) { 
				e.printStackTrace();
			}
			row.addActor(label);

			row.addListener(new SingleClickListener(Color.YELLOW) {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The battle button sets dobattle before this listener runs on the same click,
					// so this listener only clears the flag and returns.
					if (dobattle) {
						dobattle = false;
						return;
					}
				}
			});

			boolean isOn = false;
			String bgGroupName = "p079";
			// Unlocked levels (id <= guanqia) get the p078 background and a battle listener;
			// locked ones keep p079 and a grayed icon.
			if (id <= UserData.guanqia) {
				isOn = true;
				bgGroupName = "p078";
			}
			HorizontalGroup actor = new HorizontalGroup(SkinFactory.getSkinFactory().getDrawable(bgGroupName));
			actor.setName("battle");

			Image image = new Image(SkinFactory.getSkinFactory().getDrawable("p080"));
			Group temp = new Group();
			temp.addActor(image);
			temp.setSize(image.getWidth(), image.getHeight());
			actor.addActor(temp);
			// Only the current level shows the shared animation, centred on its icon.
			if (id == UserData.guanqia) {
				temp.addActor(animation);
				animation.setPosition((temp.getWidth()-animation.getWidth())/2,(temp.getHeight()-animation.getHeight())/2);
			}
			
			if (isOn) {
				actor.addListener(new SingleClickListener() {
					@Override
					public void onClicked(InputEvent event, float x, float y) {
						
						dobattle = true;
						// A battle needs at least one daliwan; otherwise the notice dialog opens
						// and no request is sent.
						if(UserData.daliwan < 1){//daliwan不足
							showChongzhi();
						}else{
							try {
								new Thread() {
									@Override
									public void run() {
										try {
											// These snapshots, taken before the request, are what
											// onReshow compares against after the battle screen is
											// popped.
											oldguan = UserData.guanqia;
											oldshengwang = UserData.shengwang;
											// getLev with the level id returns rs. On success the
											// level data, jie, zhang and tabIndex go to WarScreen
											// and daliwan is updated from the reply; error 1
											// reopens the daliwan notice, any other error shows a
											// data-error toast, and a null reply shows a retry
											// toast.
											JSONObject o = (JSONObject) game.post("getLev", data.getInt("id"));
											if (o != null) {
												if (o.getBoolean("rs")) {
													oldlev = UserData.getLev();
													System.out.println("进入战斗的界:"+jie+",进入战斗的节:"+zhang);
													game.push(new WarScreen(game, o.getJSONObject("lev"),jie,zhang,tabIndex));
													UserData.daliwan =  o.getInt("daliwan");
												} else {
													if (o.getInt("error") == 1) {
														showChongzhi();
													}else{
														ToastHelper.make().show("数据错误,请重试");
													}
												}
											} else {
												throw new Exception();
											}
										} catch (TimeroutException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
											ToastHelper.make().show("请求失败,请重试");
										}

									}
								}.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						
					}
				});
			} else {
				image.setColor(Color.GRAY);
			}
			row.addActor(actor);
			// Rows flagged by drawPage3 get the NPC head over their centre, shifted 20 to the
			// right and sized 5 smaller than the row height.
			if (data.has("showNpc")) {
				Group  g = getNPCImage();
				g.setSize(row.getHeight()-5, row.getHeight()-5);
				g.setPosition(row.getWidth()/2 - g.getWidth()/2 + 20, row.getHeight()/2 - g.getHeight()/2);
				row.superAddActor(g);
			}
			return row;
		}
	}
	/**
	 * Rewards per level: each entry is a level number and an item string, and onReshow shows the
	 * entry when guanqia becomes that level plus one.
	 */
	public static Object[][] rewards = { 
		{ 2, "FJ001*1" },
		{ 3, "FJ002*1,FJ003*1" },
		{ 7, "FJ001*2,FJ002*2,FJ003*2" },
	};
	
	/**
	 * Shows a reward dialog through a script; the xuanguan flag and the screen reference are
	 * passed only while guanqia is 8 or less, and claiming the reward for level 2 starts the
	 * equipment guide.
	 */
	private void showReward(final String rdata, final int guan) {
		Script script = new Script();
		script.run(new Runnable() {

			@Override
			public void run() {
				
				JSONObject object = new JSONObject();
				try {
					object.put("ulid", -1);
					object.put("data", rdata);
					if(UserData.guanqia <= 8){
						object.put("xuanguan", -1);
					}
				} catch (Exception e) {
				
				}
				LibaoDialog libaoDialog = new LibaoDialog(game, object) {
					
					@Override
					public void onLingqu(JSONObject o, LibaoDialog libaoDialog,
							JSONArray abc) {
						System.out.println(guan+"0000000");
						if(guan==2){
							teachEquipment();
						}
					}
				};
				if(UserData.guanqia <=8){
					libaoDialog.setXuanguanScreen(XuanguanScreen.this);
				}
				showDialog(libaoDialog);
			}
		});
		script.scriptEnd();
		runScript(script, null);
		
	}
	@Override
	public void onChange(int index,int oldIndex) {
		System.out.println("index:"+index);
		tabIndex = index;

		// Moving back by exactly one tab, for example from 4 to 3, slides the small boss icon over
		// 0.3 s to the big icon's stage position and then swaps which icon is visible; any other
		// change cancels that move, returns the small icon to oldPos and hides the big one.
		if(oldIndex == index+1){//从大到小
			Vector2 vv = Position.localToStageCoordinates(bossImageBig);
			action = Actions.sequence(Actions.moveTo(vv.x, vv.y, 0.3f), new RunnableAction(new Runnable() {
				
				@Override
				public void run() {
					bossImageBig.setVisible(true);
					bossImage.setVisible(false);
				}
			}));
			bossImage.addAction(action);
		}else{
			// oldPos is null until drawPage3 has anchored the boss icon.
			if(oldPos != null){
				bossImage.setPosition(oldPos.x, oldPos.y);
				bossImage.setVisible(true);
				bossImageBig.setVisible(false);
				if(action != null){
					bossImage.removeAction(action);
				}
				action = null;
			}
		}
	}
}
