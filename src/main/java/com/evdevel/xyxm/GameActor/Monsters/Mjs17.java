/*
 * Monster with Data.boss stats that runs the dtx skill cycle: try dtx.use(), build and hold an
 * effect, play action 5, then add the effect to the parent stage when that action ends.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX0901;

public class Mjs17 extends Monster {

	DTX0901 dtx;
	public Mjs17() {
		super("js17");
		data = Data.boss;
		rolename = "十恶大王";
		dtx = new DTX0901(1);
	}

	public Mjs17(int zhuang) {
		this();
		setLev(zhuang);
	}

	@Override
	public void normal() {
		if(dtx.use()){
			currenteffect = dtx.createEffect(this, world);
			if(currenteffect != null){
				playAction(5);
				lastfight = System.currentTimeMillis();
			}
			else{
				dtx.reset();
				super.normal();
			}
		}else{
			super.normal();
		}
	
	}
	
	
	@Override
	protected void tick(float delta) {
		// dtx receives each delta here, so its state moves on between normal() calls.
		dtx.tick(delta);
	}
	
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		if (isFinish && action == 5 && isFinish && frame == maxframe - 1 && currenteffect != null) {
			onplaySkill(new Runnable() {
				@Override
				public void run() {
					getParent().addActor(currenteffect);
					currenteffect = null;
				}
			});
		} else
			super.onUpdate(delta, action, frame, maxframe, isFinish);
	}
}
