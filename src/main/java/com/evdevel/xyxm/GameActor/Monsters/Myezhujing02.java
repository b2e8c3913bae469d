/*
 * An elite melee monster on the "yezhujing" assets. Before the shared per-frame update runs, act
 * turns the sprite so it faces its target.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class Myezhujing02 extends Monster {

	public Myezhujing02() {
		super("yezhujing");
		data = Data.jingying;
		rolename = "灰兔枪兵长";

	}

	public Myezhujing02(int lev) {
		this();
		setLev(lev);
	}

	@Override
	public void act(float delta) {
		if (!isPause() && getAnimIndex() != NORMAL && getAnimIndex() != DEATH
				&& getAnimIndex() != WOUND) {
			Float offX = null;
			Role r = world.findRole(mubiao);
			// Facing follows the target's x offset when the target is inside the A by B box, or
			// when it is still alive. Otherwise it follows dir.x while walkdis is positive.
			if (r != null && Math.abs(r.getX() - getX()) <= A
					&& Math.abs(r.getY() - getY()) <= B) {
				offX = r.getX() - getX();
			} else if (r != null && !r.death) {
				offX = r.getX() - getX();
			} else {
				if (walkdis > 0 && dir != null) {
					offX = dir.x;
				}
			}

			if (offX != null) {
				// A zero or negative offset mirrors the sprite with a negative scaleX. For
				// example, a target 30 units to the left gives offX = -30, and the sprite faces
				// left.
				if (offX <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else {
					if (offX > 0)
						setScaleX(Math.abs(getScaleX()));
				}

			}
		}
		// Runs on every frame, including when paused, idle, wounded or dying; facing is left
		// unchanged in those states.
		superAct(delta);
	}
}
