/*
 * Builds an arena screen with one tab: a row of up to three top-ranked players, a grid of nearby
 * opponents, rank and remaining-count labels, and a button that claims a coin reward. onCreate
 * builds the widgets and ends by calling content1, which lays out the first tab and starts
 * getRank. getRank fetches the ranking on a worker thread and hands the reply to the render
 * thread, where addToRole and addTotop3 rebuild both lists and the reward state is set. Clicking
 * an opponent checks the player's level and UserData.jjcishu before fight posts the challenge and
 * pushes the battle screen. onReshow calls getRank again, so the lists reload whenever the screen
 * comes back.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.JjNoticeDialog;
import com.evdevel.xyxm.Dialogs.MsgDialog;
import com.evdevel.xyxm.GameInterfaces.ShopInterface;
import com.evdevel.xyxm.UserDatas.UserData;

public class TianjiyingScreen extends UIScreen {
	private SkinFactory factory;
	private GridLayout roleLayout;
	private Group content1, content2;
	private Label currRank, Leftchances;
	private String[] tabfont;

	private HorizontalGroup topRank;					// 前三

	private TextButton rewardButton1, checkRank, rewardButton2;
	private LabelGroup jinbiLabel;
	/**
	 * rewardjinbi is the coin amount the reward button would claim, and 0 means there is nothing
	 * to claim. currentRank is the player's own rank; it is only found among the top entries and
	 * stays 0 when the player is not there.
	 */
	private int rewardjinbi = 0,currentRank = 0;

	public TianjiyingScreen(Game game) {
		super(game, "p173");
	}

	// 挑战敌人
	private void fight(final String user_id,final int lev,final int change) {
		// The request is posted off the render thread, and change is handed on unchanged to
		// JingjiChang. On success the reply's jjcishu replaces UserData.jjcishu and the label
		// text, and the battle screen is pushed with the reply's coin, experience, heroes and
		// equip.
		System.out.println("敌人id" + user_id);
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject send = new JSONObject();
					send.put("lev", lev);
					send.put("to_user", user_id);
					JSONObject jsonObject = (JSONObject) game.post("startjingji", send);

					int jingyan = jsonObject.getInt("jingyan");
					int jinbi = jsonObject.getInt("jinbi");

					UserData.jjcishu = jsonObject.getInt("jjcishu");
					Leftchances.setText(UserData.jjcishu + "");

					JSONArray heros = jsonObject.getJSONArray("heros");
					JSONArray equip = null;
					// equip is optional in the reply; when the key is absent, JingjiChang receives
					// null.
					if (jsonObject.has("equip")) {
						equip = jsonObject.getJSONArray("equip");
					}

					game.push(new JingjiChang(game, jinbi, jingyan, user_id, heros, equip,change));
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.make().show("挑战失败");
				}
			}

		}.start();
	}

	// 得到排行 //getjjnear
	private void getRank() {
		new Thread() {
			public void run() {
				try {
					// The request runs on its own thread so the screen does not wait on the reply;
					// the reply is shown on the render thread.
					final JSONObject jsgb = (JSONObject) game.post("getjjnear", UserData.getLev());
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
				try {
					// Both lists are cleared as the reply is shown, so entries from an earlier load
					// do not stay next to the new ones.
					roleLayout.clearLayout();
					topRank.clear();
					// If either array is missing, the exception is caught below after both lists
					// have already been cleared, so the lists stay empty and the reward state
					// keeps its earlier values.
					final JSONArray top = jsgb.getJSONArray("top");
					final JSONArray others = jsgb.getJSONArray("others");

					addToRole(others);
					addTotop3(top);
					// Reset before the search, so a rank from an earlier load does not remain when
					// the player is not in this reply's top list.
					currentRank = 0;
					// Scans top from the last entry and stops at the first one whose user_id,
					// compared as a string, equals the player's id.
					for (int i = top.length() - 1; i > -1; i--) {
						JSONObject obj = top.getJSONObject(i);
						if (obj.getString("user_id").equals(UserData.user_id+"")) {
							currentRank = obj.getInt("rank");
							currRank.setText(currentRank + "");
							break;
						}
					}
					// The button is touchable only for a positive jinbi. A missing key, or a value
					// of 0 or less, disables it and sets rewardjinbi to 0.
					if(jsgb.has("jinbi")){ //可领取奖励
						if (jsgb.getInt("jinbi") > 0) {
							rewardjinbi = jsgb.getInt("jinbi");;
							rewardButton1.setTouchable(Touchable.enabled);
							jinbiLabel.setText("x"+rewardjinbi);
						}else {
							rewardButton1.setTouchable(Touchable.disabled);
							jinbiLabel.setText("x0");
							rewardjinbi = 0;
						}
					}else { 
						rewardButton1.setTouchable(Touchable.disabled);
						jinbiLabel.setText("x0");
						rewardjinbi = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Opens ChuangzhenScreen; onCreate attaches it to the button on content2.
	 */
	private SingleClickListener begin = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.push(new ChuangzhenScreen(game));
		}
	};
	
	// 领取奖励接口
	private SingleClickListener reward1 = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Returns at once when there is nothing to claim, for example after a successful claim
			// has set rewardjinbi to 0.
			if (rewardjinbi < 1) {
				return;
			}
			JSONArray rewards = new JSONArray();
			JSONObject obj = new JSONObject();
			JSONObject jsonObject= new JSONObject();
			// Builds {method: lingqujjreward, rewards: [{count: rewardjinbi, code: jinbi, type:
			// -1}]} as the request for ShopInterface.rewards.
			try {
				obj.put("count", rewardjinbi);
				obj.put("code", "jinbi");
				obj.put("type", -1);
				rewards.add(obj);
				jsonObject.put("rewards", rewards);
				jsonObject.put("method", "lingqujjreward");
			} catch (Exception e) {
			}
			ShopInterface.rewards(game,jsonObject, new ShopInterface.OptionCallback() {
				
				@Override
				public void onSuccess()
				{
					// The amount is cleared and the button disabled, so further clicks stop at the
					// check above until getRank finds a new positive jinbi.
					ToastHelper.make().show("成功领取"+rewardjinbi+"金币!");
					rewardjinbi =0;
					jinbiLabel.setText("x0");
					rewardButton1.setTouchable(Touchable.disabled);
				}
				
				@Override
				public void onFail()
				{
					ToastHelper.make().show("领取失败!");
				}
			});
		
		}
	};
	private SingleClickListener reward2 = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};
	
	// 查看最战排行
	private SingleClickListener chakanpaihang = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};

	/**
	 * Appends one card to roleLayout for each entry of others, in array order; getRank clears the
	 * grid first. Each card shows the h+hero_code image, the name, level and rank, and a clickable
	 * challenge icon. An entry that fails to parse ends the loop, and the cards already added
	 * stay.
	 */
	public void addToRole(JSONArray others){
		try {
			
			for (int i = 0; i < others.length(); i++) {
				final JSONObject obj = others.getJSONObject(i);
				HorizontalGroup horizontalGroup = new HorizontalGroup(factory.getDrawable("p026"));
				horizontalGroup.setMargin(3);
				horizontalGroup.setSize(235, 70);
			
				HorizontalGroup hsrole = new HorizontalGroup(factory.getDrawable("p093"));
				hsrole.setSize(60, 60);
				Image img = new Image(factory.getDrawable("h"+obj.getString("hero_code")));
				img.setSize(50, 50);
				hsrole.addActor(img);
				horizontalGroup.addActor(hsrole);
				
				VerticalGroup vsroleInfo = new VerticalGroup(factory.getDrawable("p026"));
				vsroleInfo.setGravity(1);
				vsroleInfo.setMargin(2);
				vsroleInfo.setSize(110, 60);
				
				LabelGroup roleName = new LabelGroup(obj.getString("name"));// 角色名称
				roleName.setFontColor(Color.BLACK);
				roleName.setScale(0.6f);
				roleName.setY(40);
				LabelGroup roleLv = new LabelGroup("等级:" + obj.getInt("lev"));// 角色等级
				roleLv.setY(5);
				roleLv.setScale(0.6f);
				LabelGroup roleRank = new LabelGroup("排名:" + obj.getString("rank"));// 角色排名
				roleRank.setScale(0.6f);
				
				vsroleInfo.addActor(roleName);
				vsroleInfo.addActor(roleLv);
				vsroleInfo.addActor(roleRank);
				
				horizontalGroup.addActor(vsroleInfo);// 添加角色信息
				
				HorizontalGroup fightGroup= new HorizontalGroup(factory.getDrawable("p054"));
				fightGroup.setSize(50, 50);
				Image img1 = new Image(factory.getDrawable("p179"));	
				fightGroup.addActor(img1);				//挑战战图标
				// Centers the icon inside its 50x50 box.
				img1.setPosition((fightGroup.getWidth() - img1.getWidth()) / 2f, (fightGroup.getHeight() - img1.getHeight()) / 2f);
				
				horizontalGroup.addActor(fightGroup);
				fightGroup.addListener(new SingleClickListener() {

					@Override
					public void onClicked(InputEvent event, float x, float y) {
						int level = UserData.getLev();
	
						// change starts at 1 and becomes 0 when currentRank is less than or equal
						// to the opponent's rank. For example, currentRank 5 against rank 7 gives
						// 0, and against rank 3 gives 1. With currentRank 0 (player not in the top
						// list), any opponent rank of 0 or more gives 0.
						int change = 1;
						// Below level 8 only a message dialog appears and no challenge is sent.
						if (level < 8) {
							MsgDialog msg = new MsgDialog(game, "您当前等级为"+level+"级,等级达到8级才能进行挑战哦!");
							showDialog(msg); 
						}else {
							// With jjcishu below 1 the notice dialog opens instead; when it
							// succeeds, the remaining label is refreshed from UserData.jjcishu
							// before the parent onSuccess runs.
							if (UserData.jjcishu<1) {
								JjNoticeDialog msg = new JjNoticeDialog(game){
									public void onSuccess() {
										Leftchances.setText(UserData.jjcishu+"");
										super.onSuccess();
										
									};
								};
								showDialog(msg);
							}else {
								try {
									if (currentRank <= obj.getInt("rank")) {
										change = 0;
									}
									fight(obj.getString("user_id"), obj.getInt("lev"),change);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				roleLayout.add(horizontalGroup);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds at most the first three entries of top to topRank. The loop stops at the first index
	 * that fails, so a shorter array or a bad entry gives fewer cards.
	 */
	public void addTotop3(JSONArray top){
		for (int i = 0; i < 3; i++) {
			try {
				JSONObject tp = top.getJSONObject(i);
				HorizontalGroup horizontalGroup = new HorizontalGroup(factory.getDrawable("p1015"));
				horizontalGroup.setSize(240, 70);
				horizontalGroup.setGravity(3);
				horizontalGroup.offx = 5;
				horizontalGroup.setMargin(0);
					
				HorizontalGroup hsrole = new HorizontalGroup(factory.getDrawable("p093"));
				hsrole.setSize(60, 60);
				Image img = new Image(factory.getDrawable("h"+tp.getString("hero_code")));
				img.setSize(50, 50);
				hsrole.addActor(img);
				horizontalGroup.addActor(hsrole);// 添加角色图标			
			
				VerticalGroup vsroleInfo = new VerticalGroup(factory.getDrawable("p026"));
				vsroleInfo.setGravity(1);
				vsroleInfo.setSize(120, 50);			
				LabelGroup roleName = new LabelGroup(tp.getString("name"));// 角色名称
				roleName.setFontColor(Color.RED);
				roleName.setY(35);
				roleName.setScale(0.6f);
				LabelGroup roleLv = new LabelGroup("等级:" + tp.getInt("lev"));// 角色等级
				roleLv.setScale(0.6f);
				roleLv.setY(3);
				vsroleInfo.addActor(roleName);// 添加角色名称
				vsroleInfo.addActor(roleLv);// 添加角色等级
				horizontalGroup.addActor(vsroleInfo);// 添加角色信息
				
				VerticalGroup vsrole = new VerticalGroup();
				vsrole.setMargin(-15);
				Image img3 = new Image(factory.getDrawable("paiming"));
				img3.setSize(img3.getWidth()*.7f, img3.getHeight()*.7f);
				vsrole.addActor(img3);

				// The badge drawable name is "p" plus 181 plus the rank; for example, rank 2 gives
				// p183. A non-numeric rank throws and ends the loop.
				Image img2 = new Image(factory.getDrawable("p"+(181+Integer.valueOf(tp.getString("rank")))));
				img2.setScale(.7f);
				vsrole.addActor(img2);

				horizontalGroup.addActor(vsrole);// 添加排名图片

				topRank.addActor(horizontalGroup);
			} catch (Exception e) {
				break;
			}
		}
	}
	
	/**
	 * Needs factory and content1 from onCreate. It creates topRank and roleLayout before calling
	 * getRank, because the reply handler writes into both.
	 */
	public void content1() {
		topRank = new HorizontalGroup();
		topRank.setPosition(7, 255);
		topRank.setMargin(2);
		content1.addActor(topRank);
		
		// GridLayout
		roleLayout = new GridLayout(2, 3, 730f, 180f);
		roleLayout.setCeilheight(90f);
		roleLayout.setCeilwidth(240f);
		roleLayout.setPosition(7f, 70);
		content1.addActor(roleLayout);
		
		checkRank = new TextButton(factory.getDrawable("p181"));// 查看排行
		checkRank.setPosition(580, 20);
		checkRank.addListener(chakanpaihang);
		content1.addActor(checkRank);
		checkRank.setVisible(false);

		rewardButton1 = new TextButton(factory.getDrawable("p188"));// 领取
		rewardButton1.setPosition((content1.getWidth() - rewardButton1.getWidth()) / 2f, 20);
		rewardButton1.addListener(reward1);
		content1.addActor(rewardButton1);
		// Starts untouchable; getRank enables it only when the reply carries a positive jinbi.
		rewardButton1.setTouchable(Touchable.disabled);
		
		HorizontalGroup hrArena  = new HorizontalGroup();
		Image img = new Image(factory.getDrawable("p178"));
		Image jinbi = new Image(factory.getDrawable("p114"));
		jinbiLabel = new LabelGroup("x0");
		jinbiLabel.setFontColor(Color.BLACK);
		hrArena.addActor(img);
		hrArena.addActor(jinbi);
		hrArena.addActor(jinbiLabel);
		hrArena.setSize(200, 80);
		hrArena.setPosition(10,0);
		content1.addActor(hrArena);

		getRank();// 得到排行
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// factory is set first, because every drawable lookup here and in content1 goes through
		// it.
		factory = SkinFactory.getSkinFactory(); 
		Tab tab = new Tab();

		tabfont = new String[] { "竞技场", "" };

		// 竞技场的tab
		content1 = new Group();
		content1.setSize(740, 340);
		TabItem tabitem = new TabItem(tabfont[0], content1);
		tabitem.setName("0");

		// 第二个tab，未加入Tab
		content2 = new Group();
		content2.setSize(740, 340);
		content2.setBackground(factory.getDrawable("p365"));
		TabItem tabitem1 = new TabItem(tabfont[1], content2);
		tabitem1.setName("1");

		tab.addItem(tabitem);
		tab.setPosition((getContentGroup().getWidth() - tab.getWidth()) / 2f, 20);
		getContentGroup().addActor(tab);

		HorizontalGroup horizontalGroup = new HorizontalGroup();				//点数
		horizontalGroup.setPosition(330, 360);
		horizontalGroup.setGravity(3);
		{
			HorizontalGroup horizontalGroup1 = new HorizontalGroup();
			horizontalGroup1.setGravity(18);
			
			Image rankImg = new Image(factory.getDrawable("p176"));
			currRank = new Label("0");			
			currRank.setColor(Color.BLACK);
			horizontalGroup1.setWidth(300);
			horizontalGroup1.addActor(rankImg);
			horizontalGroup1.addActor(currRank);
			
			
			HorizontalGroup horizontalGroup2 = new HorizontalGroup();
			horizontalGroup2.setGravity(18);
			
			Image chancesImg = new Image(factory.getDrawable("p177"));
			// Shows UserData.jjcishu as it is at creation; fight and the notice dialog update the
			// label later.
			Leftchances = new Label(""+UserData.jjcishu);
			Leftchances.setColor(Color.BLACK);	
			horizontalGroup2.addActor(chancesImg);
			horizontalGroup2.addActor(Leftchances);
			
			horizontalGroup.addActor(horizontalGroup1);
			horizontalGroup.addActor(horizontalGroup2);
			horizontalGroup.setScale(0.8f);
		}
		
		getContentGroup().addActor(horizontalGroup);
		

		HorizontalGroup chuangzhenBtn = new HorizontalGroup(SkinFactory.getSkinFactory().get("p078", TextureRegion.class));
		{
			chuangzhenBtn.setSize(150, 70);

			Image img = new Image(factory.getDrawable("p189"));
			chuangzhenBtn.addActor(img);
		}
		chuangzhenBtn.setPosition(285, 180);
		chuangzhenBtn.addListener(begin);
		content2.addActor(chuangzhenBtn);

		rewardButton2 = new TextButton(factory.getDrawable("p188"));// 领取
		rewardButton2.addListener(reward2);
		rewardButton2.setPosition((content2.getWidth() - rewardButton2.getWidth()) / 2f, 60);
		content2.addActor(rewardButton2);
		// Called last, after currRank and Leftchances exist, because the ranking reply it requests
		// updates those labels.
		content1();
	}

	@Override
	protected void onReshow() {
		// Reloads the ranking each time the screen is shown again, for example after returning
		// from a battle pushed by fight.
		super.onReshow();
		getRank();
	}

}
