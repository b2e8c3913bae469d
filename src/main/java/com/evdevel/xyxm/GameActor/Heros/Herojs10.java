/*
 * Hero built on Role10 that faces its target each frame and may cast a DTX0401 skill in place of
 * its ordinary action. When the skill fires, normal() plays SKILL1 and stamps lastfight. The
 * prepared effect reaches the parent only when the looping SKILL1 animation hits its final frame.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX0401;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Role;

/**
 * 犬戎先锋官
 */
public class Herojs10 extends Role10 {
	DTX0401 dtx;
	public Herojs10(){
		super("js10");
		rolename = "犬戎先锋官";
		dtx = new DTX0401(1);
	}
	
	@Override
	public void act(float delta) {
		if (isPause()) {
			
		} else if (getAnimIndex() == NORMAL || getAnimIndex() == DEATH ||getAnimIndex() == WOUND) {
			
		} else { 
			Role tmpRole = world.findRole(mubiao);
			Float offX = null;
			// A target inside the A by B box sets the facing even when dead. Outside that box only
			// a live target does, and with no usable target the x of the walk direction is used.
			if (tmpRole != null
					&& Math.abs(tmpRole.getX() - getX()) <= A
					&& Math.abs(tmpRole.getY() - getY()) <= B) {
				offX = tmpRole.getX() - getX();
			} else if (tmpRole != null && !tmpRole.death) {
				offX = tmpRole.getX() - getX();
			} else if (walkdis > 0 && dir != null) {
				offX = dir.x;
			}
			if (offX != null) {
				if (offX<=0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (offX>0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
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
			} else {
				dtx.reset();
			}
		} 
		super.normal();
	}

	@Override
	protected void onUpdate(float delta, int index, int frameindex, int indexsize, boolean loop) {
		if (index == SKILL1 && loop && frameindex == indexsize - 1 && currenteffect != null) {
			onplaySkill(new Runnable() {
				
				@Override
				public void run() {
					getParent().addActor(currenteffect);
					// Clearing the pending effect stops later frames from adding it to the parent
					// a second time.
					currenteffect = null;
				}
			});
		} else {
			super.onUpdate(delta, index, frameindex, indexsize, loop);
		}
	}
	@Override
	public void setRoleData(RoleData data) {
		super.setRoleData(data);
		int t;
		if ((t=data.skill1lev) > 0) {
			dtx.setLev(t);
		}
	}
	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}
}
