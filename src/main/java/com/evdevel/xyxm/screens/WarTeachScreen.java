/*
 * Runs a scripted battle tutorial as a chain of callbacks. onCreate builds three stages:
 * background with the role group and mask, the skill icon shelf, and the talk stage. It then walks
 * the hero in, and the hero's arrival starts introWarning. The first monster's death in death()
 * starts reinforcementsWarning. When both new monsters reach their spots, spawnAllyNpc runs. Two
 * more TMobing deaths trigger win. Roles are registered by bornth in rolesMap, which findRole and
 * findRoles query, and skills are cast by dragging the single skill icon.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.evdevel.Action.ActionMaker;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.ShouZhi;
import com.evdevel.gameui.TalkCmd;
import com.evdevel.gameui.TalkStage;
import com.evdevel.gdxui.GameGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.utils.Position;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.WinDialog;
import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Heros.THero11;
import com.evdevel.xyxm.GameActor.Heros.TNpc1;
import com.evdevel.xyxm.GameActor.Monsters.TMobing;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.Effect;
import com.evdevel.xyxm.ui.Fazheng;
import com.evdevel.xyxm.ui.SkillIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 战斗新手指导
 */
public class WarTeachScreen extends BaseScreen implements World{
	private HorizontalGroup skillicons;//技能列表
	private boolean skillable = true;//是否可以施放技能
	private TalkStage talkStage;//说话类
	private GameGroup gameGroup;//游戏舞台
	/**
	 * Static, so ids keep increasing across every instance of this screen and are never reset.
	 */
	private static int id = 0;//角色id
	/**
	 * Keyed by the id from bornth; death, findRole and findRoles lock on this map, bornth does
	 * not.
	 */
	private Map<Integer, Role> rolesMap = new HashMap<Integer, Role>();
	private THero11 hero11;
	private Image mask;
	private Fazheng fazheng;
	private ShouZhi shouZhi;
	private TMobing mobing1;
	private TMobing mobing2;
	private TMobing mobing3;
	private TNpc1 npc1;
	/**
	 * Counts deaths of TMobing roles other than mobing1; the value 2 drives both win and
	 * isGameOver.
	 */
	private int deathcount = 0;//死亡数
	private String username;
	/**
	 * This constructor leaves username null, and that null is what win later passes to WinDialog.
	 */
	public WarTeachScreen(Game game) {
		super(game);
	}
	public WarTeachScreen(Game game,String username){
		super(game);
		this.username = username;
	}
	/*****************************新手教程*************************************/
	private void introWarning() {
		TalkCmd cmd = new TalkCmd();
		cmd.contents = new ArrayList<String>();
		cmd.contents.add("地狱的魔王马上就要来了,你现在还不是他的对手,快点离开这里");
		cmd.who = "HNPC2";
		talkStage.say(cmd, new TalkStage.TalkCallback() {

			@Override
			public void onEnd(TalkStage talkStage) {
				// 放一个怪
				mobing1 = new TMobing();
				mobing1.setLev(1);
				mobing1.setPosition(860, 200);
				mobing1.wudi(true);
				bornth(mobing1);
				talkStage.hide();
				// The delay is attached to gameGroup, so skillTutorial starts seven seconds after
				// the first talk closes.
				DelayAction delayAction = Actions.delay(7, new RunnableAction(new Runnable() {

					@Override
					public void run() {
						skillTutorial();
					}
				}));
				gameGroup.addAction(delayAction);
			}
		});
	}

	private void skillTutorial() {
		// The say step and the two run steps are queued on the script in order, and scriptEnd
		// closes it before talkStage.runScript plays it.
		Script s = new Script();
		s.focus();
		// Hero and monster wait while the dialogue plays; the second run step clears both flags.
		mobing1.wait = true;
		hero11.wait = true;
		talkStage.show();
		s.say("HNPC2", true,
				"敌人的实力不容小看，快点用天雷斩杀掉他!",
				"手指按住技能图标拖动到敌人身上后抬起.");
		s.run(new Runnable() {

			@Override
			public void run() {
				// The pointer starts on the first skill icon and slides to the monster three
				// times; moveTo(shouZhi.getX(), shouZhi.getY()) captures the start point when the
				// sequence is built, so each return goes back there. Only at the end are the icons
				// made touchable, and then the pointer removes itself.
				shouZhi.showAt(skillicons.getChildren().get(0));
				Vector2 p = Position.localToStageCoordinates(mobing1);
				shouZhi.addAction(Actions.sequence(Actions.moveTo(p.x, p.y, 1), Actions.delay(0.1f),
						Actions.moveTo(shouZhi.getX(), shouZhi.getY()), Actions.moveTo(p.x, p.y, 1),
						Actions.moveTo(shouZhi.getX(), shouZhi.getY()), Actions.moveTo(p.x, p.y, 1), Actions.delay(0.1f),
						new RunnableAction(new Runnable() {

							@Override
							public void run() {
								skillicons.setTouchable(Touchable.enabled);
							}
						}),
						Actions.removeActor()
						));
			}
		});
		s.run(new Runnable() {

			@Override
			public void run() {
				talkStage.hide();
				// Icons become visible but stay untouchable until the demonstration's runnable
				// enables them.
				skillicons.setTouchable(Touchable.disabled);
				skillicons.setVisible(true);
				mobing1.wait = false;
				hero11.wait = false;
			}
		});
		s.scriptEnd();
		talkStage.runScript(s, null);

	}

