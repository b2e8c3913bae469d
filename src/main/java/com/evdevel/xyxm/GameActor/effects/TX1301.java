/*
 * An explosion at twice scale, at the caster's x and half its height up. From frame 3 on, each
 * frame change hits every remaining target whose straight-line distance from the effect is under
 * 200, then drops it from roles, so each target is hit at most once. The animation end removes the
 * effect and calls playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.List;

public class TX1301 extends SkillEffect {
	private List<Role> roles;

	public TX1301(Role src, Role[] des, SkillData data) {
		super("TX1301", data, src, des);
		setScale(2);
		setY(src.getY() + src.getHeight() / 2);
		setX(src.getX());
		roles = new ArrayList<Role>();
		for (Role role : des) {
			roles.add(role);
		}
	}

	@Override
	public float getOderY() {
		return 0;
	}

	@Override
	protected void onActEnd(int animIndex, float delta) {
		remove();
		src.world.playSkillEnd();
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		if (frameChanged) {
			if (frame >= 3) {
				// Walks backwards so removals do not skip targets.
				int cnt = roles.size() - 1;
				for (; cnt > -1; cnt--) {
					Role role = roles.get(cnt);
					float dx = role.getX() - getX();
					float dy = role.getY() - getY();
					float dr = (float) Math.sqrt(dx * dx + dy * dy);
					if (dr < 200) {//////////计算爆炸效果伤害//////////////
						src.hit(data.gongjili, data.shanghai, role);
						role.playAction(3);
						roles.remove(role);
					}
				}
			}
		}
	}
}
