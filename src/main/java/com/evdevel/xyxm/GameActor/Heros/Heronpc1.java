/*
 * A ranged Role30 hero that turns to face its target or walking direction in act. Its normal turn
 * first tries the DTX0201 skill: a usable skill stores its effect in currenteffect and plays
 * SKILL1. onUpdate adds that effect to the parent on the action's last frame. setRoleData sets the
 * skill level and tick advances it.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX0201;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Role;

public class Heronpc1 extends Role30 {
	DTX0201 dtx = new DTX0201(1);
	public Heronpc1(){
		super("npc1");
		rolename = "羊戬";
		setSpeed(100L);
	}
	
	public void act(float delta) {
		if (!isPause()&&getAnimIndex() != NORMAL && getAnimIndex() != DEATH && getAnimIndex() != WOUND) {// 朝向目标或行走方向
			Float fx = null;
			Role role = world.findRole(mubiao);
			
			// A target inside the A by B box is faced even if dead, a living target at any
			// distance is faced, and otherwise the walking direction is used; for example, target
			// x 50 and own x 80 give fx -30, so the role faces left.
			if (role != null && Math.abs(role.getX() - getX()) <= A && Math.abs(role.getY() - getY()) <= B) {
				fx = role.getX() - getX();
			} else if (role != null && !role.death) {
				fx = role.getX() - getX();
			} 
			else if (walkdis > 0 && dir != null) {
				fx = dir.x;
			}
			if (fx != null) {
				// fx of 0 counts as left; only the sign of scaleX changes and its size is kept.
				if (fx <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (fx > 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
		// Runs every frame, even when paused or in NORMAL, DEATH or WOUND.
		superAct(delta);
	}
	
	@Override
	public void normal() {
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				playAction(SKILL1);
				lastfight = System.currentTimeMillis();
				return;
			}else{
				// With no effect to cast, reset is called and the ordinary super.normal runs
				// instead.
				dtx.reset();
			}
		}
		super.normal();
	}
	
	
	@Override
	protected void onFight(Role role) {
		if(role.hp <= 0){
		}
			
	}
	
	@Override
	protected void onUpdate(float time, int action, int frame, int frameCount, boolean finished) {
		if (finished && action == SKILL1 && finished && frame == frameCount - 1 && currenteffect != null) {
			onplaySkill(new Runnable() {
				@Override
				public void run() {
					getParent().addActor(currenteffect);
					// Cleared so the same effect is not added a second time.
					currenteffect = null;
				}
			});
		}else{
			super.onUpdate(time, action, frame, frameCount, finished);
		}
	}
	
	
	@Override
	public void setRoleData(RoleData data) {
		super.setRoleData(data);
		int skill1lev = data.skill1lev;
		if (skill1lev > 0) {
			dtx.setLev(skill1lev);
		}
	}
	
	@Override
	protected void tick(float delta) {
		// Replaces Role30.tick, so only dtx advances here, not the skills Role30.setRoleData puts
		// in its list.
		dtx.tick(delta);
	}
}