	private void reinforcementsWarning() {
		hero11.wait = true;
		talkStage.show();
		TalkCmd cmd = new TalkCmd();
		cmd.who = "HNPC2";
		cmd.contents = new ArrayList<String>();
		cmd.contents.add("糟了，更多的敌人出现了！");

		talkStage.foucs();
		talkStage.say(cmd, new TalkStage.TalkCallback() {
			// One counter is shared by both walk callbacks, so spawnAllyNpc runs exactly once,
			// after the second monster arrives, in whichever order they finish.
			int waitcount = 0;

			@Override
			public void onEnd(TalkStage talkStage) {
				WarTeachScreen.this.talkStage.hide();
				// 放两个怪
				mobing2 = new TMobing();
				mobing2.setLev(1);
				mobing2.setPosition(820, 240);
				mobing2.walkTo(500, 240, 1,new Runnable() {
					
					@Override
					public void run() {
						mobing2.wait = true;
		                if(++waitcount == 2){
		                	spawnAllyNpc();
		                }
					}
				});
				bornth(mobing2);

				mobing3 = new TMobing();
				mobing3.setLev(1);

				// Low hp values: mobing2 gets 15 and mobing3 gets 10.
				mobing2.hp = 15;
				mobing3.hp = 10;
				mobing3.setPosition(860, 180);
				mobing3.walkTo(540, 180, 1,new Runnable() {
					
					@Override
					public void run() {
						mobing3.wait = true;
		                if(++waitcount == 2){
		                	spawnAllyNpc();
		                }
					}
				});
				bornth(mobing3);
			}
		});

	}

	/**
	 * The ally walks in from x = -40 to (200, 320). On arrival it speaks, and when the talk ends
	 * every role's wait flag is cleared so the fight resumes.
	 */
	private void spawnAllyNpc(){
		npc1 = new TNpc1();
		npc1.setRoleData(getNpcRoleData());
		npc1.setPosition(-40, 200);
		npc1.walkTo(200, 320, 1, new Runnable() {
			
			@Override
			public void run() {
				npc1.wait = true;
				talkStage.show();
				TalkCmd cmd = new TalkCmd();
				cmd.who = "HNPC1";
				cmd.contents = new ArrayList<String>();
				cmd.contents.add("我来也,让我帮你消灭他们吧,我不仅可以远程攻击,还拥有回复血量的技能.");
				talkStage.say(cmd, new TalkStage.TalkCallback() {
					
					@Override
					public void onEnd(TalkStage talkStage) {
						WarTeachScreen.this.talkStage.hide();
						WarTeachScreen.this.talkStage.cancelFocus();
						// Hero and ally both get wudi(true) and a max hp of 10000 before being
						// released.
						hero11.wudi(true);
						hero11.maxhp = 10000;
						hero11.hp = 5000;
						npc1.hp = 10000;
						npc1.wudi(true);
						npc1.maxhp = 10000;
						npc1.wait = false;
						hero11.wait = false;

						mobing2.wait = false;
						
										mobing3.wait = false;
						
						}
				});
			}

		});
		bornth(npc1);
	}

	/**
	 * Identical to getRoleData except skill1, which is "tx0201" here; jueji is assigned twice with
	 * the same value.
	 */
	private RoleData getNpcRoleData() {
		RoleData roleData = new RoleData();
		roleData.jueji = 1;
		roleData.fashu = 1;
		roleData.lev = 10;
		roleData.jueji = 1;
		roleData.skill1 = "tx0201";
		roleData.skill1lev = 9;
		return roleData;
	}

	private RoleData getRoleData() {
		RoleData roleData = new RoleData();
		roleData.jueji = 1;
		roleData.fashu = 1;
		roleData.lev = 10;
		roleData.jueji = 1;
		roleData.skill1 = "tx0101";
		roleData.skill1lev = 9;
		return roleData;
	}

