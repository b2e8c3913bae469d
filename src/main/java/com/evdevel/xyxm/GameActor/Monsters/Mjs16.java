/*
 * Monster with Data.boss stats in which normal(), tick() and onUpdate() share dtx and
 * currenteffect. A skill effect made at the start of action 5 joins the stage only on that
 * action's last finished frame.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX0801;

public class Mjs16 extends Monster {
	DTX0801	dtx;
	public Mjs16() {
		super("js16");
		data = Data.boss;
		rolename = "三尸魔王";
		dtx = new DTX0801(1);
	}

	public Mjs16(int zhuang) {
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
		dtx.tick(delta);
	}
	
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		// The inherited onUpdate() is skipped only on this one frame. Every other frame, including
		// action 5 with no pending effect, reaches the superclass.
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
