/*
 * Spawns a timed series of TX0501 child effects along a back-and-forth sweep around its own
 * position, and the children hit targets near the main effect. onAct releases one child per delay
 * interval until count runs out. Each child reports its end through onActionEnd, which removes the
 * child; the first child to end after the last spawn removes the main effect and calls
 * playSkillEnd. The times map, shared by every child, limits each target to one hit.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.gdxui.ArcticAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.HashMap;
import java.util.Map;

public class TX0501 extends SkillEffect implements ArcticAction.ActionCallback {
	private long lasttime;
	private int count = 16;
	private long delay = 50;

	public TX0501(Role src, SkillData data, float x, float y, Role... des) {
		super("TX0501", data, src, des);
		// With data.lev of 2 this gives 32 children and a delay of 1000/32 = 31 ms, so the spawns
		// span about one second; lasttime starts at 0, so the first spawn comes on the first
		// onAct.
		count = data.lev * 16;
		delay = 1000 / count;
		setPosition(x, y);
		playAction(1);
		setCallback(this);
		for (Role role : des) {
			times.put(role, 1);
		}

	}

	@Override
	public float getOderY() {
		return super.getOderY() + getHeight() / 2;
	}

	private float rangeX = 128;
	private float rangeY = 64;
	private float dx = -rangeX;
	private float stepDistance = 20;
	private float dirx = 1;
	/**
	 * Every target starts at 1, so its first hit drops it to 0 and removes it; later children find
	 * no entry and skip the hit, though playAction(3) still runs.
	 */
	private Map<Role, Integer> times = new HashMap<Role, Integer>();

	@Override
	protected void onAct(float delta, int animIndex, boolean frameChanged, boolean ended, int frame, int frameCount) {
		super.onAct(delta, animIndex, frameChanged, ended, frame, frameCount);
		long currentTime = System.currentTimeMillis();
		if (count > 0) {
			if (currentTime - lasttime > delay) {
				lasttime = currentTime;
				count--;
				Effect effect = new Effect("TX0501") {

					@Override
					protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
						if (frameChanged && frameIndex == 3) {
							for (Role des : TX0501.this.des) {
								float dr = des.dis(TX0501.this.getX(), TX0501.this.getY(), rangeX, rangeY);
								if (dr <= 1) {
									Integer cnt = times.get(des);
									if (cnt != null) {
										cnt = cnt - 1;
										src.hit(data.gongjili, data.shanghai,des);
										if (cnt <= 0) {
											times.remove(des);
										}
									}
									des.playAction(3);
								}
							}
						}
					}

				};
				effect.setLoopCount(1);
				effect.setCallback(this);
				// From -128, dx rises by 20 to 132, which flips dirx; the next spawn folds 132
				// down to 4, and the sweep then falls with the offset mirrored until the floor
				// clamp resets it to -128.
				if (dx > rangeX) {
					dx -= rangeX;
				} else if (dx < -rangeX) {
					dx = -rangeX;
				}
				float ex = dx + getX();
				float ey = Role.getY(dx, rangeX, rangeY);
				dx += dirx * stepDistance;

				if (dirx > 0) {
					if (dx >= rangeX) {
						dirx = -1;
					}
				} else if (dirx < 0) {
					if (dx <= -rangeX) {
						dirx = 1;
					}
				}
				if (dirx < 0) {
					ey = -ey;
				}
				effect.setPosition(ex, getY()+ey);
				getParent().addActor(effect);
			}
		}
	}

	@Override
	public boolean onActionEnd(ArcticAction action, int loop) {
		if (action != this) {
			action.remove();
			if (count == 0) {
				count = -1;
				remove();
				src.world.playSkillEnd();
			}
			return true;
		}
		return false;
	}

}
