/*
 * A skill effect that first drifts 50 units up over half a second and only then starts firing
 * bursts of impact sprites, one burst each time the update tick counter is a multiple of delay,
 * until count bursts are spent. Each burst puts one sprite on every target, one scattered sprite
 * near every target that deals damage, and ten sprites at random spots. This object is the
 * callback of every spawned sprite, so each finished sprite is removed in onActionEnd. After the
 * last burst, the first callback fades this effect out, calls playSkillEnd and removes it.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TX1501 extends SkillEffect implements ArcticAction.ActionCallback, Runnable {
	private int count = 5;
	private boolean run = false;
	private boolean ending = false;
	public TX1501(Role src, SkillData data, World world, float x, float y,
			Role... des) {
		super("TX1501", data, src, des);
		setPosition(x, y);
		// Integer division ties the burst spacing to the burst count: level 0 gives 5 bursts every
		// 10 ticks, and level 5 gives 10 bursts every 5 ticks.
		count = data.lev + 5;
		delay = 50 / count;
		// 移动技能
		MoveToAction moveToAction = Actions.moveTo(x, y + 50, 0.5f);
		RunnableAction runnableAction = new RunnableAction();
		random = new Random(System.currentTimeMillis());
		runnableAction.setRunnable(this);
		roles = new ArrayList<Role>();
		// The runnable sets run only after the rise finishes, so no bursts fire while the effect
		// is moving.
		addAction(Actions.sequence(moveToAction, runnableAction));
	}

	@Override
	public float getOderY() {
		return src.getOderY() - 1;
	}

	@Override
	public boolean onActionEnd(ArcticAction arctic, int type) {
		arctic.remove();
		// Sprites keep ending after count reaches zero, and the ending flag makes sure the fade
		// and the skill-end call are queued only once.
		if (this.count <= 0 && !ending) {
			ending = true;
			RunnableAction runnableAction = new RunnableAction();
			runnableAction.setRunnable(new Runnable() {
				public void run() {
					src.world.playSkillEnd();
					remove();
				}
			});
			addAction(Actions.sequence(Actions.alpha(0, 1), runnableAction));
		}
		return true;
	}

	private int time = 0;
	private int delay = 2;
	private Random random;
	private List<Role> roles;
	@Override
	protected void onUpdate(float delta, final int type, int frameIndex,
			int actionCount, boolean loop) {
		if (run && count>0) {
			// time counts every update, including those before run is set, so the first burst
			// waits for the next multiple of delay.
			if (time % delay == 0) {
				count -= 1;
				for (final Role r : des) {
					Effect effect = new Effect("TX1501") {
						@Override
						protected void onUpdate(float delta, int type,
								int frame, int actionCount, boolean loop) {
							// This on-target sprite only makes the target play action 3 near the
							// end of its loop, when frameIndex equals actionCount - 2; it deals no
							// damage.
							if (loop && frameIndex == actionCount - 2) {
								r.playAction(3);
							}
						}
					};
					effect.setPosition(0, 0);
					effect.setLoopCount(1);
					effect.playAction(2);
					effect.setCallback(this);
					for (int i = 0; i < 1; i++) {
						Effect arctic = new Effect("TX1501") {
							@Override
							protected void onUpdate(float delta, int type,
									int frame, int actionCount,
									boolean loop) {
								if (loop && frameIndex == actionCount - 2) {
									// roles collects targets already damaged, so each target is
									// hit once per cast even though every burst spawns another
									// scattered sprite for it.
									if(!TX1501.this.roles.contains(r)){
										TX1501.this.src.hit(TX1501.this.data.gongjili,TX1501.this.data.shanghai,r);
										TX1501.this.roles.add(r);
									}
									r.playAction(3);
								}
							}
						};
						// x lands in r.getX()-59..r.getX()+60 and y in r.getY()-49..r.getY()+50.
						arctic.setPosition(
								r.getX() - random.nextInt(120) + 60,
								r.getY() + 50 - random.nextInt(100));
						arctic.setLoopCount(1);
						arctic.playAction(2);
						arctic.setCallback(this);
						// This sprite goes to this effect's grandparent, while the on-target
						// sprite is added to the target itself.
						getParent().getParent().addActor(arctic);
					}
					r.addActor(effect);
				}
				for (int i = 0; i < 10; i++) {
					Effect effect = new Effect("TX1501");
					// x falls in 100..899 and y in 50..389.
					effect.setPosition(random.nextInt(800) + 100,
							random.nextInt(340) + 50);
					effect.setLoopCount(1);
					effect.playAction(2);
					effect.setCallback(this);
					src.getParent().addActor(effect);
				}
			}
		}
		time++;
	}

	@Override
	public void run() {
		run = true;
	}
}
