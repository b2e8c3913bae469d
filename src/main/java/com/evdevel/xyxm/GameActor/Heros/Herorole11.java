/*
 * A Role10 hero whose act flips its horizontal scale to face the role named by mubiao or, with no
 * such role, its walking direction, then runs superAct.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.GameActor.Role;

/**
 * 修罗兔
 *
 */
public class Herorole11 extends Role10 {

	public Herorole11(){
		super("role11");
		rolename = "修罗兔";
	}

	public void act(float delta) {
		if (!isPause()&&getAnimIndex() != NORMAL && getAnimIndex() != DEATH && getAnimIndex() != WOUND) {// 朝向目标或行走方向
			Float fx = null;
			Role role = world.findRole(mubiao);
			
			// A target within A and B is faced even if dead, beyond that only a living one; fx of
			// 0 faces left and the size of scaleX is kept.
			if (role != null && Math.abs(role.getX() - getX()) <= A && Math.abs(role.getY() - getY()) <= B) {
				fx = role.getX() - getX();
			} else if (role != null && !role.death) {
				fx = role.getX() - getX();
			} 
			else if (walkdis > 0 && dir != null) {
				fx = dir.x;
			}
			if (fx != null) {
				if (fx <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (fx > 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
		superAct(delta);
	}
}
