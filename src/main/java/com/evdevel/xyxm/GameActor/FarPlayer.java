/*
 * Ranged player role. init sets fight to Fight.Far. normal picks a random enemy from the opposite
 * side inside an on-screen box, then attacks once it is within 10 units or walks toward it. walk
 * steps along dir until walkdis runs out or the target comes within 10.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 进攻
 * 
 * 
 */
public class FarPlayer extends Player {

	public FarPlayer() {

	}

	public FarPlayer(String filename) {
		this("war/" + filename + ".arc", SkinFactory.getSkinFactory().get(
				filename, TextureRegion.class));
	}

	public FarPlayer(String filename, Texture... textures) {
		super(filename, textures);
	}

	public FarPlayer(String filename, TextureRegion... textures) {
		super(filename, textures);
	}

	public FarPlayer(ArcticAction.Anim[] anims, TextureRegion... textures) {
		super(anims, textures);
	}

	@Override
	protected void fight() {
		super.fight();
	}

	@Override
	protected void init() {
		super.init();
		this.fight = Fight.Far;
	}

	public void normal() {
		Role target = world.findRole(mubiao);
		float dis = 1000;
		if (target == null) {
			// Enemies are on the other side: role 0 searches side 1, and any other value searches
			// side 0.
			List<Role> roles = getWorld().findRoles(role == 0 ? 1 : 0);
			if (roles.size() > 0) {
				// 在范围内的敌人中随机选择目标
				List<Role> acs = new ArrayList<Role>();
				for (int i = 0; i < roles.size(); i++) {
					Role role = roles.get(i);
					float d = dis(role);
					// Candidates must be within 1000 units and inside x 50 to 900 and y 50 to 400.
					// The loop's local role hides the side field.
					if (d < 1000 && role.getX() > 50 && role.getX() < 900
							&& role.getY() > 50 && role.getY() < 400) {
						acs.add(role);
					}

				}

				if (acs.size() > 0) {
					target = acs.get(random.nextInt(acs.size()));
					dis = dis(target);
					setMubiao(target.id);
				}

			} else {// 没有敌人
				// With no enemies, target stays null, so nothing below runs.
				dis = 0;
			}
		} else {
			dis = dis(target);
		}

		if (target != null) {
			if (dis <= 10) {
				long time = System.currentTimeMillis();
				// If the clock is behind lastfight, lastfight is pulled back so that a backward
				// clock change cannot block attacks.
				if (time < lastfight)
					lastfight = time;
				if (time - lastfight >= getDelay()) {
					lastfight = time;
					playAction(FIGHT);
				}

			} else {
				walkTo(target.getX(), target.getY());
			}
		}

	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount,
			boolean frameChanged) {
		super.onUpdate(delta, animIndex, frame, frameCount, frameChanged);
	}
	@Override
	protected void walk(float delta) {
		if (walkdis <= 0) { // 到达指定位置
			walkdis = 0;
			state = NORMAL;
			playAction(NORMAL);
			if (runnable != null) {
				Runnable call = runnable;
				runnable = null;
				call.run();
			}
			return;
		}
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
			float dis = role.dis(this);
			if (dis < 10) {
				// Clearing walkdis here makes the next frame take the arrival branch, which idles
				// and runs the callback.
				walkdis = 0;
				playAction(NORMAL);
			}
		}

	}
}
