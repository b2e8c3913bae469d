/*
 * Tests VerticalGroup. Children stack down from the top in the order added, with the margin
 * between them, placed by gravity and offsets. add keeps an actor out of the stack.
 * setMaxVisiablecount hides children past the count and shows the next one when a shown child
 * leaves.
 */
package com.evdevel.gdxui;

import static com.evdevel.gdxui.HorizontalGroupTest.actor;
import static com.evdevel.gdxui.HorizontalGroupTest.assertAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class VerticalGroupTest {
	@Test
	public void columnStacksFirstChildOnTop() {
		VerticalGroup column = new VerticalGroup();
		// In libGDX Align, 10 is left (8) plus top (2).
		column.setGravity(10);
		column.offx = 10;
		column.offy = -10;
		column.setSize(100, 100);
		column.setMargin(2);
		Actor a = actor(30, 10), b = actor(20, 20);
		column.addActor(a);
		column.addActor(b);
		// a: x = 0 + 10, y = 100 - 10 - 10 = 80. b goes 2 lower and 20 tall: 80 - 2 - 20 = 58.
		assertAt(a, 10, 80);
		assertAt(b, 10, 58);

		column.setGravity(1);
		// Align 1 is center. The stack is 10 + 2 + 20 = 32 tall, so its top is (100 + 32) / 2 - 10
		// = 56, a is at 46, b at 46 - 2 - 20 = 24. The x values are (100 - 30) / 2 + 10 = 45 and
		// (100 - 20) / 2 + 10 = 50.
		assertAt(a, 45, 46);
		assertAt(b, 50, 24);

		Actor free = actor(5, 5);
		free.setPosition(-30, 0);
		// free keeps its hand-set place and the stack is unchanged.
		column.add(free);
		assertAt(free, -30, 0);
		assertAt(a, 45, 46);
	}

	@Test
	public void maxVisibleCountShowsTheNextWhenTheFirstGoes() {
		VerticalGroup column = new VerticalGroup();
		column.setMaxVisiablecount(1);
		Actor a = actor(30, 10), b = actor(20, 20);
		column.addActor(a);
		column.addActor(b);
		assertTrue(a.isVisible());
		assertFalse(b.isVisible());
		// Only the visible child counts towards the height.
		assertEquals(10, column.getHeight(), 0.001f);

		a.remove();
		assertTrue(b.isVisible());
		assertEquals(20, column.getHeight(), 0.001f);
		// b is shown, sized to 20 and placed at the bottom-left.
		assertAt(b, 0, 0);

		column.clear();
		// With no children the height is 0.
		assertEquals(0, column.getHeight(), 0.001f);
	}
}
