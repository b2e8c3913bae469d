/*
 * Tests GameGroup. On each act it sorts its ArcticAction children by getOderY, highest first, so
 * they are drawn back to front, and other actors stay in front after them. pause toggles a freeze
 * that reaches actions nested inside children.
 */
package com.evdevel.gdxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GameGroupTest {

	@Test
	public void ordersOrderablesBackToFrontAndLeavesOthersInFront() {
		GameGroup group = new GameGroup();
		Actor label = new Actor();
		ArcticAction near = new ArcticAction(), far = new ArcticAction();
		near.setY(100);
		far.setY(300);
		// An order y above any real y puts this action behind all others.
		ArcticAction floor = new ArcticAction() {
			@Override
			public float getOderY() {
				return 99999;
			}
		};
		group.addActor(near);
		group.addActor(label);
		group.addActor(far);
		group.addActor(floor);
		group.act(0);
		// far (300) comes before near (100), and the plain label stays last.
		assertEquals("[floor, far, near, label]", names(group, floor, far, near, label));
		// At y 400 near moves behind far on the next act.
		near.setY(400);
		group.act(0);
		assertEquals("[floor, near, far, label]", names(group, floor, far, near, label));
	}

	@Test
	public void pauseFreezesTheActionsInsideUntilCalledAgain() {
		GameGroup group = new GameGroup();
		Group role = new Group();
		group.addActor(role);
		ArcticActionTest.Probe effect = new ArcticActionTest.Probe();
		role.addActor(effect);
		// The first call freezes: 150 ms pass with no frame change and no tick, even two levels
		// down inside role.
		group.pause();
		group.act(0.15f);
		assertEquals(0, effect.frameIndex);
		assertEquals(0, effect.ticks);
		// The second call resumes, and 150 ms pass frame 0's 100 ms.
		group.pause();
		group.act(0.15f);
		assertEquals(1, effect.frameIndex);
		// role is not an ArcticAction and keeps its place at index 0.
		assertSame(role, group.getChildren().get(0));
	}

	/**
	 * Names the children in the group's current child order.
	 */
	private static String names(Group group, Actor floor, Actor far, Actor near, Actor label) {
		StringBuilder sb = new StringBuilder("[");
		for (Actor a : group.getChildren())
			sb.append(sb.length() > 1 ? ", " : "").append(a == floor ? "floor" : a == far ? "far" : a == near ? "near" : "label");
		return sb.append("]").toString();
	}
}
