/*
 * Boss monster of type "js09" that pairs the facing logic in act() with a DTX1201 skill timer
 * advanced by tick(). In normal(), the skill is tried first; when dtx.use() allows it and
 * createEffect returns an effect, SKILL1 plays and the effect is kept in currenteffect. When
 * SKILL1 finishes its last frame, onUpdate passes onplaySkill a runnable that adds the effect to
 * the parent and clears the field.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX1201;
import com.evdevel.xyxm.GameActor.Role;

public class Mjs09 extends Monster {

	private DTX1201 dtx;
	public Mjs09() {
		super("js09");
		data=Data.boss;
		rolename = "狐王";
		// The timer is built here because tick() and normal() use dtx without a null check.
		dtx=new DTX1201(9);
	}

	public Mjs09(int lev) {
		this();
		setLev(lev);
	}

	public String name = "狐王";

	
	@Override
	public void act(float delta) {
		if (isPause()) {
		} else if (getAnimIndex() != NORMAL&&getAnimIndex()!=DEATH&&getAnimIndex()!=WOUND) {
			Float dir = null;
			Role role = world.findRole(mubiao);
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
				if (dir <= 0) {// 朝向左
					this.setScaleX(-Math.abs(this.getScaleX()));
				} else if (dir > 0) {// 朝向右
					this.setScaleX(Math.abs(this.getScaleX()));
				}
			}
		}
		super.superAct(delta);
	}
	@Override
	protected void tick(float delta) {
		dtx.tick(delta);
	}
	@Override
	public void normal() {

		// The skill takes priority over the ordinary behaviour in super.normal().
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this,world);
			if (currenteffect != null) {
				playAction(SKILL1);
				// lastfight is stamped as it is for a plain attack.
				lastfight = System.currentTimeMillis();
				return;
			} else {
				// If no effect could be made, the timer is reset and this call falls through to
				// super.normal().
				dtx.reset();
			}
		}
		super.normal();
	}
	@Override
	protected void onUpdate(float delta, int anim, int frame, final int frames, boolean end) {
		if (anim == SKILL1&&end) {
			// This matches only the end of the last frame; for example, with 8 frames that is
			// frame 7.
			if (frame == frames - 1) {
				if (currenteffect != null) {
					onplaySkill(new Runnable() {
						@Override
						public void run() {
							getParent().addActor(currenteffect);
							currenteffect = null;
						}
					});
					// Returning skips the base onUpdate for that frame. If currenteffect is null,
					// the base runs.
					return;
				}
			}

			
		}
		super.onUpdate(delta, anim, frame, frames, end);
	}

}
