/*
 * Hero built on Role30 that faces its target, may cast a DTX0601 skill from normal(), and adds its
 * own hit effect during animation 2. onUpdate() handles two cases before deferring to the
 * superclass: it releases the stored skill effect at the end of the looping SKILL1 animation, and
 * it spawns a TX1601 aimed at the target on a fixed frame.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX0601;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.TX1601;

public class Herojs11 extends Role30 {
	DTX0601 dtx;
	public Herojs11() {
		super("js11");
		rolename = "兔奎";
		dtx = new DTX0601(1);
	}

	@Override
	public void act(float delta) {
		if (isPause()){

		} else if (getAnimIndex() == NORMAL || getAnimIndex() == DEATH || getAnimIndex() ==WOUND) {
			
		}else {
			Role tmpRole = world.findRole(mubiao);
			Float offX = null;
			if (tmpRole != null
					&& Math.abs(tmpRole.getX() - getX()) <= A
					&& Math.abs(tmpRole.getY() - getY()) <= B) {
				offX = tmpRole.getX() - getX();
			} else if (tmpRole != null && !tmpRole.death) {
				offX = tmpRole.getX() - getX();
			} else if (walkdis > 0 && dir != null) {
				offX = dir.x;
			}
			if (offX != null) {
				if (offX <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (offX > 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
		superAct(delta);
	}

	@Override
	public void normal() {
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this, world);
			if (currenteffect != null) {
				playAction(SKILL1);
				lastfight = System.currentTimeMillis();
				return;
			} else {
				dtx.reset();
			}
		}
		super.normal();
	}
	
	@Override
	protected void onUpdate(float delta, int index, int frameindex,
			int indexsize, boolean loop) {
		if (loop) {
			if (index == SKILL1 && loop && frameindex == indexsize - 1) {
				// When SKILL1 ends with no pending effect, control falls through to the superclass
				// update.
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
			} else if (index == 2 && frameindex == 2) {
				Role tmpRole = world.findRole(mubiao);
				if (tmpRole != null) {
					TX1601 effect = new TX1601(this, tmpRole);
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
		// A skill level of 0 or less in the data leaves the level given in the constructor.
		if ((t=data.skill1lev) > 0) {
			dtx.setLev(t);
		}
	}
	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}
}
