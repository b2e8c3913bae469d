/*
 * Hero that turns to face its target and may cast a DTX1201 skill before its ordinary action.
 * normal() stores the created effect in currenteffect and plays SKILL1. onUpdate() adds that
 * effect to the parent on the last frame of the looping SKILL1 animation, and tick() advances the
 * skill object.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX1201;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Role;

/**
 * 狐王
 */
public class Herojs09 extends Role20 {
	public String name = "狐王";
	private DTX1201 dtx;
	
	
	public Herojs09() {
		super("js09");
		rolename = "狐王";
		dtx = new DTX1201(9);
	}
	
	@Override
	public void act(float delta) {
		if (isPause()) {

		} else if (getAnimIndex() == NORMAL || getAnimIndex() == DEATH || getAnimIndex() == WOUND) {

		} else {
			Role tmpRole = world.findRole(mubiao);
			Float offX = null;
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
				// Example: with the target at x=100 and this hero at x=140, offX is -40, so scaleX
				// becomes negative; an offX of exactly 0 also gives a negative scale.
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
				// The skill was available but produced no effect, so it is reset and the ordinary
				// action runs instead.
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
