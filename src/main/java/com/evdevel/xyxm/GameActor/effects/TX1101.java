/*
 * Sends data.lev waves of TX1101 projectiles sliding horizontally from beside the caster to a
 * screen edge. The main effect plays once; when it ends, it removes itself, calls playSkillEnd and
 * launches the first wave through run. Each wave launches the next once it is more than 70 units
 * from the main effect's position, so the waves chain one after another. rList is shared by all
 * waves, so each target takes at most one hit however many waves pass over it.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.List;

public class TX1101 extends SkillEffect implements Runnable {
	private long lasttime;
	private float dx;
	private boolean flipx;
	private List<Role> rList = new ArrayList<Role>();
	private int count;
	private long delay;

	public TX1101(Role src, Role[] des, SkillData data) {
		super("TX1101", data, src, des);
		if (src.getScaleX() > 0) {
			flipx = false;
			// With a positive scaleX, the effect sits w/2 + 20 units to the right of the caster;
			// otherwise it is mirrored to the left.
			dx = -src.getWidth() / 2 - 20;
		} else {
			flipx = true;
			setScaleX(-1);
			dx = src.getWidth() / 2 + 20;
		}
		count = data.lev;
		delay = 1000/count;
		

		setPosition(src.getX() - dx, src.getY());
	}

	@Override
	protected void onActEnd(int index, float delta) {
		remove();
		src.world.playSkillEnd();
		// Facing is read again here, so the waves follow the caster's current scaleX rather than
		// its facing when the skill began.
		flipx = !(src.getScaleX()>0);
		run();
	}
	


	@Override
	public void run() {
		if (count>0) {
			count--;
			final Effect effect = new Effect("TX1101") {
				private List<Role> roles = new ArrayList<Role>();
				private boolean rs = false;
				private boolean next = false;

				@Override
				public void act(float delta) {
					if (!isPause()) {
						super.act(delta);
						// Targets are copied on the first act. Each wave drops a target from its
						// own copy once within 50 units, so playAction(3) fires once per wave per
						// target.
						if (!rs) {
							rs = true;
							for (Role role : des) {
								roles.add(role);
							}
						}
						int cnt = roles.size() - 1;
						for (; cnt > -1; cnt--) {
							Role role = roles.get(cnt);
							float dx = role.getX() - getX();
							float dy = role.getY() - getY();

							float dr = (float) Math.sqrt(dx * dx + dy * dy);

							if (dr <= 50) {
								roles.remove(role);
								role.playAction(3);
								if (!rList.contains(role)) {
									rList.add(role);
									src.hit(data.gongjili, data.shanghai, role);
			
								}
							}
						}
						if (!next) {
							float dx = getX() - TX1101.this.getX();
							float dy = getY() - TX1101.this.getY();
							float dr = (float) Math.sqrt(dx * dx + dy * dy);
							if (dr > 70) {
								next = true;
								TX1101.this.run();
							}
						}
					}
				}

			};
			float edes;
			if (flipx) {
				effect.setScaleX(-1);
				edes = 0;
			} else {
				edes = 960;
			}
			effect.playAction(1);
			float ox = getX();
			float oy = getY();
			effect.setPosition(ox, oy);
			// Travel takes 1.5 ms per unit, so going from x = 300 to 960 takes 0.99 s, after which
			// exit removes the wave.
			MoveToAction moveto = Actions.moveTo(edes, oy, Math.abs(edes-ox)*1.5f/1000);
			RunnableAction exit = new RunnableAction();
			exit.setRunnable(new Runnable() {
				@Override
				public void run() {
					effect.remove();
				}
			});
			effect.addAction(Actions.sequence(moveto, exit));
			src.getParent().addActor(effect);
		}
	}

}
