/*
 * Far-attacking monster with Data.bossyuangcheng stats that uses the dtx skill like the other
 * skill monsters and also fires a TX1701 at its mubiao target on frame 2 of action 2. Both spawns
 * happen only on finished frames and then skip the inherited onUpdate(). Every other frame goes to
 * the superclass.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX1001;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.TX1701;

public class Mjs15 extends FarMonster {

	DTX1001 dtx;
	public Mjs15() {
		super("js15");
		data = Data.bossyuangcheng;
		rolename = "地涌夫人";
		dtx = new DTX1001(1);
	}
	public Mjs15(int zhuang) {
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
		if (isFinish) {
			// If no effect is pending, this branch falls through to super.onUpdate().
			if (action == 5 && isFinish && frame == maxframe - 1) {
				if(currenteffect != null){
					onplaySkill(new Runnable() {
						@Override
						public void run() {
							getParent().addActor(currenteffect);
							currenteffect = null;
						}
					});
					return;
				}
				
			} else if(action == 2 && frame == 2){
				// If world finds no role for mubiao, no TX1701 is made and the superclass handles
				// the frame.
				Role destenemy = world.findRole(mubiao);
				if(destenemy != null){
					TX1701 hit = new TX1701(this, destenemy);
					getParent().addActor(hit);
					return;
				}
			}
		}
		super.onUpdate(delta, action, frame, maxframe, isFinish);
	}
}
