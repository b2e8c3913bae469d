/*
 * An expanding area effect centered just above the caster. From frame 3 on, each frame change hits
 * every remaining target whose dis against the current range is at most 1, then widens the range.
 * Hit targets are dropped from roles, so each is hit at most once. The animation end removes the
 * effect and calls playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.List;

public class TX0801 extends SkillEffect {
	public static final float A = 120;
	public static final float B = 50;
	private float rangeX = A;
	private float rangeY = B;
	private List<Role> roles;

	public TX0801(Role src, Role[] des, SkillData data) {
		super("TX0801", data, src, des);
		setPosition(src.getX(), src.getY() + 10);
		setScale(2);
		roles = new ArrayList<Role>();
		for (Role role : des) {
			roles.add(role);
		}
	}

	@Override
	public float getOderY() {
		return src.getY() + 1;
	}

	@Override
	protected void onActEnd(int index, float delta) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		if (frameChanged) {
			if (frame >= 3) {
				int cnt = roles.size() - 1;
				// Walks backwards so that removing the current target does not shift unvisited
				// ones.
				for (; cnt > -1; cnt--) {
					Role role = roles.get(cnt);
					float dr = role.dis(getX(), getY(), rangeX, rangeY);
					if (dr <= 1) {
						roles.remove(role);
						src.hit(data.gongjili, data.shanghai, role);
						role.playAction(3);
					}
				}

				rangeX += 70;
				// Scaling rangeY by the same ratio as rangeX keeps their 120:50 proportion: 120×50
				// becomes 190×79.2, then 260×108.3.
				rangeY *= rangeX / (rangeX - 70);
			}
		}
	}
}
