/*
 * A timed battle screen in which the player's heroes fight a team of enemy roles built from JSON.
 * onCreate builds the background, battle, reward and skill-bar stages and marches the heroes in.
 * When the last hero arrives, the moveTo callback enables input and spawns the enemies. bornth
 * gives every role an id in rolesMap, and death removes it and counts down each side; the gameover
 * flag lets win or lost run only once. A win chains the hero line-up, showReward, showXp and a
 * background post of the result before the screen pops. clickstate decides whether a touch selects
 * a role, sets a target or orders a walk.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.define.ClickState;
import com.evdevel.Action.ActionMaker;
import com.evdevel.Action.ScaleTo;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.gdxui.GameGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.ImageSelector;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.XPSprite;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.utils.Position;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.DTX0501;
import com.evdevel.xyxm.Entitys.DTX1501;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Player;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.Effect;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.Fazheng;
import com.evdevel.xyxm.ui.HPSprite;
import com.evdevel.xyxm.ui.SkillIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public class JingjiChang extends BaseScreen implements World {
	/**
	 * Starts as DISABLE so touches do nothing until every hero has finished walking in; moveTo
	 * switches it to NONE.
	 */
	private ClickState clickstate = ClickState.DISABLE;
	private GameGroup roleStage;//角色层
	Stage rewardStage;
	/**
	 * Next id handed out by bornth, post-incremented, so ids are 0, 1, 2… in spawn order, with
	 * heroes before enemies.
	 */
	private Integer roleid = 0;
	private boolean gameover = false;
	/**
	 * Living enemies; death decrements it and calls win when it reaches zero.
	 */
	private int enemycount;
	/**
	 * Set to the full hero count in loadHeros; used both as the arrival target in moveTo and as
	 * the living-hero count that death decrements toward lost.
	 */
	private int playercount;
	private Role hero;//主角
	int jinbi;
	/**
	 * Heroes that have finished their walk-in; compared against playercount in moveTo.
	 */
	private int loadcount = 0;
	/**
	 * Design size of the battlefield; the stages are FH+140 tall, and touches above FH are ignored
	 * by the root listener.
	 */
	private int FW = 960,FH = 400;//设计宽高
	private List<Role> myRoles = new ArrayList<Role>();//主阵容
	private List<RoleData> enemyRoleDatas = new ArrayList<RoleData>();//敌人
	private List<String> rewardnames;//奖励名称;
	private ImageSelector selector;
	private Role selectRole;
	/**
	 * Roles still walking to their victory slot; the last arrival in win calls showReward.
	 */
	private int movecount;
	private String rewards;
	/**
	 * Five equipment slots, indexed by the "pos" field of each equipment JSON object and passed to
	 * createRoleData for every enemy.
	 */
	private Equip[] equips = new Equip[5];
	private Image mask;
	private List<SkillData> skillDatas;
	private HorizontalGroup skillicons;
	private Fazheng fazheng;
	private boolean skillable = true;
	/**
	 * Maps role id to role; every read and write locks on the map itself, in bornth, death,
	 * findRole and findRoles.
	 */
	private Map<Integer, Role> rolesMap;
	/**
	 * jinbi is the gold reward and jingyan the experience reward; to_user and change are only
	 * echoed back in the jingjiwin post. With equip_array present the enemies are built as a
	 * player team wearing those equips, and the first entry's level caps the team size. Example:
	 * first level 12 with five entries ends the loop when the fourth is read, keeping 3; level 20
	 * keeps 4; level 30 or more keeps all.
	 */
	@SuppressWarnings("static-access")
	public JingjiChang(Game game,int jinbi,int jingyan,String to_user,JSONArray enemy_ary,JSONArray equip_array,int change) {
		super(game);
		this.jinbi = jinbi;
		this.jingyan = jingyan;
		this.to_user = to_user;
		this.change = change;
		rolesMap = new HashMap<Integer, Role>();
		// Every slot gets an empty Equip, so a slot missing from the JSON is still non-null when
		// passed to createRoleData.
		for (int i = 0; i < equips.length; i++) {
			equips[i] = new Equip();
		}
		if(equip_array!=null){
			for (int i = 0; i < equip_array.length(); i++) {
				try {
					JSONObject jsonObject = equip_array.getJSONObject(i);
					// An out-of-range pos or a malformed entry throws; the exception is printed
					// and only that entry is skipped.
					equips[jsonObject.getInt("pos")].fromJson(jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			//对方队伍
			int lev = 0;
			for (int i = 0; i < enemy_ary.size(); i++) {
				try {
					RoleData roleData = UserData.createRoleData(enemy_ary.getJSONObject(i), equips);
					if(i == 0)lev = roleData.lev;
					if((lev<13 && enemyRoleDatas.size() == 3) ||(lev<30 && enemyRoleDatas.size() == 4) ){
						break;
					}
					enemyRoleDatas.add(roleData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			// Without equipment data each entry goes through createEnemyData, and no team-size cap
			// applies.
			for (int i = 0; i < enemy_ary.size(); i++) {
				try {
					RoleData roleData = UserData.createEnemyData(enemy_ary.getJSONObject(i));
					enemyRoleDatas.add(roleData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Gives the role its id and this world, stores it in rolesMap, and adds its HP bar to
	 * roleStage: "hp3" for Player instances, "hp4" for other roles. It locks rolesMap because
	 * findRole, findRoles and death share it.
	 */
	@Override
	public void bornth(Role monster){
		synchronized (rolesMap) {
			monster.setId(roleid);
			monster.setWorld(this);
			rolesMap.put(roleid++, monster);
			HPSprite hpbar ;
			if(monster instanceof Player)
				hpbar = new HPSprite(monster, "hp3");
			else
				hpbar = new HPSprite(monster, "hp4");
			roleStage.addActor(hpbar);
		}
	}
	/**
	 * Instantiates each enemy by reflection from "Hero"+hero_code; a missing class throws out of
	 * the method and stops the remaining enemies. Each enemy is tagged side 1, counted, registered
	 * and placed off-screen on a random side: nextInt(3)+1 gives 1 for right, 2 for bottom and 3
	 * for left (the default branch).
	 */
	private void loadEnemy() throws Exception{
		Random random = new Random();
		for (RoleData enemydt : enemyRoleDatas) {//敌人数据
			String heroname = enemydt.hero_code;//英雄名称
			// The inner loop makes a single pass, so one role is created per enemy entry.
			for(int f=0;f<1;f++){
			Player monster = (Player)Class.forName("com.evdevel.xyxm.GameActor.Heros.Hero"+enemydt.hero_code).newInstance();
				if(monster != null){
					final Player monster1 = monster;
					monster1.setRoleData(enemydt);
					// Side 1 is what findRoles(1) and the enemy branch of death look for.
					monster.role = 1;
					enemycount ++;
					bornth(monster);
					int where = random.nextInt(3)+1;
					Runnable r = new Runnable() {
						@Override
						public void run() {
							monster1.normal();
						}
					};
					switch (where) {
					case 1://右
						// Right side: x is 1010–1209 and y is 50–349; far fighters then walk in to
						// x 841–880 and call normal() on arrival, while other roles are only
						// placed.
						monster.setPosition(FW+50+random.nextInt(200), random.nextInt(FH-100)+50);
						if(monster.fight == Role.Fight.Far)
						monster.walkTo(FW-80-random.nextInt(40),monster.getY(),0,r);
						break;
					case 2://下
						// Bottom: x is 50–909 and y is −100 to −249; far fighters walk up to y
						// 50–99.
						monster.setPosition(random.nextInt(FW-100)+50, -random.nextInt(150)-100);
						if(monster.fight == Role.Fight.Far)
						monster.walkTo(monster.getX(), random.nextInt(50)+50,0,r);
						break;

					default://左
						// Left: x is −49 to 0; far fighters walk in to x 80–119.
						monster.setPosition(-random.nextInt(50), random.nextInt(FH-100)+50);
						if(monster.fight == Role.Fight.Far)
						monster.walkTo(random.nextInt(40)+80, monster.getY(),0,r);
						break;
					}
					monster.hpbar.show();
					monster.addListener(enemyClickListener);
					roleStage.addActor(monster);
				}
			}
			
		}
	}
	/**
	 * Creates the player's heroes by reflection and registers them. Each starts left of the field
	 * in a formation and walks 480 units right, with moveTo as the arrival callback. A hero that
	 * fails to build is printed and skipped.
	 */
	private void loadHeros(){
		List<RoleData> data = UserData.myRoleDatas;
		// Set before the loop to the full list size, so moveTo waits for that many arrivals.
		playercount = data.size();
		for (int i = 0; i < data.size(); i++) {
			RoleData roleData = data.get(i);
			try {
				Player role = (Player)Class.forName("com.evdevel.xyxm.GameActor.Heros.Hero"+roleData.hero_code).newInstance();
				role.setRoleData(roleData);
				bornth(role);//出生
				roleStage.addActor(role);
				myRoles.add(role);
				// The hero at pos 0 becomes the caster passed to skill.createEffect.
				if(roleData.pos == 0){
					hero= role;
				}
				role.addListener(roleClickListener);
				switch (i) {
				case 0:
					// Formation: slot 0 leads at (0,200), slots 1 and 2 trail at x −120 with y 250
					// and 150, and slots 3 and 4 sit at x −240. With exactly four heroes the
					// fourth is centred at y 200.
					role.setPosition(0, 200);
					break;
				case 1:
					role.setPosition(-120,200+50);
					break;
				case 2:
					role.setPosition(-120,200-50);
					break;
				case 3:
					if(playercount == 4){
						role.setPosition(-2*120,200);
					}else
						role.setPosition(-2*120,200+50);
					break;
				case 4:
					role.setPosition(-2*120,200-50);
					break;
				}
				role.walkTo(role.getX()+480, role.getY(),0,moveTo);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each hero arrival bumps loadcount. With three heroes, only the third callback enables input,
	 * shows every hero's HP bar and spawns the enemies, so enemies never appear before the line-up
	 * is in place.
	 */
	private  Runnable moveTo = new Runnable() {
		
		@Override
		public void run() {
			loadcount++;
			if(loadcount ==playercount){
				clickstate = ClickState.NONE;
				for (int i = 0; i <myRoles.size(); i++) {
					Role role = myRoles.get(i);
					role.hpbar.show();
				}
				try {
					loadEnemy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Listens on button 0 only. The enemy's listener runs before the root listener as the touch
	 * bubbles up, so setting SELECT here makes the root touchUp reset the state to NONE instead of
	 * ordering a walk. The selected hero's target becomes the clicked enemy's id.
	 */
	private ClickListener enemyClickListener = new ClickListener(0) {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(clickstate != ClickState.DISABLE){
				clickstate  = ClickState.SELECT;
				if(selectRole != null){
					selectRole.setMubiao(((Role)event.getListenerActor()).getId());
				}
				
			}
		}
	};
	/**
	 * Selecting a different hero moves the selector onto it, shows its bar and pulses it to 1.1
	 * over 0.2s and back over 0.1s. SELECT again stops the root touchUp from treating the tap as a
	 * move order.
	 */
	private ClickListener roleClickListener = new ClickListener(0) {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(clickstate != ClickState.DISABLE){
				if(selectRole != event.getListenerActor()){
					selector.setVisible(true);
					selectRole = (Role)event.getListenerActor();
					selectRole.setSelected(selector);
					selectRole.hpbar.show();
					selectRole.addAction(Actions.sequence(ScaleTo.scaleTo(1.1f, 1.1f, 0.2f),ScaleTo.scaleTo(1, 1, 0.1f)));
				}
				clickstate = ClickState.SELECT;
			}
		}
	};
	private String to_user;

	private int change;

	private int jingyan;
	/**
	 * Removes the role from the map, the scene and its HP bar, then counts down its side: side 0
	 * is heroes, otherwise enemies. The gameover check keeps a later death on either side from
	 * starting a second ending.
	 */
	@Override
	public void death(Role role) {
		synchronized (rolesMap) {
			rolesMap.remove(role.getId());
			role.remove();
			role.hpbar.remove();
			if(role.role==0){
				playercount--;
				if(playercount ==0 && !gameover){
					gameover = true;
					clickstate = ClickState.DISABLE;
					lost();
				}
			}else{
				enemycount--;
				if(enemycount == 0&& !gameover){
					clickstate = ClickState.DISABLE;
					gameover = true;
					win();
				}
			}
		}
	}
	/**
	 * Withdraws the skill bar, clears every living enemy's target, hides its bar and walks it off
	 * the left edge. The p096 banner scales in over 0.5s; 2s later the music is popped and the
	 * screen closes.
	 */
	private void lost() {
		removeSkillIcon();
		List<Role> enemys = findRoles(1);
		movecount = enemys.size();
		for (int i = 0; i < enemys.size(); i++) {
			Role role = enemys.get(i);
			role.setMubiao(null);
			role.hpbar.hide(null);
			role.forceAction(1);
			role.walkTo(-role.getWidth(), role.getY(), 0, null);
		}
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_lost);
		final Image txt = new Image(SkinFactory.getSkinFactory().getDrawable("p096"));
		txt.setPosition((FW-txt.getWidth())/2, 400);
		txt.setScale(0);
		RunnableAction act = new RunnableAction();
		act.setRunnable(new Runnable() {
			
			@Override
			public void run() {
				
				Game.popMusic();
				game.pop();
			}
		});
		txt.setOrigin(txt.getWidth()/2, txt.getHeight()/2);
		txt.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f,Interpolation.circleIn),Actions.delay(2, act)));
		rewardStage.addActor(txt);
		
	}
	/**
	 * Touch is disabled first so an icon can't be dragged during the 0.5s slide off the left edge;
	 * the group is removed once the slide ends.
	 */
	private void removeSkillIcon() {
		skillicons.setTouchable(Touchable.disabled);
		MoveToAction action = Actions.moveTo(-skillicons.getWidth(), skillicons.getY(), 0.5f,Interpolation.circleOut);
		RunnableAction r = new RunnableAction();
		r.setRunnable(new Runnable() {
			
			@Override
			public void run() {
				skillicons.remove();
			}
		});
		skillicons.addAction(Actions.sequence(action,r));
	}

	/**
	 * Gold is credited to UserData immediately. The heroes then line up centred on x 480 with 120
	 * between them before showReward runs.
	 */
	private void win() {
		removeSkillIcon();
		selector.remove();
		movecount = myRoles.size();
		UserData.jinbi+=jinbi;
		
		// Centring: three heroes give 480−120 = 360, so slots 360, 480, 600. Four give 480−240+60
		// = 300, so slots 300, 420, 540, 660.
		float x = 480-(myRoles.size()/2)*120;
		if(myRoles.size()%2 == 0)
			x+=120/2;
		final Image winImage = new Image(SkinFactory.getSkinFactory().getDrawable("p095"));
		winImage.setPosition((FW-winImage.getWidth())/2, 400);
		winImage.setScale(0);
		winImage.setOrigin(winImage.getWidth()/2, winImage.getHeight()/2);
		winImage.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.circleIn));
		rewardStage.addActor(winImage);
		// Iterates from last to first, so the last hero in myRoles takes the leftmost slot.
		// myRoles still holds dead heroes, and they are revived below, so movecount matches the
		// walkers.
		for (int i = myRoles.size()-1; i > -1; i--) {
			final Role role = myRoles.get(i);
			role.setMubiao(null);
			role.hpbar.remove();
			role.hp = 100;
			final float temp = x;
			x+=120;
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					role.walkTo(temp, 180,1.3f,new Runnable() {
						@Override
						public void run() {
							// Each hero turns to face the other way on arrival; the last arrival
							// clears the win banner and opens the reward display.
							role.setScaleX(-1);
							movecount--;
							if(movecount == 0){
								winImage.remove();
								showReward(rewards);
							}
						}
					});
				}
			};
			// A dead hero was removed from roleStage in death, so it is revived at half alpha and
			// re-added only after its skill animation before walking.
			if(role.death){
				role.death = false;
				role.setColor(1, 1, 1, 0.5f);
				role.forceAction(0);
				role.onplaySkill1(new Runnable() {
					@Override
					public void run() {
						roleStage.addActor(role);
						role.forceAction(1);
						runnable.run();
					}
				});
			}else{
				role.forceAction(1);
				role.hpbar.hide(runnable);
			}
		}
		
	}

	private int xpcount =0;
	/**
	 * For each hero, builds an XP bar that fills from its current share of the level requirement
	 * toward the gained experience. Levels are applied to roleData at once. After every bar has
	 * finished, counted in xpcount, the bars fade, the XP label slides out, the heroes walk off
	 * and the result is posted.
	 */
	final void showXp() {
		final HorizontalGroup JY = new HorizontalGroup();
		JY.addActor(new LabelGroup(jingyan+"", "num"));
		LabelGroup l = new LabelGroup("经验");
		l.setScale(1.2f);
		l.setFontColor(Color.BLACK);
		JY.addActor(l);
		JY.setPosition((FW-l.getWidth()*1.2f)/2-30, 340);
		JY.setOrigin(l.getWidth()/2,l.getHeight()/2);
		JY.setScale(1.5f);
		JY.addAction(Actions.scaleTo(1,1,0.3f,Interpolation.circleIn));
		rewardStage.addActor(JY);
		final List<XPSprite> removeActors = new ArrayList<XPSprite>();
		for (final Role role : myRoles) {
			XPSprite xp = new XPSprite();
			removeActors.add(xp);
			xp.setPosition(role.getX()-xp.getWidth()/2, role.getY()-30);
			//初始经验进度处理
			float curxp = role.roleData.jingyan;//当前经验
			float nexp = UserData.getLevupJingyan(role.roleData.lev);//当前升级需要的经验
			float nexp1 = UserData.getLevupJingyan(role.roleData.lev+1);//下次升级需要的经验
			// Example: current 80 of 100 needed and jingyan 50. The bar starts at 80%, animates to
			// min(100,130)/100 = 100%, and leftxp is 30, so a level-up follows.
			xp.setPercent(100*curxp/nexp);
			
			xp.processTo(Math.min(nexp, curxp+jingyan)*100/nexp);
			float leftxp = 0;
			role.roleData.jingyan+=jingyan;
			leftxp = curxp+jingyan-nexp;//剩余的经验
			if(leftxp>=0){
				//剩余大于零，需要升级
				int totalJingyan = UserData.getJingyan(role.roleData.lev) +  role.roleData.jingyan;//获得总经验
				int oldLev = role.roleData.lev;
				// Level and remainder are recomputed from the cumulative total rather than
				// incremented by one. The level is then capped at 50.
				role.roleData.lev = UserData.getlev(totalJingyan);
				role.roleData.jingyan = UserData.getLeftJingyan(totalJingyan);
				leftxp = role.roleData.jingyan;
				if(role.roleData.lev>50){
					role.roleData.lev = 50;
				}
				
				// Five points per level gained, taken from the capped level.
				role.roleData.dianshu +=(role.roleData.lev-oldLev)*5;
				LoadingScreen.baseSoundPool.play(LoadingScreen.s_shenji);
				// After a level-up the bar's second pass is measured against the new level's
				// requirement instead of the next-level value read earlier.
				nexp1 = UserData.getLevupJingyan(role.roleData.lev);
			}
			xp.setScaleX(0);
			roleStage.addActor(xp);
			final float leftxp1 = leftxp;
			final float nexp1_temp = nexp1;
			final Runnable remove = new Runnable() {
				@Override
				public void run() {
					for (XPSprite xpSprite : removeActors) {
						xpSprite.addAction(Actions.delay(1, Actions.alpha(0, 0.3f)));
					}
					RunnableAction r = new RunnableAction();
					r.setRunnable(new Runnable() {
						@Override
						public void run() {
							for (Role role : myRoles) {
								role.walkTo(960, role.getY(), 0,null);
							}
							JSONObject obj = new JSONObject();
							try {
								obj.put("jinbi", jinbi);
								obj.put("to_user_id", to_user);
								obj.put("change", change);
								JSONArray a = new JSONArray();
								for (RoleData roleData : UserData.myRoleDatas) {
									a.add(roleData.getAtt());
								}
								obj.put("heroinfo",a);
								// The post runs on its own thread so the network call doesn't
								// stall rendering. Any returned "libao" object is queued in
								// UserData before the screen pops, and a timeout still pops it.
								new Thread(){
									@Override
									public void run() {
										try {
											JSONObject json = (JSONObject) game.post("jingjiwin", obj);
											try {
											if(json!=null &&json.has("libao")){
												UserData.libao.add(json.getJSONObject("libao"));
												}
											} catch (Exception e) {
											}
										} catch (TimeroutException e) {
											e.printStackTrace();
										}
										Game.popMusic();
										game.pop();
									}
								}.start();
							} catch (JSONException e) {
								e.printStackTrace();
								game.pop();
							}
						}
					});
					JY.addAction(Actions.delay(1,Actions.sequence(Actions.moveTo(960, JY.getY(), 0.5f,Interpolation.circleOut),r)));
				}
			};
			RunnableAction a = new RunnableAction();
			a.setRunnable(new Runnable() {
				
				@Override
				public void run() {
					xp.start(new Runnable() {
						@Override
						public void run() {
							// A levelling hero plays the levup effect and refills its bar from 0
							// to leftover/requirement. The bar counts as finished only when that
							// effect ends, so remove waits for every level-up animation.
							if(leftxp1>=0){
								Effect levup = new Effect("levup") {
									@Override
									public float getOderY() {
										return 0;
									}

									@Override
									protected void onActEnd(int endIndex, float time) {
										remove();
										xpcount++;
										if(xpcount ==myRoles.size())remove.run();
									}
								};
								levup.setSpeed(30);
								levup.setPosition(role.getX(), role.getY());
								rewardStage.addActor(levup);
								xp.setPercent(0);
								xp.processTo(leftxp1*100/nexp1_temp);
							}else{
								xpcount++;
								if(xpcount ==myRoles.size())remove.run();
							}
						}
					});
				}
			});
			xp.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f),Actions.delay(1,a)));
		}
		
	}
	/** 显示奖励 */
	public void showReward(String res) {
		// Shows the result banner, shrinking from scale 2 to 1, then steps through snames with r.
		// Each name slides to ox, taking ox/3000 seconds (480/3000 = 0.16s at first), its mapped
		// icon pops to 0.6 scale, and r re-runs itself; ox advances by the name width plus 20.
		Image txt = new Image(SkinFactory.getSkinFactory().getDrawable("p094"));
		txt.setOrigin(txt.getWidth()/2, txt.getHeight()/2);
		txt.setScale(2);
		txt.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.circleOut));
		txt.setPosition((FW-txt.getWidth())/2, 450);
		
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_win);
		
		rewardStage.addActor(txt);
		
		rewardnames = new ArrayList<String>();
		final List<Actor> snames = new ArrayList<Actor>();
		final Map<Actor, Actor> maps = new HashMap<Actor, Actor>();
		final List<Actor> removeActors = new ArrayList<Actor>();
		final Runnable r = new Runnable() {
			float ox = (960.0f-0)/2f;
			@Override
			public void run() {
				if(snames.size()>0){
					final Actor aname = snames.remove(0);
					removeActors.add(aname);
					rewardStage.addActor(aname);
					// 当前奖励移入后继续显示下一个
					final Runnable next = this;
					aname.addAction(Actions.sequence(Actions.moveTo(ox, aname.getY(),ox/3000),Actions.run(new Runnable() {
						@Override
						public void run() {
							Actor aicon = maps.get(aname);
							if(aicon!=null){
								aicon.setScale(0);
								aicon.setVisible(true);
								aicon.addAction(Actions.scaleTo(0.6f, 0.6f,0.3f,Interpolation.circleIn));
							}
							next.run();
						}
					})));
					ox+=aname.getWidth()+20;
				}else{
					 // With no names left, shows the gold row. After 1s the banner shrinks over
					 // 0.3s, then the banner and row are removed, shown names slide to x 1000 and
					 // showXp starts.
					 Image coin = new Image(SkinFactory.getSkinFactory().getDrawable("p114"));
					 HorizontalGroup group = new HorizontalGroup();
					 group.setWrapcontent(true);
					 group.setMargin(3.0f);
					 
					 LabelGroup Lname = new LabelGroup("胡萝卜:");
					 Lname.setFontColor(Color.RED);
					 
					 LabelGroup LNUM = new LabelGroup(jinbi+"","num");
					 
					 group.addActor(coin);
					 group.addActor(Lname);
					 group.addActor(LNUM);
					 
					 group.setPosition((FW-group.getWidth())/2,300);
					 group.setOrigin(group.getWidth()/2,group.getHeight()/2);
					 group.setScale(0);
					 group.addAction(Actions.sequence(Actions.scaleTo(1, 1,0.5f,Interpolation.exp10In)));
					 rewardStage.addActor(group);
					 ScaleToAction scaleTo = Actions.scaleTo(0, 0,0.3f);
					 RunnableAction r = new RunnableAction();
					 r.setRunnable(new Runnable() {
						 @Override
						public void run() {
							txt.remove();
							group.remove();
							for (Actor actor : removeActors) {
								actor.addAction(Actions.moveTo(1000,actor.getY(), 1,Interpolation.circleOut));
							}
							showXp();
						 }
					});
					txt.addAction(Actions.delay(1,Actions.sequence(scaleTo,r)));
				}
			}
		};
		r.run();
		
	}
	/**
	 * Picks bgid1 and bgid2 in 1–2 each, giving drawables "bg11" to "bg22"; bgid1 also picks the
	 * music track. Then it builds the battle stage (roleStage and mask), the reward stage and the
	 * skill-bar stage, loads the heroes and builds the draggable skill icons.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();
		Random random = new Random(System.currentTimeMillis());
		 int bgid1 = random.nextInt(2)+1;
		 int bgid2 = random.nextInt(2)+1;
		 Stage bgstage = new Stage(Constant.ScreenWidth,Constant.ScreenHeight,false);
		 Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("bg"+bgid1+bgid2));
		 bgstage.addActor(bg);
		 addStage(bgstage);
		
		 Stage stage = new Stage(FW, FH+140, false);
		 rewardStage = new Stage(FW, FH+140, false);
		 roleStage = new GameGroup();
		 stage.addActor(roleStage);
		 fazheng = new Fazheng(9);
		 mask = new Image(SkinFactory.getSkinFactory().getDrawable("mask"));
		 mask.setSize(FW, FH+140);
		 stage.addActor(mask);
		 // The mask never takes touches, so fading it in or out cannot block input.
		 mask.setTouchable(Touchable.disabled);
		 mask.setVisible(false);
		 addStage(stage);
		 addProcessor(stage);
		 addStage(rewardStage);
		 
		 selector = new ImageSelector(SkinFactory.getSkinFactory().getDrawable("wei"));
		 stage.getRoot().addListener(new ClickListener(){
			 @Override
			 public boolean touchDown(InputEvent event, float x, float y,
			 		int pointer, int button) {
			 	// Returning true is what makes libGDX deliver the matching touchUp. A press on
			 	// open ground becomes MOVE unless a role click has already set SELECT.
			 	if(clickstate != ClickState.DISABLE){
			 		if(clickstate != ClickState.SELECT){
			 			clickstate = ClickState.MOVE;
			 		}
			 	}
			 	return true;
			 }
			 @Override
			 public void touchUp(InputEvent event, float x, float y, int pointer,
			 		int button) {
			 	// Touches in the strip above the field, or with no hero selected, or after the
			 	// game ends, are ignored.
			 	if(y>FH)return;
			 	if(selectRole == null || clickstate==ClickState.DISABLE)return;
			 	// Not MOVE means a role or enemy click handled this tap, so the state just resets.
			 	if(clickstate !=ClickState.MOVE){
			 		clickstate = ClickState.NONE;
			 	}else{
			 		clickstate = ClickState.NONE;
			 		final ArcticAction action = selectRole;
			 		if(action.getAnimIndex()!=1)action.playAction(1);
			 		
			 		// A move order drops the current target, switches to animation 1 if needed and
			 		// walks the selected hero to the touch point, marked by a one-shot dianji
			 		// effect at scale 2 that removes itself.
			 		selectRole.setMubiao(null);
			 		action.walkTo(x, y,2);
			 		//添加点击效果
			 		ArcticAction effect = new ArcticAction("war/dianji.arc", SkinFactory.getSkinFactory().get("dianji", TextureRegion.class)) {
			 			@Override
			 			public float getOderY() {
			 				return getY()+getHeight();
			 			}
			 		};
			 		effect.setPosition(x, y);
			 		roleStage.addActor(effect);
			 		effect.setLoopCount(1);
			 		effect.setScale(2);
			 		effect.setCallback(new com.evdevel.gdxui.ArcticAction.ActionCallback() {
			 			
			 			@Override
			 			public boolean onActionEnd(com.evdevel.gdxui.ArcticAction action, int loop) {
			 				action.remove();
			 				return true;
			 			}
			 		});
			 	}
			 }
		 });
		 
		 
		 skillicons = new HorizontalGroup();
		 skillicons.setWrapcontent(true);
		 skillicons.setGravity(20);
		 skillicons.setPosition(590, 5);
		 skillicons.setMargin(10f);
		 Stage uiStage = new Stage(FW, FH+140, false);
		 uiStage.addActor(skillicons);
		 addStage(uiStage);
		 
		 roleStage.addActor(selector);
		 selector.setVisible(false);
		 addProcessor(0,uiStage);
		 loadHeros();
		 Game.playMusic(LoadingScreen.musicRes[bgid1-1].res, true);
		 // Skills come from the first entry of myRoleDatas; each skill slot with level above 0
		 // adds its skill.
		 RoleData role = UserData.myRoleDatas.get(0);
		 skillDatas = new ArrayList<SkillData>();
		 if(role.skill1lev>0){
			 DTX0101 s1 = new DTX0101(role.skill1lev);
			 skillDatas.add(s1);
		 }
		 if(role.skill2lev>0){
			 DTX0501 s1 = new DTX0501(role.skill2lev);
			 skillDatas.add(s1);
		 }
		 if(role.skill3lev>0){
			 DTX1501 s1 = new DTX1501(role.skill3lev);
			 skillDatas.add(s1);
		 }
		 List<Actor> skillIcons = new ArrayList<Actor>();
		 final SkinFactory sf = SkinFactory.getSkinFactory();
		for (final SkillData skill : skillDatas) {
			TextureRegion icon = sf.get(skill.icon, TextureRegion.class);
			TextureRegion mask = sf.get("mask", TextureRegion.class);
			TextureRegion caiji = sf.get("jnbg", TextureRegion.class);
			final SkillIcon Skillicon = new SkillIcon(icon,mask,caiji,skill);
			skillIcons.add(Skillicon);
			Skillicon.setOrigin(Skillicon.getWidth()/2, Skillicon.getHeight()/2);
			Skillicon.addListener(new ActorGestureListener(){
				float ox,oy;
				boolean moveable = false;
				@Override
				public void pan(InputEvent event, float x, float y, float deltaX,
						float deltaY) {
					super.pan(event, x, y, deltaX, deltaY);
					if(moveable && skill.isUseable()  ){
						// The range marker is added only for skills with range level above 0, and
						// it is centred on the icon's stage position while dragging.
						if(fazheng.getParent() ==null){
							if(skill.getFanweiLev()>0)roleStage.addActor(fazheng);
						}
						Skillicon.setPosition(Skillicon.getX()+deltaX, Skillicon.getY()+deltaY);
						Vector2 localToStageCoordinates = Position.localToStageCoordinates(Skillicon);
						fazheng.setPosition(localToStageCoordinates.x-fazheng.getWidth()/2+Skillicon.getWidth()/2, localToStageCoordinates.y-fazheng.getHeight()/2+Skillicon.getHeight()/2);
						Skillicon.getColor().a =0.4f;
					}else{
						Skillicon.setScale(1);
					}
				}
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					// A press records the icon's home position and arms dragging only if the skill
					// is usable. It enlarges the icon and sizes the fazheng range marker to the
					// skill's range level.
					moveable = false;
					ox = Skillicon.getX();
					oy = Skillicon.getY();
					
					if(skill.isUseable()){
						moveable = true;
						Skillicon.setScale(1.2f);
						fazheng.setLev(skill.getFanweiLev());
					}
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					super.touchUp(event, x, y, pointer, button);
					fazheng.remove();
					// The marker is removed on every release; a release after game over or without
					// an armed drag does nothing more.
					if(isGameOver() || !moveable)return;
					
					moveable = false;
					float dx = Skillicon.getX()-ox;
					float dy = Skillicon.getY()-oy;
					
					double sqrt = Math.sqrt(dx*dx+dy*dy);
					// Casting needs a drag longer than 10 units: dx 6, dy 8 gives exactly 10 and
					// does not cast.
					if(sqrt>10){
						Vector2 localToStageCoordinates = Position.localToStageCoordinates(Skillicon);
						Actor effecActor = skill.createEffect(hero,JingjiChang.this,localToStageCoordinates.x+Skillicon.getWidth()/2, localToStageCoordinates.y+Skillicon.getHeight()/2);
						// A null effect means createEffect declined the cast, and the skill is not
						// consumed. Otherwise the effect actor is added only when the "skill"
						// animation ends and the mask fades out.
						if(effecActor!=null){
							skill.use();
							//发动技能
							//释放技能表现
							Effect s = new Effect("skill") {
								@Override
								protected void onActEnd(int endIndex, float time) {
									remove();
									hideMask();
									roleStage.addActor(effecActor);
								}
							};
							
							s.setPosition(localToStageCoordinates.x+Skillicon.getWidth()/2, localToStageCoordinates.y+Skillicon.getHeight()/2);
							s.delay = 70;
							roleStage.getParent().addActor(s);
							showMask();
							LoadingScreen.baseSoundPool.play(LoadingScreen.s_fajineng);
							Label name = new Label(skill.name+"", "skill");
							name.setFontScale(2);
							ActionMaker.moveToAndRemove(name, 480-name.getWidth(), 300, 480-name.getWidth(),400, 1.5f);
							roleStage.getParent().addActor(name);
						}
					}
					// Whatever happened, the icon snaps back home at full alpha and scale.
					Skillicon.getColor().a =1;
					Skillicon.setPosition(ox, oy);
					Skillicon.setScale(1);
				}
			});
		}
		 showSkillIcon(skillIcons);
	}
	/**
	 * Dead roles, and roles at 0 hp not yet removed, come back as null, so callers treat them as
	 * gone.
	 */
	@Override
	public Role findRole(Integer roleid) {
		synchronized (rolesMap) {
			Role role = rolesMap.get(roleid);
			if(role!=null && (role.death || role.hp<=0))role = null;
			return role;
		}
	}
	/**
	 * Filters by side, 0 for heroes and 1 for enemies, and hp above 0. The result is a new list,
	 * so callers can walk it without holding the lock.
	 */
	@Override
	public List<Role> findRoles(int role) {
		List<Role> roles = new ArrayList<Role>();
		synchronized (rolesMap) {
			Set<Entry<Integer, Role>> es = rolesMap.entrySet();
			Iterator<Entry<Integer, Role>> it = es.iterator();
			while(it.hasNext()){
				Entry<Integer, Role> next = it.next();
				Role value = next.getValue();
				if(value.getRole() == role && value.hp>0)
					roles.add(value);
			}
			return roles;
		}
	}
	@Override
	public boolean isGameOver() {
		return gameover;
	}
	@Override
	public Group getRoleStage() {
		return roleStage;
	}
	/**
	 * Alpha is reset to 0 before the 0.3s fade, so every call fades in from transparent.
	 */
	@Override
	public void showMask() {
		mask.setVisible(true);
		mask.getColor().a =0;
		mask.addAction(Actions.alpha(1, 0.3f));
	}
	/**
	 * Only fades to alpha 0; the mask stays visible, but it is touch-disabled.
	 */
	@Override
	public void hideMask() {
		mask.addAction(Actions.alpha(0, 0.3f));
	}
	@Override
	public boolean isCanplaySkill() {
		return skillable;
	}
	/**
	 * Clears the flag reported by isCanplaySkill until playSkillEnd sets it again.
	 */
	@Override
	public void playSkill() {
		skillable = false;
		
	}
	@Override
	public void playSkillEnd() {
		skillable = true;
		
	}
	/**
	 * Replaces the icons, then right-aligns the group 5 units from the edge; the width is read
	 * after the adds.
	 */
	@Override
	public void showSkillIcon(List<Actor> actors) {
		skillicons.clear();
		for (Actor actor : actors) {
			skillicons.addActor(actor);
		}
		skillicons.setPosition(FW-skillicons.getWidth()-5, 5);
	}


	

}
