/*
 * Ranged monster base class: normal() keeps its stored target, or else picks the nearest role and
 * makes it the target, then attacks within distance 10 or walks toward it. walk() moves the
 * monster along dir each frame and stops once the walk distance is used up or the target comes
 * within 10. When it stops, it returns to NORMAL and runs any pending runnable once.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class FarMonster extends Monster {

	public FarMonster(String type) {
		super(type);
	}

	@Override
	protected void fight() {
		playAction(NORMAL);

	}

	@Override
	protected float getWumian() {
		return 0.25f;
	}

	@Override
	protected void init() {
		super.init();
		// This is assigned after super.init(), so this value replaces whatever the base init
		// leaves in fight.
		fight = Role.Fight.Far;
	}

	@Override
	public void normal() {
		// 普通状况
		Role role = world.findRole(mubiao);
		// This is the upper bound for the nearest-role search, so a role at distance 10000 or more
		// is never picked.
		float dis = 10000;
		if (role == null) {
			// This search runs only when the stored target is not found. With candidates at 40 and
			// 15, the one at 15 is picked and saved as the new target.
			for(Role rolex :getWorld().findRoles(0)){
				float x=dis(rolex);
				if(x<dis){
					dis=x;
					role = rolex;
				}
			}
		
			if (role != null)
				setMubiao(role.getId());
		} else {
			dis = dis(role);
		}

		if (role != null) {
			if (dis <= 10) {// 在攻击范围内
				long now = System.currentTimeMillis();
				// Attacks are rate limited. With getDelay() 1000 and lastfight 5000, a tick at
				// 5600 does nothing and a tick at 6000 attacks.
				if (now - lastfight >= getDelay()) {
					lastfight = now;
					playAction(FIGHT);
				}
			} else {
				walkTo(role.getX(), role.getY());
			}
		}
	}

	@Override
	protected void onFight(Role role) {

	}

	@Override
	protected void onUpdate(float delta, int anim, int frame, int frames, boolean end) {
		super.onUpdate(delta, anim, frame, frames, end);
	}

	@Override
	protected void walk(float delta) {
		if (walkdis <= 0) {// 判断AI行走距离
			walkdis = 0;
			state = NORMAL;
			playAction(NORMAL);
			// The runnable is cleared before it runs, so a callback that queues a new runnable
			// keeps it and the old one runs only once.
			if (runnable != null) {
				Runnable r = runnable;
				runnable = null;
				r.run();
			}
		} else {
			// Distance for this frame is walkspeed × delta × 100, e.g. 0.5 × 0.016 × 100 = 0.8.
			float move = walkspeed * delta * 100;// 本帧移动的距离
			// The final step is clamped to the remaining walkdis, so the monster stops exactly at
			// the end of the walk.
			if (walkdis <= move) {
				this.setX(this.getX() + walkdis * dir.x);
				this.setY(this.getY() + walkdis * dir.y);
			} else {
				this.setX(this.getX() + move * dir.x);
				this.setY(this.getY() + move * dir.y);
			}
			walkdis -= move;
			Role role = world.findRole(mubiao);
			if (role != null) {
				// The walk stops early once the target is within 10. The next call sees walkdis 0,
				// sets state to NORMAL and runs the runnable.
				if (role.dis(this) < 10) {
					walkdis = 0;
					playAction(NORMAL);
				}
			}
		}
	}
}
