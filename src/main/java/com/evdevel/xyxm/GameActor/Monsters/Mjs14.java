/*
 * Monster with Data.boss stats that replaces its normal attack with the dtx skill when dtx.use()
 * allows. It plays action 5 and adds the built effect to the parent when that animation ends.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX1401;

public class Mjs14 extends Monster {

	DTX1401 dtx;
	public Mjs14() {
		super("js14");
		data = Data.boss;
		rolename = "狐妲己";
		dtx = new DTX1401(1);
	}

	public Mjs14(int zhuang) {
		this();
		setLev(zhuang);
	}

	@Override
	public void normal() {
		if(dtx.use()){
			currenteffect = dtx.createEffect(this, world);
			if(currenteffect != null){
				playAction(5);
				// lastfight records the wall-clock milliseconds at which this skill started.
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
