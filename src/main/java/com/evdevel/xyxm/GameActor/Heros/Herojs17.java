/*
 * A Role20 hero whose normal turn first tries the DTX0901 skill in dtx: a usable skill stores its
 * effect in currenteffect and plays action 5, and onUpdate adds that effect to the parent on
 * action 5's last frame. setRoleData sets the skill level and tick advances the skill.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX0901;
import com.evdevel.xyxm.Entitys.RoleData;

public class Herojs17 extends Role20 {
	DTX0901 dtx;

	public Herojs17(){
		super("js17");
		rolename = "十恶大王";
		// Starts at level 1, and setRoleData replaces that only for a positive skill1lev.
		dtx = new DTX0901(1);
	}
	
	public void normal() {
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				playAction(5);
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
	
	
	protected void onUpdate(float time, int action, int frame, int frameCount, boolean finished) {
		if (finished && action == 5 && finished && frame == frameCount - 1 && currenteffect != null) {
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
		dtx.tick(delta);
	}

}
