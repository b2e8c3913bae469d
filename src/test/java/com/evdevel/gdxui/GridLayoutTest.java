/*
 * Tests ListView, GridView and GridLayout. Each adapter change rebuilds the content from the top
 * down. GridLayout centres each actor in a cell worked out from its index, and the content grows
 * as rows are added. After a removal, notifyDataSetChanged lays the rest out again, and
 * clearLayout brings the height back to the view's own.
 */
package com.evdevel.gdxui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class GridLayoutTest {

	private static Actor box(float w, float h) {
		Actor a = new Actor();
		a.setSize(w, h);
		return a;
	}

	@Test
	public void adapterChangesRebuildTheListFromTheTop() {
		ListView list = new ListView(300, 100, 10);
		Adapter<String> adapter = new Adapter<String>() {
			@Override
			public Actor getView(int position) {
				Actor a = box(200, 40);
				a.setName(getItem(position));
				return a;
			}
		};
		adapter.addItem("a");
		list.setAdapter(adapter);
		adapter.addItem("b");
		assertEquals(2, list.content.getChildren().size);
		// The first 40-tall item sits at the top, 100 - 40 = 60. The second is 10 lower: 60 - 10 -
		// 40 = 10.
		assertEquals(60, list.content.getChildren().get(0).getY(), 0);
		assertEquals(10, list.content.getChildren().get(1).getY(), 0);
		adapter.setItems(Arrays.asList("c", "d", "e"));
		Actor last = list.content.getChildren().get(2);
		assertEquals("e", last.getName());
		// Three items: 3 × 40 + 2 × 10 = 140.
		assertEquals(140, list.content.getHeight(), 0);
		assertEquals(0, last.getY(), 0);
		// Content taller than the 100 view sits top-aligned at 100 - 140 = -40.
		assertEquals(-40, list.content.getY(), 0);
		list.scrollBy(100);
		// The scroll stops at 0 instead of going on to 60.
		assertEquals(0, list.content.getY(), 0);

		GridView grid = new GridView(450, 100, 10);
		grid.setAdapter(adapter);
		Actor second = grid.content.getChildren().get(1), third = grid.content.getChildren().get(2);
		// 200 + 10: two 200-wide items fit across 450, a third would not.
		assertEquals(210, second.getX(), 0);
		assertEquals(60, second.getY(), 0);
		// The third item wraps to a second row at x 0.
		assertEquals(0, third.getX(), 0);
		assertEquals(10, third.getY(), 0);
	}

	@Test
	public void cellsFollowTheItemIndex() {
		// Cells are 100 by 40 and there are two per row.
		GridLayout layout = new GridLayout(-1, 2, 200, 100);
		layout.setCeilwidth(100);
		layout.setCeilheight(40);
		Actor a = box(80, 20), b = box(80, 20), c = box(60, 30);
		layout.add(a);
		layout.add(b);
		layout.add(c);
		// a is centred in cell 0: (100 - 80) / 2 = 10, and y = 100 - 40 + (40 - 20) / 2 = 70.
		assertEquals(10, a.getX(), 0);
		assertEquals(70, a.getY(), 0);
		assertEquals(110, b.getX(), 0);
		assertEquals(20, c.getX(), 0);
		// c is in row 2: x = (100 - 60) / 2 = 20, y = 100 - 80 + (40 - 30) / 2 = 25.
		assertEquals(25, c.getY(), 0);
		layout.add(box(10, 10));
		layout.add(box(10, 10));
		// Five items make three rows of 40, so the height grows past 100 to 120 and c moves up to
		// 120 - 80 + 5 = 45.
		assertEquals(120, layout.content.getHeight(), 0);
		assertEquals(45, c.getY(), 0);

		layout.getItems().removeIndex(0).remove();
		layout.notifyDataSetChanged();
		assertEquals(10, b.getX(), 0);
		// b is now cell 0 at x 10, and c is cell 1 at 100 + 20.
		assertEquals(120, c.getX(), 0);
		assertEquals(4, layout.content.getChildren().size);
		layout.clearLayout();
		assertEquals(0, layout.content.getChildren().size);
		// The height falls back to the view's 100, not to 0.
		assertEquals(100, layout.content.getHeight(), 0);
	}
}
