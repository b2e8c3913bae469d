/*
 * Monster on the "js10" atlas with Data.jingying stats. On each act() it flips scaleX toward its
 * mubiao target or its walk direction, then calls superAct().
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class Mlangyao02 extends Monster {

	public Mlangyao02() {
		super("js10");
		data = Data.jingying;
		rolename = "兔妖首领";
	}

	public Mlangyao02(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	public void act(float delta) {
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
