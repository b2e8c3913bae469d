/*
 * Monster of type "js09" using Data.putong whose act() points the sprite at its target or along
 * its walk, then runs superAct.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class Mhuguai01 extends Monster {

	public Mhuguai01() {
		super("js09");
		data = Data.putong;
		rolename = "红兔军枪兵";
	}

	public Mhuguai01(int lev) {
		this();
		setLev(lev);
	}
	
	@Override
	public void act(float delta) {
		// Pause, and the NORMAL, DEATH and WOUND animations, skip the facing update.
		if (isPause()) {
		} else if (getAnimIndex() != NORMAL&&getAnimIndex()!=DEATH&&getAnimIndex()!=WOUND) {
			Float dir = null;
			Role role = world.findRole(mubiao);
			// Order of cases: a target inside the A by B box, then any living target, then dir.x
			// while walkdis > 0; otherwise no turn.
			if (role != null
					&& Math.abs(role.getX() - getX()) <= A
					&& Math.abs(role.getY() - getY()) <= B) {// 如果目标在A、B范围内
				dir = role.getX() - getX();
			} else if (role != null && !role.death) {// 如果目标存在则朝向目标
			
				dir = role.getX() - getX();
			} else if (walkdis > 0 && this.dir != null) {
				dir = this.dir.x;
			}
			if (dir != null) {
				// A dx of zero or below mirrors to the left, e.g. -20 or 0; a positive dx such as
				// 20 faces right.
				if (dir <= 0) {// 朝向左
					this.setScaleX(-Math.abs(this.getScaleX()));
				} else if (dir > 0) {// 朝向右
					this.setScaleX(Math.abs(this.getScaleX()));
				}
			}
		}
		// superAct runs on every call, paused or not.
		super.superAct(delta);
	}

}
