/*
 * Monster with Data.boss stats and a dtx skill: normal() starts the skill and holds its effect,
 * tick() passes each delta to dtx, and onUpdate() releases the effect at the end of action 5.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX1301;

public class Mjs13 extends Monster {

	DTX1301 dtx;

	public Mjs13() {
		super("js13");
		data = Data.boss;
		rolename = "纣兔";
		dtx = new DTX1301(1);
	}

	public Mjs13(int zhuang) {
		this();
		setLev(zhuang);
	}

	@Override
	public void normal() {

		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				playAction(5);
				lastfight = System.currentTimeMillis();
			} else {
				dtx.reset();
				super.normal();
			}
		} else {
			super.normal();
		}
	}

	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}

	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe,
			boolean isFinish) {
		if (isFinish && action == 5 && isFinish && frame == maxframe - 1
				&& currenteffect != null) {
			onplaySkill(new Runnable() {
				@Override
				public void run() {
					// Clearing currenteffect after adding it makes the onUpdate() test fail on
					// later frames, so the effect is added only once.
					getParent().addActor(currenteffect);
					currenteffect = null;
				}
			});
		} else
			super.onUpdate(delta, action, frame, maxframe, isFinish);
	}
}
