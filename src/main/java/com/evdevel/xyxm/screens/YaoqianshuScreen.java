/*
 * Runs a timed harvest screen. onCreate builds the panels and buttons in a waiting state, then
 * getTree asks the server for the harvest time, the server clock and the experience total. update
 * turns that total into a level, yield and progress bar, and starts the countdown. When the
 * countdown reaches zero, the label enables the harvest buttons. Harvests and instant cooldowns
 * each post to the server on a new thread and hand UI changes back to the render thread through
 * Gdx.app.postRunnable. The countdown, the cooldown cost and the server replies all read or reset
 * the shared fields dtime and harvisttime.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Progess;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.ChongzhiNoticeDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.RewardDialog;
import com.evdevel.xyxm.Dialogs.ScczDialog;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.Timerlabel;

import java.util.Random;

public class YaoqianshuScreen extends UIScreen {
	/**
	 * 基本金钱 ,到下一个等级所需经验,等级所需经验
	 */
	public static final int[][] data = {{556,1,1},{1529,9,10},{2501,23,33},{3171,44,77},{3385,91,168},{3568,179,347},{3705,378,725},{3844,822,1547},{3995,1848,3395},{4164,4297,7691}};
	/**
	 * Gold-carrot cost of a triple harvest, sent as the lingshi amount by hv3. The right3 text
	 * reads it once during onCreate.
	 */
	private int price = 10;
	/**
	 * Gates the countdown in timeLabel.act. onCreate clears it, showCd sets it, and the countdown
	 * clears it again at zero, so showHarvist fires once per cooldown.
	 */
	private boolean tick = true;
	Stage stage;
	/**
	 * Time in server-clock milliseconds when the harvest unlocks. getTree replaces this startup
	 * value before the countdown ever runs.
	 */
	private long harvisttime = System.currentTimeMillis()+100000;
	/**
	 * Server clock minus local clock in milliseconds. Adding it to System.currentTimeMillis()
	 * estimates the server's current time.
	 */
	private long dtime = 0;
	private int tree_lev = 1;
	private int jinbi = 0;
	private Progess sprite;
	private LabelGroup lev;
	private Label jinqian;
	private TextButton free_bt;
	private TextButton three_button;
	private TextButton nowcd_bt;
	private Label timeLabel;
	Image luoboBg;
	/**
	 * Holds the server's total experience until update replaces it, in place, with the experience
	 * gained inside the current level.
	 */
	private int jingyan;
	public YaoqianshuScreen(Game game) {
		super(game, "yaoqianshu");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Group g = getContentGroup();
		
		//摇钱树
		VerticalGroup left_down = new VerticalGroup(factory.getDrawable("p052"));
		left_down.setSize(340, 360);
		left_down.setMargin(10);
		left_down.setPosition(10, 10);
		luoboBg = new Image(factory.getDrawable("p1060"));
		luoboBg.setSize(200, 239);
		left_down.addActor(luoboBg);
		HorizontalGroup hg = new HorizontalGroup(factory.getDrawable("p916"));
		Label label = new Label("冷却时间:");
		label.setColor(Color.BLACK);
		hg.addActor(label);
		// Keeps the countdown idle until update calls showCd after the server reply arrives.
		tick =  false;
		timeLabel = new Label("??:??:??"){
			long last = System.currentTimeMillis();
			@Override
			public void act(float delta) {
				super.act(delta);
				long now = System.currentTimeMillis();
				// Refreshes about once per second. t is whole seconds left on the server clock,
				// e.g. a harvisttime 10000 ms ahead of dtime + now gives 10.
				if(tick && now-last >= 1000){
					long t = (harvisttime - (dtime + now))/1000;
					if(t<0)t = 0;
					setText(Timerlabel.getLeftTime(t));
					last = now;
					// tick is cleared before showHarvist, so the harvest buttons are enabled once
					// and the label stays at zero.
					if(t==0){
						tick = false;
						showHarvist();
					}
				}
				
			}
		};
		timeLabel.setColor(Color.GREEN);
		hg.addActor(timeLabel);
		hg.setWidth(hg.getWidth()+30);
		left_down.addActor(hg);
		nowcd_bt = new TextButton("", "blue");
		nowcd_bt.setWidth(180);
		nowcd_bt.setImageText(factory.getDrawable("cdnow"));
		nowcd_bt.addListener(hvnow);
		left_down.addActor(nowcd_bt);
		
		// Added before left_down at the same position and size, so it draws underneath it.
		Group grounp = new Group(factory.getDrawable("p052"));
		grounp.setSize(340, 360);
		grounp.setPosition(10, 10);
		g.addActor(grounp);
		g.addActor(left_down);
		VerticalGroup group = new VerticalGroup();
		group.setMargin(20);
		group.addActor(right1());
		group.addActor(right2());
		group.addActor(right3());
		group.setPosition(380, 20);
		g.addActor(group);
		// Separate full-screen stage that holds the falling images from showJinbi.
		stage = new Stage(Constant.ScreenWidth,Constant.ScreenHeight,false);
		addStage(stage);
		// showWait touches free_bt and three_button, so it must run after right2 and right3 create
		// them. The buttons stay disabled until update runs.
		showWait();
		getTree();
	}
	private void showWait(){
		nowcd_bt.setColor(Color.GRAY);
		nowcd_bt.setTouchable(Touchable.disabled);
		three_button.setTouchable(Touchable.disabled);
		free_bt.setTouchable(Touchable.disabled);
		three_button.setColor(Color.GRAY);
		free_bt.setColor(Color.GRAY);
	}
	/**
	 * Cooldown state: only the instant-cooldown button is usable, and setting tick starts the
	 * countdown.
	 */
	private void showCd(){
		tick = true;
		nowcd_bt.setColor(Color.WHITE);
		nowcd_bt.setTouchable(Touchable.enabled);
		three_button.setTouchable(Touchable.disabled);
		free_bt.setTouchable(Touchable.disabled);
		three_button.setColor(Color.GRAY);
		free_bt.setColor(Color.GRAY);
	}
	/**
	 * Harvest state: the free and triple buttons are usable, and the cooldown button is not.
	 */
	private void showHarvist(){
		nowcd_bt.setColor(Color.GRAY);
		nowcd_bt.setTouchable(Touchable.disabled);
		three_button.setTouchable(Touchable.enabled);
		free_bt.setTouchable(Touchable.enabled);
		three_button.setColor(Color.WHITE);
		free_bt.setColor(Color.WHITE);
	}
	private Actor right1(){
		VerticalGroup group = new VerticalGroup(factory.getDrawable("p052"));
		group.setSize(350, 100);
		
		HorizontalGroup hg = new HorizontalGroup();
		hg.setMargin(3);
		Label label = new Label("土豪窟等级:");
		label.setColor(Color.BLACK);
		hg.addActor(label);
		lev = new LabelGroup("66");
		lev.setWidth(30);
		lev.setFontColor(Color.GREEN);
		hg.addActor(lev);
		sprite = new Progess(factory.get("p917", TextureRegion.class), factory.get("p918", TextureRegion.class));
		// Placeholder range until update sets the level's maximum and the progress within it.
		sprite.setMax(0);
		sprite.setProgerss(1);
		hg.addActor(sprite);
		group.addActor(hg);
		
		
		HorizontalGroup three = new HorizontalGroup();
		Label l3 = new Label("可获得:");
		l3.setColor(Color.BLACK);
		jinqian = new Label("1000000");
		jinqian.setColor(Color.ORANGE);
		Label l2 = new Label("胡萝卜");
		l2.setColor(Color.BLACK);
		three.addActor(l3);
		three.addActor(jinqian);
		three.addActor(l2);
		three.setScale(1.1f);
		group.addActor(three);
		return group;
		
	}
	private Actor right2(){
		VerticalGroup group = new VerticalGroup(factory.getDrawable("p052"));
		group.setSize(350, 100);
		
		HorizontalGroup hg = new HorizontalGroup();
		hg.setMargin(30);
		Label label = new Label("免费拔萝卜");
		label.setColor(Color.GREEN);
		label.setWidth(150);
		hg.addActor(label);
		free_bt = new TextButton(factory.getDrawable("p921"), "blue");
		hg.addActor(free_bt);
		
		group.addActor(hg);
		 free_bt.addListener(hv);
		return group;
	}
	
	private Actor right3(){
		VerticalGroup group = new VerticalGroup(factory.getDrawable("p052"));
		group.setSize(350, 100);
		
		HorizontalGroup hg = new HorizontalGroup();
		LabelGroup label = new LabelGroup("萝卜一箩筐");
		VerticalGroup vg = new VerticalGroup();
		vg.addActor(label);
		label.setFontColor(Color.RED);
		label.setScale(1.1f);
		LabelGroup label2 = new LabelGroup("花费"+price+"金萝卜,得到\n原来的3倍的胡萝卜");
		label2.setFontColor(Color.BLACK);
		label2.setScale(0.8f);
		vg.addActor(label2);
		hg.addActor(vg);
		three_button = new TextButton( factory.getDrawable("p921"), "blue");
		
		hg.addActor(three_button);
		
		group.addActor(hg);
		three_button.addListener(hv3);
		return group;
		
	}
	/**
	 * Subtracts the previous level's cumulative threshold from the total, e.g. total 15 at level 3
	 * gives 15 - data[1][2] = 5.
	 */
	private int getLeftjingyan(int total, int treeLev) {
		if(treeLev>=2){
			return total-data[treeLev-2][2];
		}else {
			return total;
		}
		
	}
	/**
	 * Returns one more than the index of the first row whose cumulative threshold exceeds the
	 * total, e.g. 0 gives 1, 5 gives 2 and 15 gives 3. Totals of 7691 or more give 10.
	 */
	private int getLev(int jingyan) {
		for(int i=0;i<10;i++){
			if(jingyan < data[i][2]){
				return i+1;
			}
		}
		return 10;
	}
	/**
	 * The request runs on a new thread so it does not block rendering. The three fields are
	 * assigned on that thread, and only the UI refresh is posted back.
	 */
	private void getTree() {
		new Thread() {
			public void run() {
				try {
					JSONObject rs = (JSONObject) game.post("tree", 1);
					if (rs.getBoolean("rs")) {
						dtime = rs.getLong("servertime") - System.currentTimeMillis();
						harvisttime = rs.getLong("htime");
						jingyan = rs.getInt("jingyan");
						System.out.println(jingyan);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								update();
							}
						});
					} else {
						// On failure only a toast appears, and the buttons keep the disabled state
						// set by showWait.
						ToastHelper.make().show("数据获取失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.make().show("请求失败");
				}
			}

		}.start();
	}
	/**
	 * Must run only after jingyan holds the server total, because it converts that total in place.
	 * E.g. 15 gives level 3, yield data[2][0] = 2501 and progress 5 of 23. It ends in showCd, so
	 * each harvest restarts the countdown.
	 */
	private void update() {
		tree_lev = getLev(jingyan);
		jingyan = getLeftjingyan(jingyan, tree_lev);
		jinbi = data[tree_lev-1][0];
		lev.setText(tree_lev+"");
		sprite.setMax(data[tree_lev-1][1]);
		sprite.setProgerss(jingyan);
		jinqian.setText(jinbi+"");
		showCd();
	}
	
	/**
	 * Free harvest at base yield with no gold-carrot cost.
	 */
	private SingleClickListener hv =new SingleClickListener() {
		public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			hvist(1,0);
		};
	};
	/**
	 * bl multiplies the yield and is also sent as the experience gained, and lingshu is the
	 * gold-carrot cost. On success, the server's harvest time, experience and currency totals
	 * replace the local values before update and the reward animation run.
	 */
	private void hvist(final int bl,final int lingshu) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("jinbi", jinbi * bl);
					data.put("lingshi", lingshu);
					data.put("jingyan", bl);
					JSONObject rs = (JSONObject) game.post("harvist", data);
					if (rs.getBoolean("rs")) {
						dtime = rs.getLong("servertime") - System.currentTimeMillis();
						harvisttime = rs.getLong("htime");
						jingyan = rs.getInt("jingyan");
						UserData.jinbi = rs.getInt("jinbi");
						UserData.lingshi = rs.getInt("lingshi");
						final JSONObject rewaData = new JSONObject();
						rewaData.put("count", jinbi * bl);
						rewaData.put("type", -1);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								update();
								showJinbi(jinbi * bl,rewaData);
							}
						});
					} else {
						// Shows the server's message if it has one, otherwise a generic toast. The
						// buttons stay in the harvest state, so the player can try again.
						if(rs.has("info"))
							ToastHelper.make().show(rs.getString("info"));
						else {
							ToastHelper.make().show("这个萝卜太大,拔不动啊,换个位置再试一次吧");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.make().show("这个萝卜是不是没有胡萝卜啊,再摇摇看!");
				}
			}
		}.start();;
	};
	/**
	 * Number of falling images still in flight. The image that brings it to zero opens the reward
	 * dialog.
	 */
	private int effectcount = 0;
	private void showJinbi(int i, final JSONObject rewaData) {
		
		// One image per 50 of yield, e.g. 2501 gives 50 images and 7503 gives 150.
		int c = effectcount = i/50;
		Random random = new Random(System.currentTimeMillis());
		for(int j=0;j<c;j++){
			// Start positions span x from 50 to 750 and y from 450 to 1250.
			float x = random.nextFloat()*700+50;
			float y = random.nextFloat()*800+450;
			Image image = new Image(factory.getDrawable("p1050"));
			image.setPosition(x,y);
			image.setRotation(random.nextFloat()*180);
			image.addAction(Actions.rotateTo(image.getRotation()+new Random().nextInt(90), 3));
			// Falls at a constant 500 units per second, so a start at y 450 takes 1 s to reach
			// -50, and a start at 1250 takes 2.6 s.
			image.addAction(Actions.sequence(Actions.moveTo(x, -50, ((y+50)/500)),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					effectcount--;
					if(effectcount<=0){
						RewardDialog d = new RewardDialog(rewaData){
							@Override
							public void hide() {
								super.hide();
								// Closing the reward dialog switches the tree image to p1063. A
								// successful instant cooldown restores p1060.
								luoboBg.setDrawable(YaoqianshuScreen.this.factory.getDrawable("p1063"));
							}
						};
						showDialog(d);
					}
					
				}
			})));
			stage.addActor(image);
		}
	}
	
	/**
	 * Asks for confirmation, then harvests at triple yield for price gold carrots.
	 */
	private SingleClickListener hv3 =new SingleClickListener() {
		public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			MessageDialog d = new MessageDialog(game, "是否花费"+price+"金萝卜,获得3倍效果?" ){
				protected void onSub(Dialog dialog) {
					dialog.hide();
					hvist(3,price);
				};
			};
			showDialog(d);
		};
	};
	private SingleClickListener hvnow =new SingleClickListener() {
		public void onClicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			// Seconds left on the server clock, computed with the same formula as the countdown.
			long s = (harvisttime - (System.currentTimeMillis()+dtime))/1000;
			if(s<300){
				ToastHelper.make().show("5分钟不到就可以摇了,再等会吧!");
			}else {
				// cost: one gold carrot per started hour of cooldown
				final int lingshu = (int) (s/3600+(s%3600>0? 1:0));
				MessageDialog d = new MessageDialog(game, "是否花"+lingshu+"金萝卜立即冷却萝卜?" ){
					protected void onSub(Dialog dialog) {
						dialog.hide();
						// The balance is checked locally before any request. When it is short, a
						// first-charge offer appears if UserData.firstCharge is set, and a general
						// charge notice appears otherwise.
						if(lingshu > UserData.lingshi){
							if(UserData.firstCharge!=null){
								ToastHelper.make().show("金萝卜不足！");
								ScczDialog dialog2 = new ScczDialog(game,UserData.firstCharge);
								showDialog(dialog2);
							}else {
								ChongzhiNoticeDialog dialog2 = new ChongzhiNoticeDialog(game);
								showDialog(dialog2);
							}
						}else {
							new Thread() {
								@Override
								public void run() {
									try {
										JSONObject rs = (JSONObject) game.post("cdnow", lingshu);
										if(rs.getBoolean("rs")){
											final int lingshi = rs.getInt("lingshi");
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													// With both fields zeroed, the next countdown tick
													// computes a negative time, clamps it to 0 and
													// switches to the harvest state, as long as showCd
													// left tick set.
													dtime = 0;
													harvisttime = 0;
													UserData.lingshi = lingshi;
													luoboBg.setDrawable(YaoqianshuScreen.this.factory.getDrawable("p1060"));
												}
											});
											ToastHelper.make().show("冷却成功");
										}else{
											ToastHelper.make().show(rs.getString("info"));
										}
									} catch (Exception e) {
										ToastHelper.make().show("没有成功,没关系,再试一次!");
									}
								}
							}.start();;
						
						}
					};
				};
				showDialog(d);
			}
		};
	};
}