	/**
	 * The image grows from scale 0 to 1 over 0.5 s, with the origin set to its centre. After 0.3 s
	 * it is removed and the WinDialog is shown.
	 */
	private void win() {
		//显示胜利字样
		final Image win  = new Image(SkinFactory.getSkinFactory().getDrawable("p095"));
		// Centred horizontally: x = (ScreenWidth - width) / 2.
		win.setPosition((Constant.ScreenWidth-win.getWidth())/2, 300);
		win.setScale(0);
		win.setOrigin(win.getWidth()/2, win.getHeight()/2);
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_win);
		win.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f,Interpolation.circleIn),Actions.delay(0.3f,new RunnableAction( new Runnable() {
			
			@Override
			public void run() {
				win.remove();
				WinDialog dialog = new WinDialog(game,300,390,username);
				showDialog(dialog);
			}
		}))));
		gameGroup.getStage().addActor(win);

		
	}
	
	@Override
	public void bornth(Role role) {
		role.setWorld(this);
		int roleId = id++;
		role.setId(roleId);
		rolesMap.put(roleId, role);
		gameGroup.addActor(role);
	}

	@Override
	public void death(final Role role) {
		synchronized (rolesMap) {
			rolesMap.remove(role.getId());
			role.remove();
			//调用下一步脚本
			if(role==mobing1){
				//召唤更多怪物
				reinforcementsWarning();
			}
			else if(role instanceof TMobing){
				deathcount++;
				if(deathcount==2){
					//显示胜利dialog
					win();
				}
			}
		}
	}

	@Override
	public Role findRole(Integer roleid) { 
		synchronized (rolesMap) {
				Role role = rolesMap.get(roleid);
				if (role != null && (role.death || role.hp <= 0))
					role = null;
				return role;
		}
	}

	@Override
	public List<Role> findRoles(int type) {
		List<Role> rs = new ArrayList<Role>();
		synchronized (rolesMap) {
			for (Role r : rolesMap.values()) {
				if (r.getRole() == type && r.hp > 0) {
					rs.add(r);
				}
			}
			return rs;
		}
	}

	@Override
	public Group getRoleStage() {
		return gameGroup;
	}

	@Override
	public void hideMask() {
		// Only fades alpha to 0 over 0.3 s and leaves the mask visible; showMask resets alpha
		// before fading in.
		mask.addAction(Actions.alpha(0, 0.3f));

	}

	@Override
	public boolean isCanplaySkill() {

		return skillable;
	}

	@Override
	public boolean isGameOver() {
		// Also checked in the icon's touchUp, so no skill can be cast once the second counted
		// monster dies.
		return deathcount==2;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		talkStage = new TalkStage(Constant.ScreenWidth, Constant.ScreenHeight, false, this);
		hero11 = new THero11();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		final Image bg = new Image(skinFactory.getDrawable("bg33"));
		stage.addActor(bg);
		addStage(stage);

		gameGroup = new GameGroup();
		stage.addActor(gameGroup);
		fazheng = new Fazheng(9);
		mask = new Image(SkinFactory.getSkinFactory().getDrawable("mask"));
		// Fixed 960x540 size, independent of Constant.ScreenWidth and ScreenHeight.
		mask.setSize(960, 540);
		stage.addActor(mask);
		mask.setTouchable(Touchable.disabled);
		mask.setVisible(false);

		hero11.setY(200);
		hero11.maxhp = 10000;
		hero11.hp = 10000;
		// Arriving at (350, 200) starts the first warning, which opens the whole tutorial chain.
		hero11.walkTo(350, 200, 1,new Runnable() {
			
			@Override
			public void run() {
				//第一次警告
				introWarning();
			}
		});
		final RoleData roleData = getRoleData();
		hero11.setRoleData(roleData);
		hero11.wudi(true);
		bornth(hero11);

		/** 技能道具 */
		skillicons = new HorizontalGroup();
		skillicons.setWrapcontent(true);
		skillicons.setGravity(20);
		skillicons.setPosition(590, 5);
		skillicons.setMargin(10);
		// The shelf is registered as an input processor before talkStage.
		Stage shelf = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		shelf.addActor(skillicons);
		addStage(shelf);
		addProcessor(shelf);
		shouZhi = new ShouZhi("shouzhi");
		shouZhi.setVisible(false);
		shelf.addActor(shouZhi);

		addStage(talkStage);
		addProcessor(talkStage);

		Game.playMusic(LoadingScreen.musicRes[2].res, false);

		// Skill data is built at the role's skill1lev of 9, and its icon key selects the texture.
		final DTX0101 skillData = new DTX0101(roleData.skill1lev);
		final List<Actor> actors = new ArrayList<Actor>();
		final SkinFactory sf = SkinFactory.getSkinFactory();
		TextureRegion icontr = sf.get(skillData.icon, TextureRegion.class);
		TextureRegion masktr = sf.get("mask", TextureRegion.class);
		TextureRegion bg1tr = sf.get("jnbg", TextureRegion.class);
		final SkillIcon icon = new SkillIcon(icontr, masktr,bg1tr, skillData);
		actors.add(icon);

		icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
		icon.addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

				super.pan(event, x, y, deltaX, deltaY);
				// Dragging only moves the icon if touchDown found the skill usable. The range
				// circle is added only when the range level is above zero, and it is kept centred
				// on the icon's centre in stage coordinates.
				if (moveable && skillData.isUseable()) {
					 if (fazheng.getParent() == null) {
					 if(skillData.getFanweiLev()>0)
					 gameGroup.addActor(fazheng);
					 }
					icon.setPosition(icon.getX() + deltaX, icon.getY() + deltaY);
					Vector2 p = Position.localToStageCoordinates(icon);
					fazheng.setPosition(p.x - fazheng.getWidth() / 2 + icon.getWidth() / 2,
							p.y - fazheng.getHeight() / 2 + icon.getHeight() / 2);
					icon.getColor().a = 0.4f;
				} else {
					icon.setScale(1.0f);
				}
			}

			// Start position recorded in touchDown; every path through touchUp restores it.
			float ox, oy;
			boolean moveable = false;

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				moveable = false;
				// 记录原始位置
				ox = icon.getX();
				oy = icon.getY();
				if (skillData.isUseable()) {

					moveable = true;
					icon.setScale(1.2f);
					fazheng.setLev(skillData.getFanweiLev());
				}

			}

			@Override
			public void touchUp(InputEvent event1, float x, float y, int pointer, int button) {
				super.touchUp(event1, x, y, pointer, button);
				// The range circle is removed on every release, whether a cast happens or not.
				fazheng.remove();
				// After game over, the icon snaps back without casting.
				if (isGameOver()) {
					moveable = false;
					icon.getColor().a = 1.0f;
					icon.setPosition(ox, oy);
					icon.setScale(1.0f);
					return;
				}
				// 发放技能
				if (moveable) {
					moveable = false;
					float wx = icon.getX() - ox;
					float wy = icon.getY() - oy;
					// A cast needs a drag of more than 10 units. For example, dragging 6 right and
					// 8 up gives a distance of exactly 10, so no cast happens.
					double dis = Math.sqrt(wx * wx + wy * wy);
					// 距离大于多少时候才行
					if (dis > 10) {

						Vector2 vec = Position.localToStageCoordinates(icon);
						// The effect targets the icon's centre in stage coordinates. A null result
						// skips use(), so the skill is not spent.
						final Actor effecActor = skillData.createEffect(hero11, WarTeachScreen.this, vec.x + icon.getWidth() / 2,
								vec.y + icon.getHeight() / 2);
						if (effecActor != null) {
							// 技能动画效果
							skillData.use();
							// When the cast animation ends it removes itself, fades the mask and
							// only then adds the skill actor to gameGroup.
							Effect effect = new Effect("skill") {
								@Override
								protected void onActEnd(int id, float time) {
									remove();
									WarTeachScreen.this.hideMask();
									gameGroup.addActor(effecActor);
								}
							};
							effect.setPosition(vec.x + icon.getWidth() / 2, vec.y + icon.getHeight() / 2);
							effect.delay = 70;
							gameGroup.getParent().addActor(effect);
							showMask();
							LoadingScreen.baseSoundPool.play(LoadingScreen.s_fajineng);
							Label s = new Label(skillData.name + "", "skill");
							s.setFontScale(2f);
							// The skill name drifts from y = 300 to y = 400 over 1.5 s and is then
							// removed.
							ActionMaker.moveToAndRemove(s, 480 - s.getWidth(), 300, 480 - s.getWidth(), 400, 1.5f);
							gameGroup.getParent().addActor(s);
						}
					}
					icon.getColor().a = 1.0f;
					icon.setPosition(ox, oy);
					icon.setScale(1.0f);
				}

			}
		});

		skillicons.setVisible(false);
		showSkillIcon(actors);

	}

	@Override
	public void playSkill() {
		skillable = false;

	}

	@Override
	public void playSkillEnd() {
		skillable = true;

	}

	@Override
	public void showMask() {
		mask.setVisible(true);
		mask.getColor().a = 0;
		mask.addAction(Actions.alpha(1, 0.3f));

	}

	@Override
	public void showSkillIcon(List<Actor> skill) {
		// Clearing first means repeated calls replace the icons rather than add to them. Any click
		// on an icon removes the finger pointer.
		skillicons.clear();
		for (final Actor actor : skill) {
			skillicons.addActor(actor);
			actor.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					shouZhi.remove();
				}
			});
		}
		// Right-aligns the group 5 units from the screen edge, overriding the earlier
		// setPosition(590, 5).
		skillicons.setPosition(Constant.ScreenWidth - skillicons.getWidth() - 5, 5);
	}

}
