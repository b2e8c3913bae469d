/*
 * Fires projectiles from the caster's front edge at up to data.lev randomly chosen targets,
 * removing each chosen target from the list it was given. The main effect plays opening animation
 * 0, then flies to its own target and schedules next for the others. Each projectile checks for a
 * hit on arrival. A hit plays impact animation 2, whose end removes the projectile and calls
 * playSkillEnd. A miss removes the projectile; only the main one also calls playSkillEnd then.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.List;
import java.util.Random;

public class TX1401 extends SkillEffect implements Runnable {
	private List<Role> roles;
	Random random = new Random(System.currentTimeMillis());
	private Role des;
	float ox, oy;
	int max = 1;

	public TX1401(Role src, List<Role> roles, SkillData data) {
		super(src, null, "TX1401", data);
		this.roles = roles;
		// max counts the extra projectiles: data.lev 3 with 5 targets gives 2, besides the one
		// aimed at des.
		max = Math.min(data.lev, roles.size()) - 1;
		des = roles.remove(random.nextInt(roles.size()));

		float dx;
		if (src.getScaleX() < 0) {
			dx = src.getWidth() / 2;
		} else {
			setScaleX(-1);
			dx = -src.getWidth() / 2;
		}
		ox = src.getX() + dx;
		oy = src.getY() + src.getHeight() / 2;

		setPosition(ox, oy);

	}

	private void next() {
		if (roles.size() > 0) {
			// Each extra projectile takes its own random target; once the list is empty, further
			// calls do nothing.
			final Role des = roles.remove(random.nextInt(roles.size()));
			Effect effect = new Effect("TX1401") {

				@Override
				public float getOderY() {
					if (getAnimIndex() == 0) {
						return src.getY() - 1;
					} else if (getAnimIndex() == 2) {
						return des.getY() - 1;
					}
					return super.getOderY();
				}

				@Override
				protected void onActEnd(int animIndex, float delta) {
					switch (animIndex) {
					case 0:
						playAction(1);
						break;
					case 1:
						break;

					default:
						remove();
						src.world.playSkillEnd();
						break;
					}
				}
			};
			RunnableAction exit = new RunnableAction();
			exit.setRunnable(new Runnable() {
				@Override
				public void run() {
					float dx = des.getX() - effect.getX();
					float dy = des.getCenterY() - effect.getY();

					float dr = (float) Math.sqrt(dx * dx + dy * dy);
					// A hit needs the projectile to end within half the target's height of the
					// target's center.
					if (dr <= des.getHeight() / 2) {
						effect.playAction(2);
						src.hit(data.gongjili, data.shanghai,des);
						des.playAction(3);
					}else {
						effect.remove();
					}
				}
			});
			effect.setPosition(ox, oy);

			float dx = effect.getX() - des.getX();
			float dydc = des.getCenterY();
			float dy = effect.getY() - dydc;
			if (dx > 0) {
				effect.setScaleX(-1);
			} else {
				effect.setScaleX(1);
			}
			// A straight up or down path has no slope, so the angle is set to 90 or -90 directly.
			if (effect.getX() == des.getX()) {
				effect.setRotation((dydc > effect.getY() ? 90 : -90));
			} else {
				effect.setRotation((float) (Math.atan((dydc - effect.getY()) / (des.getX() - effect.getX())) * 180 / Math.PI));
			}

			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			Action action = Actions.sequence(Actions.moveTo(des.getX(), dydc, distance * 0.5f / 1000), exit);
			effect.addAction(action);
			effect.playAction(1);
			src.getParent().addActor(effect);
		}
	}

	@Override
	public float getOderY() {
		// Sorts just behind the caster during the opening and just behind the target during the
		// impact.
		if (getAnimIndex() == 0) {
			return src.getY() - 1;
		} else if (getAnimIndex() == 2) {
			return des.getY() - 1;
		}
		return super.getOderY();
	}

	@Override
	protected void onActEnd(int animIndex, float delta) {
		switch (animIndex) {
		case 0:

			playAction(1);
			RunnableAction exit = new RunnableAction();
			exit.setRunnable(this);

			float dx = getX() - des.getX();
			float dydc = des.getCenterY();
			float dy = getY() - dydc;
			if (dx > 0) {
				setScaleX(-1);
			} else {
				setScaleX(1);
			}
			if (getX() == des.getX()) {
				setRotation((dydc > getY() ? 90 : -90));
			} else {
				// atan of the slope gives -90..90 degrees, and the scaleX flip above covers
				// leftward flight; a target 100 units right and 100 up gives 45.
				setRotation((float) (Math.atan((dydc - getY()) / (des.getX() - getX())) * 180 / Math.PI));
			}

			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			// Flight takes 0.5 ms per unit, so 400 units takes 0.2 s, and then run checks the hit.
			Action action = Actions.sequence(Actions.moveTo(des.getX(), dydc, distance * 0.5f / 1000), exit);
			addAction(action);

			for (int i = 0; i < max; i++) {

				// The extra projectiles leave 0.2 s apart, at 0, 0.2, 0.4 s and so on; the delays
				// are scheduled on the parent actor.
				src.getParent().addAction(Actions.delay(i * 0.2f, Actions.run(new Runnable() {
					@Override
					public void run() {
						next();
					}
				})));
			}

			break;
		// Animation 1 is the flight; its end changes nothing, and the move action decides arrival.
		case 1:

			break;

		default:
			remove();
			src.world.playSkillEnd();
			break;
		}
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		super.onUpdate(delta, animIndex, frame, frameCount, frameChanged);
	}

	@Override
	public void run() {
		float dx = des.getX() - getX();
		float dy = des.getCenterY() - getY();

		float dr = (float) Math.sqrt(dx * dx + dy * dy);
		// This uses the same half-height test as the extra projectiles, but a miss here also ends
		// the skill.
		if (dr <= des.getHeight() / 2) {
			playAction(2);
			src.hit(data.gongjili, data.shanghai, des);
			des.playAction(3);
		}else {
			remove();
			src.world.playSkillEnd();
		}
	}
}
