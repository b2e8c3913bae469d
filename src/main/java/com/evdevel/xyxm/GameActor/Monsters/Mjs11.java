/*
 * Ranged boss of type "js11" that adds a DTX0601 skill timer on top of FarMonster. tick() advances
 * the timer, and normal() casts the skill when dtx.use() allows it and createEffect yields an
 * effect. Otherwise it resets the timer and uses FarMonster's target-seeking normal(). onUpdate
 * adds the stored effect through onplaySkill when SKILL1 finishes its last frame. Ordinary attacks
 * add a TX1601 when frame 2 of animation 2 ends.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.Entitys.DTX0601;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.effects.TX1601;

public class Mjs11 extends FarMonster {

	DTX0601 dtx;
	public Mjs11() {
		super("js11");
		data=Data.bossyuangcheng;
		rolename = "兔奎";
		// The timer is built here because tick() and normal() use dtx without a null check.
		dtx=new DTX0601(1);
	}

	public Mjs11(int lev) {
		this();
		setLev(lev);
	}

	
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

		// The skill comes before FarMonster's chase-and-attack logic.
		if (dtx.use()) {
			currenteffect = dtx.createEffect(this,world);
			if (currenteffect != null) {
				playAction(SKILL1);
				
				// The lastfight stamp makes FarMonster's getDelay() wait count from this cast.
				lastfight = System.currentTimeMillis();
				return;
			} else {
				// Resetting here means a failed cast makes the next try wait for the timer again;
				// this call then falls through to FarMonster.normal().
				dtx.reset();
			}
		}
		super.normal();
	}
	@Override
	protected void onUpdate(float delta, int anim, int frame, final int frames, boolean end) {
		// Frames that have not ended go straight to the base onUpdate.
		if(end){
		if (anim == SKILL1&&end) {
			// This matches the end of the final frame only; for example, with 10 frames that is
			// frame 9.
			if (frame == frames - 1) {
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
			}

			
		}else if(anim==2&&frame==2){
			Role role = world.findRole(mubiao);
			if(role!=null){
				TX1601 tx1601 = new TX1601(this, role);
				getParent().addActor(tx1601);
				return;
			}
		}}
		super.onUpdate(delta, anim, frame, frames, end);
	}

}
