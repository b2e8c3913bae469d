/*
 * Drives a fighter through RoleState. action records the state, plays the matching animation index
 * and stops the WalkTo helper unless the role is walking. onActEnd advances the state each time an
 * animation finishes. flow chases flowRole until War.isFightable; then this role prepares an
 * attack while the target is wounded and made to follow back. ready moves a role three grid
 * columns beside flowRole. DEATH is final because action ignores every later state.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.math.Vector2;
import com.define.RoleState;
import com.evdevel.Action.WalkTo;
import com.evdevel.xyxm.screens.War;

public class FightRole extends GameRole {
	public static final int NORMAL = 0;
	public static final int WALKING = 1;
	public static final int FIGHT = 2;
	public static final int WOUND = 3;
	public static final int DEATH = 4;
	public static final int SKILL1 = 5;
	public static final int SKILL2 = 6;
	public RoleState state = RoleState.NORMAL;
	private FightRole flowRole;

	public FightRole(String path) {
		super(path);
	}

	public void act(float delta) {
		super.act(delta);
		// The WalkTo helper moves the role each frame after the base animation update.
		walkTo.act(delta);
	}
	public void action(RoleState state) {
			if (this.state == RoleState.DEATH){
				return; // 角色死亡后无法再设置为其他状态
			}else{
				this.state = state;
			}
			
			switch (state) {
			case NORMAL:
				playAction(NORMAL);
				break;
			case WALK:
			case FLOW:
			case READY:
				playAction(WALKING);
				break;
			case FIGHT://主动攻击
			case FIGHT_READY:
				playAction(FIGHT);
				break;
			case WOUND:
				playAction(WOUND);
				break;
			case SKILL:
				playAction(SKILL1);
				break;
			case DEATH:
				playAction(DEATH);
				break;
			default:
				playAction(NORMAL);
				break;
			}
			
			if(getAnimIndex() != WALKING){
				walkTo.stop();
			}
		}
	/**
	 * 跟随逻辑，自动跟随一个角色
	 */
	protected void flow() {
		if(flowRole == null){
			action(RoleState.NORMAL);
			return;
		}
		if(War.isFightable(flowRole, this)){
			action(RoleState.FIGHT_READY);
			flowRole.action(RoleState.WOUND);
			// Pointing the target back at this role gives its ready call the role to stand beside
			// when its wound animation ends.
			flowRole.flowRole = this;
		}else{
			// Calls the helper directly so the state stays FLOW. On arrival, normalRunnable
			// prepares an attack unless flowRole is walking.
			walkTo.to(flowRole.getX(), flowRole.getY(), normalRunnable);
		}
	}
	
	protected void walk(){}
	public void flow(FightRole flowRole) {
		this.flowRole = flowRole;
		action(RoleState.FLOW);
	}

	@Override
	protected void onActEnd(int animIndex, float delta) {
		// Runs when an animation finishes. Looping states replay, and attack and skill fall back
		// to NORMAL, whose idle animation loops by itself.
		switch (state) {
		case WALK:
			action(RoleState.WALK);
			walk();
			break;
		case FIGHT:
			action(RoleState.NORMAL);
			break;
		case WOUND:
			ready();//重新站位
			break;
		case SKILL:
			action(RoleState.NORMAL);
			break;
		case NORMAL:
		case DEATH:
			break;
		case FLOW://跟随
			action(RoleState.FLOW);
			flow();
			break;
		case READY:
			action(RoleState.READY);
			break;
		case FIGHT_READY://准备攻击
			// walkTo then sets the state to WALK, so READY lasts only until the walk starts;
			// arrival sets NORMAL.
			action(RoleState.READY);
			Vector2 v2 = War.getPosion(this);
			walkTo(v2.x, v2.y, ready);
			break;
		default:
			action(RoleState.FIGHT);
			break;
		}
	}
	private WalkTo walkTo = new WalkTo(this);
	public void walkTo(float x,float y){
		walkTo(x, y, null);
	}
	public void walkTo(float x,float y,Runnable runnable){
		action(RoleState.WALK);
		walkTo.to(x, y, runnable);
	}
	protected void ready() {
		walkTo.stop();
		int[] ij = War.getPosionInTable(flowRole);
		int[] ij1 = War.getPosionInTable(this);
		int a = ij[0] - ij1[0];
		int b = ij[1] - ij1[1];

		int x, y;
		// flowRole must be set. The target column is three from flowRole's: to the right near the
		// left edge (column 2 or less), to the left near the right edge, and otherwise on this
		// role's side. For example, flowRole at 5, this role at 7 and a maximum of 10 give column
		// 8.
		if (ij[0] <= 2) {
			x = ij[0] + 3;
		} else {
			if (ij[0] > War.getMaxI() - 3) {
				x = ij[0] - 3;
			} else {
				if (ij[0] > ij1[0]) {
					x = ij[0] - 3;
				} else {
					x = ij[0] + 3;
				}
			}
		}
		
		y = ij[1];
		if(a > 0)
			setScaleX(-1);
		else
			if(a < 0)
			setScaleX(1);
		War.walkTo(this, x, y, new Runnable() {
			public void run() {
				action(RoleState.NORMAL);
			}
		});
	}
	private Runnable normalRunnable = new Runnable() {
		public void run() {
			if (flowRole.state != RoleState.WALK) {
				action(RoleState.FIGHT_READY);
			}
		}

	};
	private Runnable ready = new Runnable() {
		public void run() {
			action(RoleState.NORMAL);
		}
	};
}
