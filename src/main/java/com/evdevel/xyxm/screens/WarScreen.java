/*
 * Runs one battle from the level JSON to the result post. The constructor parses waves, spawn
 * sides, drops and payouts. onCreate stacks the background, battle, reward and UI stages and
 * builds draggable skill icons. It then marches heroes in; moveTo waits for all of them before
 * loadEnemy spawns the first wave. bornth registers each role in rolesMap and death removes it,
 * counting down playercount or enemycount to trigger lost, the next wave, or win. win lines heroes
 * up and calls showReward, whose fly-in chain ends in showXp, which animates experience and posts
 * the result before popping the screen.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.define.ClickState;
import com.evdevel.Action.ActionMaker;
import com.evdevel.Action.ScaleTo;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.gdxui.GameGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.ImageSelector;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.gdxui.XPSprite;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.utils.Position;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.DTX0501;
import com.evdevel.xyxm.Entitys.DTX1501;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Monsters.Monster;
import com.evdevel.xyxm.GameActor.Player;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.Effect;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.Fazheng;
import com.evdevel.xyxm.ui.HPSprite;
import com.evdevel.xyxm.ui.SkillIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WarScreen extends BaseScreen implements World {
	/**
	 * jie and zhang choose the background drawable in onCreate, and jie also indexes
	 * LoadingScreen.musicRes.
	 */
	private int position, zhang, jie, tabIndex;
	private int lev;
	private Fazheng fazheng;
	/**
	 * Touch state shared by the listeners. DISABLE blocks input until every hero has arrived and
	 * again once the battle ends. A role or enemy click sets SELECT, a stage touchDown otherwise
	 * sets MOVE, and the stage touchUp returns to NONE.
	 */
	private ClickState clickstate = ClickState.DISABLE;
	private Role selectRole;
	/**
	 * Next id bornth hands out, post-incremented per role, and used as the rolesMap key.
	 */
	private Integer roleid = 0;
	private boolean gameover = false;
	/**
	 * Heroes that have finished their entry walk; moveTo compares it with playercount.
	 */
	private int loadcount = 0;
	Stage rewardStage;
	/**
	 * Field size used only for the monster spawn and walk-in coordinate ranges in loadEnemy.
	 */
	private int FW = 960, FH = 400;
	private GameGroup roleStage;
	
	private Image mask;
	private List<String> enemysList = new ArrayList<String>();
	/**
	 * Spawn side codes from the level's pos field. The constructor guarantees at least one entry
	 * by adding 1 when parsing yields none.
	 */
	private List<Integer> pos = new ArrayList<Integer>();
	private List<Role> myRoles = new ArrayList<Role>();
	private List<SkillData> skillDatas;

	/**
	 * Raised by each wave entry's count in loadEnemy and lowered in death. Reaching zero ends the
	 * wave.
	 */
	private int enemycount;
	/**
	 * Starts at the number of hero data entries in loadHeros; death lowers it and zero triggers
	 * lost.
	 */
	private int playercount;
	/**
	 * Heroes still walking to their line-up spot in win. The last arrival starts showReward.
	 */
	private int movecount;
	private HorizontalGroup skillicons;
	private boolean skillable = true;
	private int no;
	/**
	 * Clicking a hero selects it, attaching the selector marker, showing its hp bar and playing a
	 * quick 1.1x pulse; clicking the already selected hero skips that. The role's listener runs
	 * before the stage root's touchUp, so setting SELECT here makes that touchUp take its else
	 * branch instead of walking the hero.
	 */
	private ClickListener roleClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (clickstate != ClickState.DISABLE) {
				if (selectRole != event.getListenerActor()) {
					selector.setVisible(true);
					selectRole = (Role) event.getListenerActor();
					selectRole.setSelected(selector);
					selectRole.hpbar.show();
					selectRole.addAction(Actions.sequence(ScaleTo.scaleTo(1.1f, 1.1f, 0.2f), ScaleTo.scaleTo(1f, 1f, 0.1f)));
				}
				clickstate = ClickState.SELECT;
			}
		};
	};
	/**
	 * Clicking a monster sets its id as the selected hero's target. It also sets SELECT so the
	 * same touch does not become a walk.
	 */
	private ClickListener enemyClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if (clickstate != ClickState.DISABLE) {
				clickstate = ClickState.SELECT;
				if(selectRole!=null)
					selectRole.setMubiao(((Role) event.getListenerActor()).getId());
			}
		};
	};
	
	
	/**
	 * Live roles by id, accessed only inside synchronized blocks in bornth, findRole, findRoles
	 * and death.
	 */
	private Map<Integer, Role> rolesMap;
	/**
	 * The level JSON supplies the enemy waves (data), drop table (reward), monster level (lev),
	 * level number (no), experience, carrots (jinqian), reputation (shangwang) and spawn sides
	 * (pos). If a getter throws, the later fields keep their defaults; an empty wave string then
	 * gives no waves, and loadEnemy goes straight to win.
	 */
	public WarScreen(Game game,JSONObject data,int jie,int zhang, int tabIndex) {
		super(game);
		position = position;
		this.tabIndex = tabIndex;
		this.jie = jie;
		this.zhang = zhang;
		System.out.println("zhang:" + zhang+",jie:"+jie);
		rolesMap = new HashMap<Integer, Role>();
		String enemys = "";
		try {
			enemys = data.getString("data");
			rewards = data.getString("reward");
			lev = data.getInt("lev");
			no = data.getInt("no");
			jingyan = data.getInt("jingyan");
			jinbi = data.getInt("jinqian");
			shengwang = data.getInt("shangwang");
			
			// Reputation is paid only when UserData.guanqia has not passed this level's no. For
			// example, guanqia 12 replaying no 10 gets 0.
			if(UserData.guanqia>no)
				shengwang = 0;

			// A pos value of "1;2" gives [1, 2]. Blank pieces are skipped, and a non-number aborts
			// the rest of the try block.
			String[] tempPos = data.getString("pos").split(";");
			for (int i = 0; i < tempPos.length; i++) {
				String tmp = tempPos[i].trim();
				if (tmp.length() > 0)
					pos.add(Integer.parseInt(tmp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(pos.size()==0)
			pos.add(1);
		

		// Waves are separated by ';', and loadEnemy later splits each wave on ','. For example,
		// "a*3,b*1;c*2" gives two waves, consumed front to back.
		String[] enemyinfos = enemys.split(";");
		for (int i = 0; i < enemyinfos.length; i++) {
			String tmp = enemyinfos[i].trim();
			if (tmp.length() > 0)
				enemysList.add(tmp);
		}
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		Stage bgStage = new Stage(Constant.ScreenWidth,Constant.ScreenHeight,false);
		// String concatenation gives, for example, jie 0 and zhang 2 producing the drawable name
		// "bg13".
		bgStage.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("bg"+(jie+1)+(zhang+1))));
		addStage(bgStage);
		
		Stage stage = new Stage(960, 540, false);
		rewardStage = new Stage(960, 540, false);

		roleStage = new GameGroup();

		stage.addActor(roleStage);
		addStage(stage);
		addProcessor(stage);
		addStage(rewardStage);



		fazheng = new Fazheng(9);

		// Full-screen overlay faded by showMask and hideMask during skill casts. Touch is disabled
		// so it never swallows taps on roles.
		mask = new Image(SkinFactory.getSkinFactory().getDrawable("mask"));
		mask.setSize(960, 540);
		stage.addActor(mask);
		mask.setTouchable(Touchable.disabled);
		mask.setVisible(false);

		selector = new ImageSelector(SkinFactory.getSkinFactory().getDrawable("wei"));

		// Stage-wide handler that turns a plain tap on the field into a walk order for the
		// selected hero.
		stage.getRoot().addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true keeps this listener subscribed to the matching touchUp. MOVE is
				// set only when input is enabled and no role or enemy click has already claimed
				// the touch.
				if(clickstate!=ClickState.DISABLE&&clickstate!=ClickState.SELECT)
					clickstate = ClickState.MOVE;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Touches above y 400 never move a role.
				if (y > 400) {
					return;
				}
				if (selectRole == null)
					return;

				if (clickstate == ClickState.DISABLE) {
					return;
				} else if (clickstate == ClickState.MOVE) {
					// walk the selected role to the touched point and show a click marker there
					clickstate = ClickState.NONE;
					Role role = selectRole;
					// Animation index 1 is started only if a different index is playing, so a
					// running one is not restarted.
					if (role.getAnimIndex() != 1)
						role.playAction(1);
					role.setMubiao(null);

					role.walkTo(x, y, 2f);

					// Click marker at the touch point. getOderY is overridden to report its top
					// edge.
					ArcticAction aa = new ArcticAction("war/dianji.arc", SkinFactory.getSkinFactory().get("dianji", TextureRegion.class)) {
						public float getOderY() {
							return getY() + getHeight();
						}
					};
					aa.setPosition(x, y);
					roleStage.addActor(aa);
					aa.setLoopCount(1);
					aa.setScale(2f);
					// The marker plays a single loop, and the callback removes it when that loop
					// ends.
					aa.setCallback(new ArcticAction.ActionCallback() {

						@Override
						public boolean onActionEnd(ArcticAction aa, int backcode) {
							aa.remove();
							return true;
						}
					});
				} else {
					clickstate = ClickState.NONE;
				}
			}
		});



		// The initial position is overwritten by showSkillIcon, which right-aligns the row once
		// the icons are added.
		skillicons = new HorizontalGroup();
		skillicons.setWrapcontent(true);
		skillicons.setGravity(20);
		skillicons.setPosition(960 - 370, 5);
		skillicons.setMargin(10);
		Stage uiStage = new Stage(960, 540, false);
		uiStage.addActor(skillicons);
		addStage(uiStage);
		

		
		Image xl = new Image(SkinFactory.getSkinFactory().getDrawable("xl11"));
		xl.setPosition(5,5);
		xl.addListener(new SingleClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				roleStage.pause();
			}
		});
		roleStage.addActor(selector);
		selector.setVisible(false);
		// Index 0 puts the UI stage ahead of the battle stage in the input processors.
		addProcessor(0,uiStage);

		

		// Heroes are created before the skill icons, so hero is already set when a skill is cast.
		loadHeros();

		
		Game.playMusic(LoadingScreen.musicRes[jie].res, true);
		

		// Skills come only from the first hero's data. Each of the three slots contributes its
		// SkillData only when its level is above 0, giving zero to three icons.
		RoleData roleData = UserData.myRoleDatas.get(0);
		skillDatas = new ArrayList<SkillData>();
		
		int skilllev = roleData.skill1lev;
		if(skilllev>0)
			skillDatas.add(new DTX0101(skilllev ));
		skilllev = roleData.skill2lev;
		if(skilllev>0)
			skillDatas.add(new DTX0501(skilllev));

		skilllev = roleData.skill3lev;
		if(skilllev>0)
			skillDatas.add(new DTX1501(skilllev));

			
		
		List<Actor> actors = new ArrayList<Actor>();
		SkinFactory sf = SkinFactory.getSkinFactory();
		// One SkillIcon per skill; each is cast by dragging it far enough and releasing.
		for (final SkillData data : skillDatas) {
			TextureRegion icon = sf.get(data.icon,TextureRegion.class);
			TextureRegion mask = sf.get("mask",TextureRegion.class);
			TextureRegion bg = sf.get("jnbg",TextureRegion.class);
			final SkillIcon actor = new SkillIcon(icon, mask, bg,data);
			actors.add(actor);
			actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
			// skills are cast by dragging the icon onto the battlefield
			actor.addListener(new ActorGestureListener() {
				float ox, oy;
				boolean moveable = false;

				@Override
				public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
					super.pan(event, x, y, deltaX, deltaY);

					if (moveable && data.isUseable()) {
						if(fazheng.getParent()==null&&data.getFanweiLev()>0)
							roleStage.addActor(fazheng);
						actor.setPosition(actor.getX() + deltaX, actor.getY() + deltaY);

						Vector2 actorV = Position.localToStageCoordinates(actor);

						// This centres the marker on the icon's stage-space centre. An icon at
						// (100, 50) sized 80x80 with a 200x120 marker puts the marker at (40, 30).
						fazheng.setPosition(actorV.x - fazheng.getWidth() / 2 + actor.getWidth() / 2,
								actorV.y - fazheng.getHeight() / 2 + actor.getHeight() / 2);

						actor.getColor().a = 0.4f;
					} else {
						actor.setScale(1f);
					}

				}

				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					moveable = false;
					ox = actor.getX();
					oy = actor.getY();
					if (data.isUseable()) {
						moveable = true;
						actor.setScale(1.2f);
						fazheng.setLev(data.getFanweiLev());
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					fazheng.remove();
					if(isGameOver())return;
					if (moveable) {
						moveable = false;
						float oox = actor.getX() - ox, ooy = actor.getY() - oy;
						// A cast needs more than 10 px of travel. Moving (6, 8) is exactly 10, so
						// no cast happens.
						if (Math.sqrt(oox * oox + ooy * ooy) > 10) {
							Vector2 actorV = Position.localToStageCoordinates(actor);
							// The skill actor is built at the icon's centre with hero as caster.
							// If it is null, use() is not called and nothing plays.
							final Actor effecActor = data.createEffect(hero, WarScreen.this, actorV.x+actor.getWidth()/2, actorV.y + actor.getHeight()/2);
							if(effecActor!=null){
								data.use();
								// A "skill" cast animation plays first. When it ends, it removes
								// itself, fades the mask out and only then adds the real skill
								// actor to roleStage.
								Effect effect = new Effect("skill") {
									@Override
									protected void onActEnd(int orderIndex, float actIndex) {
										remove();
										hideMask();
										roleStage.addActor(effecActor);
									}
								};
								effect.setPosition(actorV.x+actor.getWidth()/2, actorV.y + actor.getHeight()/2);
								effect.delay = 70;
								// Added to roleStage's parent, the battle stage root, rather than
								// to roleStage itself.
								roleStage.getParent().addActor(effect);
								showMask();
								LoadingScreen.baseSoundPool.play(LoadingScreen.s_fajineng);


								Label label = new Label(data.name + "", "skill");
								label.setFontScale(2.0f);
								// The skill name floats from y 300 to 400 over 1.5 s at x 480
								// minus its width.
								ActionMaker.moveToAndRemove(label,480-label.getWidth(), 300, 480-label.getWidth(), 400, 1.5f);
								roleStage.getParent().addActor(label);
							}
							
						}

						// After any release of a draggable icon, cast or not, it snaps back to its
						// start with full alpha and normal scale.
						actor.getColor().a = 1f;
						actor.setPosition(ox, oy);
						actor.setScale(1f);
					}
				}
			});
		}
		showSkillIcon(actors);
	}

	@Override
	public boolean isGameOver() {
		return gameover;
	}

	/**
	 * Each hero's class is loaded by reflection from its hero_code; for example, code 3 loads
	 * Hero3 in the Heros package. An exception is printed and that entry skipped.
	 */
	private void loadHeros() {
		List<RoleData> roleDatas = UserData.myRoleDatas;
		playercount = roleDatas.size();
		for (int i = 0; i < roleDatas.size(); i++) {
			RoleData role = roleDatas.get(i);
			try {
				Player player  = (Player) Class.forName("com.evdevel.xyxm.GameActor.Heros.Hero" + role.hero_code).newInstance();
				player.setRoleData(role);
				player.setPutonggongji(2.0f);
				bornth(player);
				roleStage.addActor(player);
				myRoles.add(player);
				// The hero with pos 0 becomes the caster passed to every skill's createEffect.
				if(role.pos == 0)
					hero = player;
				player.addListener(roleClickListener);

				// Heroes start off-screen left: slot 0 at (0, 200), slots 1 and 2 at x -120 with y
				// ±50, and slots 3 and 4 at x -240. With exactly four heroes, slot 3 sits at y 200
				// instead of 250.
				switch (i) {
				case 0:
					player.setPosition(0, 200);
					break;
				case 1:
					player.setPosition(-120, 200 + 50);
					break;
				case 2:
					player.setPosition(-120, 200 - 50);
					break;
				case 3:
					if (playercount == 4 )
						player.setPosition(-2 * 120, 200);
					else
						player.setPosition(-2 * 120, 200 + 50);
					break;
				case 4:
					player.setPosition(-2 * 120, 200 - 50);
					break;
				}
				// Each hero walks 480 px right and passes moveTo, which counts the arrivals.
				player.walkTo(player.getX() + 480, player.getY(), 0, moveTo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a different hint line for the first three defeats and none after that. It sends
	 * surviving side-1 roles off to the left, scales in the defeat image, and two seconds later
	 * restores the previous music and pops the screen.
	 */
	private void lost() {
		Script script = new Script();
		// hints shown for the first few defeats
		switch (UserData.loseCount) {
		case 0:
			script.focus();
			script.say("HNPC1", true, "角色装备强力装备可提升战力!");
			script.scriptEnd();
			runScript(script, null);
			break;
		case 1:
			script.focus();
			script.say("HNPC1", true, "角色升级分配属性点可提升战力!");
			script.scriptEnd();
			runScript(script, null);
			break;
		case 2:
			script.focus();
			script.say("HNPC1", true, "升级装备、技能可提升战力!");
			script.scriptEnd();
			runScript(script, null);
			break;
		}
		UserData.loseCount++;
		removeSkillIcon();
		// Roles whose getRole() is 1 and whose hp is above 0.
		List<Role> roles = findRoles(1);
		movecount = roles.size();
		for (int i = 0; i < roles.size(); i++) {
			Role role = roles.get(i);
			role.setMubiao(null);
			role.hpbar.hide(null);
			role.forceAction(1);
			role.walkTo(-role.getWidth(), role.getY(), 0, null);
		}
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_lost);
		Image lose = new Image(SkinFactory.getSkinFactory().getDrawable("p096"));
		lose.setPosition((960 - lose.getWidth()) / 2, 380);
		lose.setScale(0);
		RunnableAction ra = new RunnableAction();
		ra.setRunnable(new Runnable() {
			public void run() {
				Game.popMusic();
				game.pop();
			}
		});
		lose.setOrigin(lose.getWidth()/2, lose.getHeight()/2);
		// The image scales in over 0.5 s, then waits 2 s before leaving the screen.
		lose.addAction(Actions.sequence(Actions.scaleTo(1,1,0.5f,Interpolation.circleIn), Actions.delay(2.0f, ra)));
		rewardStage.addActor(lose);
	}

	private Role hero;
	private ImageSelector selector;

	/**
	 * With no waves left, the battle is won. Otherwise the next wave is removed from the front of
	 * enemysList and each "code*count" entry spawns count monsters at level lev.
	 */
	private void loadEnemy() {
		if (enemysList.size() < 1) {
			clickstate = ClickState.DISABLE;
			gameover = true;
			win();
		} else {
			// The wave "a*3,b*1" gives the entries "a*3" and "b*1"; the second part of each is
			// parsed as the count.
			String[] tmps = enemysList.remove(0).split(",");
			Random r = new Random();
			for (String tmp : tmps) {
				String[] monsters = tmp.split("\\*");

				String monstercode = monsters[0];
				int count = Integer.parseInt(monsters[1]);
				// Counted before creation, by the entry's full count.
				enemycount += count;
				Monster monster;
				for (int i = 0; i < count; i++) {
					monster = Monster.create(monstercode);
					if (monster != null) {
						monster.setLev(lev);
						final Monster arrivingMonster = monster;
						// Elite monsters get a 1.2 size scale before reSize.
						if(monster.isJingying())
							monster.setScaleSize(1.2f);
						monster.setScale(1f);
						monster.reSize();
						final Runnable onArrive = new Runnable() {
							public void run() {
								arrivingMonster.normal();
							}
						};

						// 1: from the right, 2: from below, otherwise from the left
						int p = pos.get(r.nextInt(pos.size()));
						switch (p) {
						case 1:
							// Right side: x runs 1010–1209 and y 50–349. Far-range monsters walk
							// left to x 841–880, and onArrive calls normal() on arrival.
							monster.setPosition(FW+50+r.nextInt(200), r.nextInt(FH-100)+50);
							if (monster.fight == Role.Fight.Far)
								monster.walkTo(FW-80-r.nextInt(40), monster.getY(), 0.0f, onArrive);
							break;
						case 2:
							// Below: x runs 50–909 and y -249 to -100. Far-range monsters walk up
							// to y 50–99.
							monster.setPosition(r.nextInt(FW-100)+50, -r.nextInt(150)-100);
							if (monster.fight == Role.Fight.Far)
								monster.walkTo(monster.getX(), r.nextInt(50)+50, 0.0f, onArrive);
							break;

						default:
							// Left: x runs -249 to -100 with the same y range as the right side.
							// Far-range monsters walk in to x 80–119.
							monster.setPosition(-r.nextInt(150)-100, r.nextInt(FH-100)+50);
							if (monster.fight == Role.Fight.Far)
								monster.walkTo(r.nextInt(40)+80, monster.getY(), 0.0f, onArrive);

						}
						
					
						// bornth assigns the id and adds the hp bar before the monster is shown,
						// so findRole can resolve it at once.
						bornth(monster);
						monster.hpbar.show();
						
						monster.addListener(enemyClickListener);
						roleStage.addActor(monster);
					}
				}
			}

		}
	}

	/**
	 * Called once per hero arrival. Only the arrival that brings loadcount up to playercount
	 * enables input, shows the heroes' hp bars and spawns the first wave.
	 */
	private Runnable moveTo = new Runnable() {
		@Override
		public void run() {
			loadcount++;
			if (loadcount == playercount) {
				clickstate = ClickState.NONE;
				for (Iterator<Role> iterator = myRoles.iterator(); iterator.hasNext();) {
					Role r = iterator.next();
					
					r.hpbar.show();
				}
				loadEnemy();
			}
		}
	};


	@Override
	public Group getRoleStage() {
		return roleStage;
	}

	@Override
	public Role findRole(Integer roleId) {
		synchronized (rolesMap) {
			Role role = rolesMap.get(roleId);
			if(role!=null&&(role.death||role.hp<=0))
				role = null;
			return role;
		}
	}


	@Override
	public List<Role> findRoles(int side) {
		List<Role> result = new ArrayList<Role>();
		synchronized (rolesMap) {
			for (Iterator<Role> iterator = rolesMap.values().iterator(); iterator.hasNext();) {
				Role role = iterator.next();
				if (role.getRole() == side&&role.hp>0)
					result.add(role);
			}
		}
		return result;
	}

	@Override
	public void death(Role role) {
		synchronized (rolesMap) {
			rolesMap.remove(role.getId());
			role.remove();
			role.hpbar.remove();
			if (role instanceof Player) {
				playercount--;
				if (playercount == 0&&!gameover) {
					gameover = true;
					clickstate = ClickState.DISABLE;
					lost();
				}
			} else {
				enemycount--;
				if (enemycount == 0&&!gameover) {
					Script script;
					if(enemysList.size()==0){
						// The recruitment line plays only when guanqia equals one of these values
						// and also equals this level's no.
						switch (UserData.guanqia) {
						case 10:
							if(no == 10){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "狐王"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 25:
							if(no == 25){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "犬戎先锋官"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 45:
							if(no == 45){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "兔奎"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 85:
							if(no == 85){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "通天教主"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 125:
							if(no == 125){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "纣兔"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 165:
							if(no == 165){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "狐妲己"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 213:
							if(no == 213){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "地涌夫人"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 261:
							if(no == 261){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "三尸魔王"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						case 309:
							if(no == 309){
								script = new Script();
								script.focus();
								script.say("HNPC1", true, "十恶大王"+"被降服，自愿成为我们的伙伴!");
								script.scriptEnd();
								runScript(script, null);
							}
							break;
						}
						clickstate = ClickState.DISABLE;
						gameover = true;
						win();
					}else
						loadEnemy();
				}
			}
		}
	}

	private int xpcount = 0;
	/**
	 * Started by RewardFinish after the drops leave. It shows the earned experience and gives each
	 * hero a bar that fills from the old to the new value, replaying from 0 after a level-up. The
	 * last bar to finish triggers remove, which fades the bars, slides the label off, walks the
	 * heroes out and posts the result.
	 */
	final void showXp(){
		HorizontalGroup JY = new HorizontalGroup();
		
		JY.addActor(new LabelGroup(jingyan+"", "num"));
		LabelGroup jy=new LabelGroup("经验");
		jy.setScale(1.2f);
		jy.setFontColor(Color.BLACK);
		JY.addActor(jy);
		// Centres on the label's 1.2x width, shifted 30 px left, at y 315. The group starts at
		// 1.5x and shrinks to normal.
		JY.setPosition((960 - jy.getWidth()*1.2f) / 2 - 30,315);
		JY.setOrigin(jy.getWidth()/2, jy.getHeight()/2);
		JY.setScale(1.5f);
		JY.addAction(Actions.scaleTo(1f, 1f,0.3f,Interpolation.circleIn));
		rewardStage.addActor(JY);
		final List<XPSprite> removeActors = new ArrayList<XPSprite>();

		// runs once every role's experience bar has finished, then reports the result to the server
		final Runnable remove= new Runnable() {
			public void run() {
				for (Iterator<XPSprite> iterator = removeActors.iterator(); iterator.hasNext();) {
					XPSprite actor = iterator.next();
					actor.addAction(Actions.delay(1.0f, Actions.alpha(0.0f, 0.3f)));
				}
				// Runs after the label's one-second delay and slide to x 960.
				RunnableAction ra = new RunnableAction();
				ra.setRunnable(new Runnable() {
					public void run() {
						for (Iterator<Role> iterator = myRoles.iterator(); iterator.hasNext();) {
							Role role = iterator.next();
							role.walkTo(960, role.getY(), 0, null);
							}
						JSONObject postdata;
						// The request carries carrots, this level's no as lev, reputation, each
						// hero's getAtt() and the codes of the drops won.
						postdata = new JSONObject();
						
						try {
							postdata.put("jinbi",jinbi);
							System.out.println("礼包所对应的等级"+no);
							postdata.put("lev", no);
							postdata.put("shengwang", shengwang);
							JSONArray array = new JSONArray();
							for(RoleData data:UserData.myRoleDatas)
								array.add(data.getAtt());
							postdata.put("heroinfo", array);
							JSONArray cailiao  = new JSONArray();
							for (Iterator<String> iterator = rewardnames.iterator(); iterator.hasNext();) {
								String name = iterator.next();
								cailiao.add(name);
							}
							postdata.put("cailiao",cailiao);
							// The post runs on its own thread. The screen is popped after it
							// returns or times out, whatever the result.
							new Thread(){
								public void run() {
									JSONObject result;
									try {
										result = (JSONObject) game.post("fightwin",postdata);
										if(result!=null){
											System.out.println("奖励内容"+postdata); 
											try {
												// A pass advances guanqia by one, except when it is
												// already 165.
												if(result.getBoolean("pass"))
													if(UserData.guanqia!=165)
															UserData.guanqia++;
												if(result.has("libao"))
													UserData.libao.add(result.getJSONObject("libao"));
											} catch (Exception e) {
											}
										}
									} catch (TimeroutException e) {
										e.printStackTrace();
									}
									Game.popMusic();
									 
									game.pop();
								}
							}.start();
						} catch (JSONException e) {
							// If building the JSON fails, the screen is popped without posting.
							e.printStackTrace();
							game.pop();
						}
					}
				});
				JY.addAction(Actions.delay(1.0f,
						Actions.sequence(Actions.moveTo(960, JY.getY(), 0.5f, Interpolation.circleOut),ra)));
			};
		};
		for (Iterator<Role> iterator = myRoles.iterator(); iterator.hasNext();) {
			Role role = iterator.next();
			final XPSprite xp = new XPSprite();
			removeActors.add(xp);
			xp.setPosition(role.getX() - xp.getWidth() / 2, role.getY() - 30);
			float oj = role.roleData.jingyan;
			float oxpmax = UserData.getLevupJingyan(role.roleData.lev);
			float newxpmax = UserData.getLevupJingyan(role.roleData.lev+1);
			
			// With old experience 40, a level max of 100 and 80 earned, the bar starts at 40%,
			// fills to min(100, 120)/100 = 100%, and lastjy = 20 marks a level-up.
			xp.setPercent(100 * oj / oxpmax);

			xp.processTo(100 *Math.min(oxpmax, jingyan+oj) / oxpmax);

			role.roleData.jingyan+=jingyan;
			
			float lastjy = oj+jingyan - oxpmax;
			if(lastjy>=0){
				// Level and leftover are recomputed from total experience, which is the experience
				// needed for the current level plus the new running amount. The level is capped at
				// 50, and 5 attribute points are granted per level gained.
				int totalXp = UserData.getJingyan(role.roleData.lev)+role.roleData.jingyan;
				int lev = role.roleData.lev;
				role.roleData.lev = UserData.getlev(totalXp);
				role.roleData.jingyan = UserData.getLeftJingyan(totalXp);
				lastjy = role.roleData.jingyan;
				if(role.roleData.lev>50)
					role.roleData.lev = 50;
				role.roleData.dianshu+=(role.roleData.lev-lev)*5;
				LoadingScreen.baseSoundPool.play(LoadingScreen.s_shenji);
				// The second fill is scaled against the new level's threshold.
				newxpmax = UserData.getLevupJingyan(role.roleData.lev);
			}
			// The bar starts collapsed in x, grows to full over 0.3 s, waits 1 s, then starts
			// filling.
			xp.setScaleX(0.0f);
			roleStage.addActor(xp);
			// Copies are made into finals for the callback; leftxp at 0 or above means this hero
			// levelled up.
			final float leftxp = lastjy;
			final float nexp1 = newxpmax;
			RunnableAction runnableAction = new RunnableAction();
			runnableAction.setRunnable(new Runnable() {
				public void run() {
					xp.start(new Runnable() {
						public void run() {
							// After the first fill, a levelled-up hero plays the levup effect and
							// refills from 0 to leftover over the next threshold, for example 20
							// of 150 reaching 13%. Its xpcount tick comes when the effect ends;
							// other heroes tick immediately.
							if (leftxp >= 0) {
								Effect effect = new Effect("levup") {
									@Override
									protected void onActEnd(int orderIndex, float actIndex) {
										remove();
										xpcount++;
										if (xpcount == myRoles.size()) {
											remove.run();
										}

									}

									@Override
									public float getOderY() {
										return 0;
									}
								};
								effect.setSpeed(30);
								effect.setPosition(role.getX(), role.getY());
								rewardStage.addActor(effect);
								xp.setPercent(0);
								xp.processTo(100 * leftxp / nexp1);
							} else {
								xpcount++;
								if (xpcount == myRoles.size()) {
									remove.run();
								}

							}
						}
					});
				}
			});
			xp.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f,0.3f),Actions.delay(1.0f, runnableAction)));
		}
		
		
	
	}
	
	/**
	 * Raw drop table from the level JSON, parsed in showReward.
	 */
	private String rewards;
	/**
	 * Codes of the drops won, filled in showReward and sent as cailiao in the result post.
	 */
	private List<String> rewardnames; 
	private int jingyan;
	/**
	 * Package-visible so RewardFlyIn can show the carrot and reputation amounts.
	 */
	int jinbi;
	int shengwang;
	/**
	 * Credits carrots and reputation to UserData at once. It then lines every hero up facing the
	 * reward area, 120 px apart and centred on x 480; the last to arrive removes the victory
	 * banner and calls showReward.
	 */
	private void win() {
		
		removeSkillIcon();
		selector.remove();
		
		
		movecount = myRoles.size();
		UserData.jinbi+=jinbi;
		UserData.shengwang+=shengwang;

		// Integer division gives 3 heroes a start of 480 - 120 = 360, so slots 360, 480 and 600.
		// Four heroes start at 240 + 60 = 300, so slots 300, 420, 540 and 660, centred on 480.
		float ox = 480 - (myRoles.size()) / 2 * 120;
		if (myRoles.size() % 2 == 0)
			ox += 120 / 2;

		Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("p095"));
		bg.setPosition((960 - bg.getWidth()) / 2, 385);
		bg.setScale(0);
		bg.setOrigin(bg.getWidth()/2, bg.getHeight()/2);
		bg.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.circleIn));
		rewardStage.addActor(bg);
		// Going in reverse gives the last hero the leftmost slot.
		for (int i = myRoles.size()-1;i>-1; i--) {
			final Role role = myRoles.get(i);
			role.setMubiao(null);
			role.hpbar.remove();
			// Hp is reset to 100 for every hero, including revived ones.
			role.hp = 100;
			final float tx = ox;
			ox+=120;
			final Runnable runnable = new Runnable() {
				public void run() {
					role.walkTo(tx, 180, 1.3f, new Runnable() {
						public void run() {
							role.setScaleX(-1);
							movecount--;
							if (movecount == 0) {
								bg.remove();
										showReward(rewards);
							}
						}
					});
				};
			};
			// dead roles are revived before lining up
			if (role.death) {
				// death removed this role from roleStage, so the callback re-adds it at half alpha
				// before it walks to its slot.
				role.death = false;
				role.setColor(1,1,1,0.5f);
				role.forceAction(0);
				role.onplaySkill1(new Runnable() {
						public void run() {
							roleStage.addActor(role);
							role.forceAction(1);
							runnable.run();
						}
					});
			} else {
				role.forceAction(1);
				// Living heroes start their walk from the callback of the hp bar's hide.
				role.hpbar.hide(runnable);
			}
		}
	}


	/**
	 * Rolls each listed drop independently, adds the fixed extra for guanqia 21, and looks up
	 * display names in the daojv table. It builds one off-screen image-and-label column per drop
	 * and then starts the fly-in chain.
	 */
	public  void showReward(String rewards) {
		
		Image reward = new Image(SkinFactory.getSkinFactory().getDrawable("p094"));
		reward.setOrigin(reward.getWidth()/2,reward.getHeight()/2);
		reward.setScale(2.0f);
		reward.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.circleOut));
		reward.setPosition((960-reward.getWidth())/2,430);
		
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_win);
		rewardStage.addActor(reward);
		// entries look like code=x*probability
		String[] tmps = rewards.split(",");
		rewardnames = new ArrayList<String>();
		// Seeded from the current time.
		Random random = new Random(System.currentTimeMillis());
		String codes = "";
		for (int i = 0; i < tmps.length; i++) {
			String tmp = tmps[i].trim();
			if (tmp.length() <= 0)
				continue;
			String[] t = tmp.split("=");
			String code = t[0].trim();
			// Every listed code, won or not, goes into the SQL list. For example, "a=1*0.3,b=1*1"
			// gives 'a','b'.
			if (codes.length() > 0)
				codes += ",'"+code+"'";
			else
				codes += "'"+code+"'";
			float p = Float.parseFloat(t[1].split("\\*")[1]);
			
			
			// A probability of 1 always drops; 0.3 drops on about 30% of rolls.
			if (random.nextFloat() < p) {
				rewardnames.add(code);
			}
		}
		if(UserData.guanqia==21)
			rewardnames.add("dj003");

		List<Actor> list = new ArrayList<Actor>();
		List<Actor> removeActors = new ArrayList<Actor>();
		float ox = 0;
		Map<Actor,Actor> actorMap = new HashMap<Actor, Actor>();
		Map<String,String> namemap = new HashMap<String,String>();
		if(codes.length()>0){
			// Names are keyed by code. Rows whose fields cannot be read are skipped, and such
			// codes show an empty label.
			JSONArray array = SqliteHelper.getDatabase("xyxm.db").select("select code,name from daojv where code in("+codes+")");
			for(int i=0;i<array.length();i++){
				try {
					JSONObject object = array.getJSONObject(i);
					namemap.put(object.getString("code"), object.getString("name"));
				} catch (Exception e) {
				}
			}
		}
		// Each column starts just off-screen left at y 360. Its name label stays hidden until
		// RewardFlyInEnd finds it through actorMap. ox sums the column widths plus 20 px gaps.
		for (String rn : rewardnames) {
			Image rimage = new Image(SkinFactory.getSkinFactory().getDrawable(rn));
			if (ox > 0)
				ox += 20;
			VerticalGroup v = new VerticalGroup();
			String name = namemap.get(rn)==null?"":namemap.get(rn);
			LabelGroup labelGroup = new LabelGroup(name);
			labelGroup.setScale(0.6f);
			labelGroup.setFontColor(Color.RED);
			list.add(v);
			v.addActor(rimage);
			v.addActor(labelGroup);
			labelGroup.setVisible(false);
			actorMap.put(v, labelGroup);
			ox += v.getWidth();
			v.setPosition(-v.getWidth(), 360);
		}

		// ox becomes the left edge of the centred row. Two 80 px columns give 180, so the row
		// starts at 390.
		ox = (960 - ox) / 2;

		RewardFlyIn runnable = new RewardFlyIn(this, ox, list, removeActors, reward, actorMap);
		// Called once here; after that each arrival calls run again until the list is empty.
		runnable.run();
	}

	@Override
	public boolean isCanplaySkill() {
		// Cleared by playSkill and set again by playSkillEnd.
		return skillable;
	}
	public void playSkill() {
		skillable = false;
	}

	public void playSkillEnd() {
		skillable = true;
	}

	@Override
	public void hideMask() {
		// Only alpha is faded; the mask stays visible at alpha 0.
		mask.addAction(Actions.alpha(0, 0.3f));
	}

	@Override
	public void showMask() {
		// Alpha is reset to 0 first, so every showing fades in from fully transparent.
		mask.setVisible(true);
		mask.getColor().a = 0;
		mask.addAction(Actions.alpha(1, 0.3f));
	}

	@Override
	public void showSkillIcon(List<Actor> list) {
		// Replaces any existing icons and right-aligns the row 5 px from the edge.
		skillicons.clear();
		for (Iterator<Actor> iterator = list.iterator(); iterator.hasNext();) {
			Actor actor = iterator.next();
			skillicons.addActor(actor);
		}

		skillicons.setPosition(960 - skillicons.getWidth() - 5, 5);
	}
	
	private void removeSkillIcon(){
		// Touch is disabled first, so icons cannot be dragged while the row slides out left by its
		// own width and is then removed.
		skillicons.setTouchable(Touchable.disabled);
		MoveToAction mta = Actions.moveTo(-skillicons.getWidth(),skillicons.getY(),0.5f,Interpolation.circleOut);
		RunnableAction  runnableAction = new RunnableAction();
		runnableAction.setRunnable(new Runnable() {
			@Override
			public void run() {
				skillicons.remove();
			}
		});
		skillicons.addAction(Actions.sequence(mta, runnableAction));
	}
	

	@Override
	public void render(float delta) {
		super.render(delta);

	}

	@Override
	public void dispose() {
		// Drops references to the stages, roles and lists after BaseScreen's disposal.
		super.dispose();
		roleStage = null;
		clickstate = null;
		selectRole = null;
		selector = null;
		rolesMap = null;
		roleid = null;
		skillicons = null;
		enemysList = null;
		rewardStage = null;
		myRoles = null;
	}

	@Override
	public void bornth(Role role) {
		// Every role, hero or monster, gets the next id, this world and an hp bar ("hp3" for
		// heroes, "hp4" otherwise) on roleStage. The id is recorded before roleid is incremented.
		synchronized (rolesMap) {
			role.setId(roleid);
			role.setWorld(this);
			rolesMap.put(roleid++, role);
			HPSprite hpbar =null;
			if(role instanceof Player)
				hpbar = new HPSprite(role,"hp3");
			else 
				hpbar = new HPSprite(role,"hp4");
			roleStage.addActor(hpbar);
		}
	}

}
