/*
 * Tests HorizontalGroup. A row with no size set takes its width from its children and margins and
 * its height from the tallest, centring each child vertically. A row with a size places its
 * children by gravity plus offsets. superAddActor keeps an actor out of the layout, and changes to
 * a child lay the row out again.
 */
package com.evdevel.gdxui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.junit.Test;

public class HorizontalGroupTest {
	static Actor actor(float w, float h) {
		Actor a = new Actor();
		a.setSize(w, h);
		return a;
	}

	static void assertAt(Actor a, float x, float y) {
		assertEquals(x, a.getX(), 0.001f);
		assertEquals(y, a.getY(), 0.001f);
	}

	@Test
	public void unsizedRowTakesItsChildrenSizeAndCentresThem() {
		HorizontalGroup row = new HorizontalGroup();
		row.setMargin(5);
		Actor a = actor(30, 10), b = actor(20, 40);
		row.addActor(a);
		row.addActor(b);
		// 30 + 5 + 20 = 55 wide. The height is the taller 40, so a sits at (40 - 10) / 2 = 15 and
		// b at 30 + 5 = 35.
		assertEquals(55, row.getWidth(), 0.001f);
		assertEquals(40, row.getHeight(), 0.001f);
		assertAt(a, 0, 15);
		assertAt(b, 35, 0);

		// Placed by hand, outside the row.
		Actor free = actor(100, 100);
		free.setPosition(7, 8);
		row.superAddActor(free);
		a.remove();
		// Only b is left in the layout, so the width is 20. free keeps its own place.
		assertEquals(20, row.getWidth(), 0.001f);
		assertAt(b, 0, 0);
		assertAt(free, 7, 8);

		// A child group that grows, or counts a share of its width, lays the row out again.
		Group g = new Group();
		row.addActor(g);
		g.setSize(40, 10);
		// 20 + 5 + 40 = 65.
		assertEquals(65, row.getWidth(), 0.001f);
		g.sx = 0.5f;
		g.setHeight(12);
		// Only half of g's 40 counts: 20 + 5 + 20 = 45. Height 40 from b puts g at (40 - 12) / 2 =
		// 14.
		assertEquals(45, row.getWidth(), 0.001f);
		// g follows b at 20 + 5 = 25.
		assertAt(g, 25, 14);
	}

	@Test
	public void sizedRowPlacesByGravityAndOffsets() {
		HorizontalGroup row = new HorizontalGroup();
		row.setGravity(Align.right | Align.top);
		row.offx = 2;
		row.offy = -3;
		row.setSize(100, 50);
		Actor a = actor(30, 10), b = actor(20, 20);
		row.setMargin(5);
		row.addActor(a);
		row.addActor(b);
		assertEquals(100, row.getWidth(), 0.001f);
		// The children span 55, so right gravity starts at 100 - 55 + 2 = 47. Top gives 50 - 10 -
		// 3 = 37 for a.
		assertAt(a, 47, 37);
		// b starts at 47 + 30 + 5 = 82, and 50 - 20 - 3 = 27.
		assertAt(b, 82, 27);

		row.setGravity(Align.left | Align.bottom);
		// Left and bottom place from 0 plus the offsets: a at (2, -3), b at 30 + 5 + 2 = 37.
		assertAt(a, 2, -3);
		assertAt(b, 37, -3);

		// Only the width is set: the height still follows the children.
		HorizontalGroup line = new HorizontalGroup();
		line.setWidth(200);
		line.addActor(actor(10, 30));
		assertEquals(200, line.getWidth(), 0.001f);
		// The height follows the one 30-tall child.
		assertEquals(30, line.getHeight(), 0.001f);

		// wrapcontent overrides a set size.
		line.setWrapcontent(true);
		assertEquals(10, line.getWidth(), 0.001f);
	}
}
