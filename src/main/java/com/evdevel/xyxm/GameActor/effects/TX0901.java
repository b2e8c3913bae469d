/*
 * Drives a rain of falling TX0901 drops without drawing itself. While count is positive, each
 * frame change spawns 20 drops at random places above the play area; the frame change after the
 * last batch removes the effect and calls playSkillEnd. Each drop falls straight down to a random
 * landing height, then plays a random landing animation and hits every still-listed target within
 * 50 units. The shared roles list keeps any target from being hit twice across all 400 drops.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TX0901 extends SkillEffect {
	private Random random;
	private int count = 20;
	private List<Role> roles;

	public TX0901(Role src, Role[] des, SkillData data) {
		super("TX0901", data, src, des);
		setPosition(480, 540 - getHeight() / 2);
		random = new Random(System.currentTimeMillis());
		roles = new ArrayList<Role>();
		for (Role role : des) {
			roles.add(role);
		}
	}

	@Override
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
		if (frameChanged) {
			if (count <= 0) {
				remove();
				src.world.playSkillEnd();
			} else {
				count--;
				for (int i = 0; i < 20; i++) {
					final float x = random.nextInt(960);
					final float y = 540 + random.nextInt(100);
					// x is in 0..959, the start y in 540..639, and the landing y in 0..499.
					final float targetY = random.nextInt(500);
					final Effect effect = new Effect("TX0901") {
						@Override
						protected void onActEnd(int animIndex, float delta) {
							// Animation 3 is the fall, and its end leaves the drop in place until
							// the move finishes; the end of any other animation, which is the
							// landing, removes the drop.
							switch (animIndex) {
							case 3:

								break;

							default:
								remove();
								break;
							}
						}

						/**
						 * 动画深度
						 */
						@Override
						public float getOderY() {
							return targetY;
						}
					};
					effect.setPosition(x, y);
					effect.playAction(3);
					RunnableAction runnableAction = new RunnableAction();
					runnableAction.setRunnable(new Runnable() {

						@Override
						public void run() {
							effect.playAction(random.nextInt(2)  +1);
							
							for (int cnt = roles.size() - 1; cnt > -1; cnt--) {
								Role role = roles.get(cnt);
								float dx = effect.getX() - role.getX();
								float dy = effect.getY() - role.getY();
								float dd = (float) Math.sqrt(dx * dx + dy * dy);
								if (dd < 50) {
									roles.remove(role);
									role.playAction(3);
									src.hit(data.gongjili, data.shanghai, role);
								}
							}
							
						}
					});
					// The fall takes 2 ms per unit, so starting at 600 and landing at 100 takes
					// 1.0 s before the runnable lands the drop.
					effect.addAction(Actions.sequence(Actions.moveTo(x, targetY, Math.abs(targetY - effect.getY()) * 2 / 1000f), runnableAction));
					src.getParent().addActor(effect);
				}
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
	}
}
