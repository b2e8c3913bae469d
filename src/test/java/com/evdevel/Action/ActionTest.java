/*
 * Checks two actor actions. ScaleTo reaches its target scale and keeps the sign of a mirrored x
 * scale. WalkTo moves at a fixed speed, calls its arrival runnable once and halts on stop.
 */
package com.evdevel.Action;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class ActionTest {
	private int arrived;

	@Test
	public void scaleToKeepsTheFacing() {
		Actor left = new Actor(), right = new Actor();
		// A scale x of -1 mirrors the actor, so scaling to 1.1 has to give -1.1.
		left.setScale(-1, 1);
		left.addAction(ScaleTo.scaleTo(1.1f, 1.1f, 0.2f));
		right.addAction(ScaleTo.scaleTo(1.1f, 1.1f, 0.2f));
		left.act(0.2f);
		right.act(0.2f);
		assertEquals(-1.1f, left.getScaleX(), 0.001f);
		assertEquals(1.1f, left.getScaleY(), 0.001f);
		assertEquals(1.1f, right.getScaleX(), 0.001f);
	}

	@Test
	public void walkToMovesAt150PerSecondAndArrivesOnce() {
		Actor role = new Actor();
		WalkTo walk = new WalkTo(role);
		Runnable r = new Runnable() {
			public void run() {
				arrived++;
			}
		};
		walk.to(300, 400, r);
		// The target lies 500 from (0,0), so one second at 150 moves 0.6 and 0.8 of 150: (90,120).
		walk.act(1);
		assertEquals(90, role.getX(), 0.001f);
		assertEquals(120, role.getY(), 0.001f);
		walk.act(10);
		// Acting past the arrival does not move the actor or call r again.
		walk.act(1);
		assertEquals(300, role.getX(), 0.001f);
		assertEquals(400, role.getY(), 0.001f);
		assertEquals(1, arrived);

		// One second moves x from 300 to 150. After stop, a further 10 seconds neither moves the
		// actor nor calls r.
		walk.to(0, 400, r);
		walk.act(1);
		walk.stop();
		walk.act(10);
		assertEquals(150, role.getX(), 0.001f);
		assertEquals(1, arrived);
	}
}
