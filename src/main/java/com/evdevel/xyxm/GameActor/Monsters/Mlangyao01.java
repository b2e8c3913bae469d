/*
 * Monster with Data.putong stats on the "js10" atlas. Its act() turns it to face its mubiao
 * target, or its walk direction, before superAct() runs.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class Mlangyao01 extends Monster {

	public Mlangyao01() {
		super("js10");
		data = Data.putong;
		rolename = "兔妖";
	}
	
	public Mlangyao01(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	public void act(float delta) {
		// Facing stays unchanged while paused or while the NORMAL, DEATH or WOUND animation plays.
		if (!isPause() && getAnimIndex() != NORMAL && getAnimIndex() != DEATH && getAnimIndex() != WOUND) {
			Role destrole = world.findRole(mubiao);
			Float targetx = null;;
			if (destrole != null
					&& Math.abs(destrole.getX() - getX()) <= A
					&& Math.abs(destrole.getY() - getY()) <= B) {
				targetx = destrole.getX() - getX();
			} else if (destrole != null && !destrole.death){
				targetx = destrole.getX() - getX();
			}
			else {
				if (walkdis > 0 && dir != null) {
					targetx = dir.x;
				}
			}
			
			if (targetx != null) {
				// Example: target x 100 and own x 160 give targetx -60, so a scaleX of 1.2 becomes
				// -1.2. A targetx of zero also gives a negative scaleX.
				if (targetx <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (targetx > 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}

		}
		superAct(delta);
	}

}
