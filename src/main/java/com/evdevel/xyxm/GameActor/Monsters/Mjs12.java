/*
 * Monster with Data.boss stats whose normal() tries the dtx skill first. The effect it builds
 * waits in currenteffect while action 5 plays, and onUpdate() adds it to the parent once that
 * action reaches its last finished frame.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX0301;

public class Mjs12 extends Monster {

	DTX0301 dtx;
	public Mjs12() {
		super("js12");
		data = Data.boss;
		rolename = "通天教主";
		dtx = new DTX0301(1);
	}

	public Mjs12(int zhuang) {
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
				// When dtx accepts the skill but yields no effect, dtx is reset and the inherited
				// normal() runs instead.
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
