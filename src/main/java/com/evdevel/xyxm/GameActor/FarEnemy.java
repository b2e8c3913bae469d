/*
 * Ranged variant of Enemy. init sets fight to Fight.Far, and normal only chooses the nearest role
 * from findRoles(0) as the target. fight and onFight leave the role idle. walk moves along dir by
 * a frame-scaled step until walkdis runs out.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdxui.ArcticAction;

import java.util.List;

public class FarEnemy extends Enemy {
	public FarEnemy() {

	}

	public FarEnemy(String filename) {
		super(filename);
	}

	public FarEnemy(String filename, Texture... textures) {
		super(filename, textures);
	}

	public FarEnemy(String filename, TextureRegion... textures) {
		super(filename, textures);
	}

	public FarEnemy(ArcticAction.Anim[] anims, TextureRegion... textures) {
		super(anims, textures);
	}

	@Override
	protected void fight() {
		playAction(NORMAL);
	}

	@Override
	protected void init() {
		super.init();
		this.fight = Fight.Far;
	}

	public void normal() {
		Role target = world.findRole(mubiao);
		float dis = 10000;
		if (target == null) {
			// 寻找最近的目标
			List<Role> roles = getWorld().findRoles(0);
			for (Role role : roles) {
				float d = dis(role);
				if (d < dis) {
					dis = d;
					target = role;
				}
			}
			if (target != null)
				setMubiao(target.getId());
			return;
		}
	}

	@Override
	protected void onFight(Role role) {

	}

	@Override
	protected void onUpdate(float delta, int animIndex, final int frame,
			int frameCount, boolean frameChanged) {
		super.onUpdate(delta, animIndex, frame, frameCount, frameChanged);
		if (animIndex == FIGHT&&frame == 2 && frameChanged) {
			world.findRole(mubiao);
		}
	}

	@Override
	protected void walk(float delta) {
		if (walkdis <= 0) { // 到达指定位置
			walkdis = 0;
			state = NORMAL;
			playAction(NORMAL);
			if (runnable != null) {
				// The callback is cleared before it runs, so it fires once and may register a new
				// one.
				Runnable call = runnable;
				runnable = null;
				call.run();
			}
			return;
		}
		// The step is walkspeed times delta times 100, so walkspeed 2 at delta 0.016 moves 3.2
		// units. walkdis may go negative and is caught on the next frame.
		float speed = delta * 100;
		float max = walkspeed * speed;
		if (walkdis <= max) {
			setX(getX() + walkdis * dir.x);
			setY(getY() + walkdis * dir.y);
		} else {
			setX(getX() + max * dir.x);
			setY(getY() + max * dir.y);

		}
		walkdis -= max;
		Role role = world.findRole(mubiao);
		if (role != null) {
			float dis = dis(role);
			// Within 10 of the target the idle animation plays, but walkdis is kept.
			if (dis <= 10) {
				playAction(NORMAL);
			}
		}

	}

}
