/*
 * Hero built on Role30 that may cast a DTX1001 skill through animation 5 and launches its own
 * TX1701 effect at the target during animation 2. onUpdate() releases the stored skill effect at
 * the end of the looping animation 5 and defers every other frame to the superclass.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX1001;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.TX1701;

/**
 * 地涌夫人
 */
public class Herojs15 extends Role30 {
	DTX1001 dtx;

	public Herojs15() {
		super("js15");
		rolename = "地涌夫人";
		dtx = new DTX1001(1);
	}

	@Override
	public void normal() {
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				playAction(5);
				lastfight = System.currentTimeMillis();
				return;
			} else {
				dtx.reset();
				// On this failed-cast path, setWudi(false) is called before the ordinary action
				// runs.
				setWudi(false);
			}
		}
		super.normal();
	}

	@Override
	protected void onUpdate(float delta, int index, int frameindex,
			int indexsize, boolean loop) {
			if (loop) {
				if (index == 5 && loop && frameindex == indexsize - 1) {
					if (currenteffect != null) {
						onplaySkill(new Runnable() {
							
							@Override
							public void run() {
								getParent().addActor(currenteffect);
								currenteffect = null;
							}
						});
						return;
					} 
				} else  if (index == 2 && frameindex == 2) {
					Role tmpRole = world.findRole(mubiao);
					if (tmpRole != null) {
						TX1701 effect = new TX1701(this, tmpRole);
						getParent().addActor(effect);
						return;
					} 
				}
			}
		super.onUpdate(delta, index, frameindex, indexsize, loop);
	}

	@Override
	public void setRoleData(RoleData data) {
		super.setRoleData(data);
		int t;
		if ((t = data.skill1lev) > 0) {
			dtx.setLev(t);
		}
	}

	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}
}
