/*
 * Hero built on Role20 that may cast a DTX1401 skill from normal() by playing animation 5. The
 * effect is held in currenteffect and added to the parent on the final frame of the looping
 * animation 5. tick() advances only the skill object.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX1401;
import com.evdevel.xyxm.Entitys.RoleData;

/**
 * 狐妲己
 */
public class Herojs14 extends Role20 {

	DTX1401 dtx;
	public Herojs14(){
		super("js14");
		rolename = "狐妲己";
		dtx = new DTX1401(1);
	}
	

	@Override
	public void normal() {
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				// Animation index 5 is the skill animation here, and lastfight records the time of
				// the cast.
				playAction(5);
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
		if (loop) {
			if (index == 5 && loop && frameindex == indexsize - 1 && currenteffect != null) {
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
		} else {
			super.onUpdate(delta, index, frameindex, indexsize, loop);
		}
	}
	
	@Override
	public void setRoleData(RoleData data) {
		super.setRoleData(data);
		int t;
		if ((t=data.skill1lev) > 0) {
			// Data with a skill level of 0 or less keeps the current skill level.
			dtx.setLev(t);
		}
	}
	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}
}
