/*
 * Checks that EditView.next and hasNext follow where the fields sit on screen, across nested
 * groups, and not the order they were added in. next(false) goes down and next(true) goes up. A
 * hidden field is passed over.
 */
package com.evdevel.gdxui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

public class EditViewTest {
	private EditView field(Group parent, float x, float y) {
		EditView view = new EditView("", new EditView.EditViewStyle(), null);
		view.setPosition(x, y);
		parent.addActor(view);
		return view;
	}

	@Test
	public void nextFollowsScreenOrderAcrossGroups() {
		Group root = new Group(), row = new Group();
		row.setPosition(0, 100);
		root.addActor(row);
		// Created out of screen order: password (y 185) before name (y 227).
		EditView password = field(root, 130, 185);
		// Its own y of 127 plus the row's 100 puts it at 227, the top.
		EditView name = field(row, 131, 127);
		EditView email = field(root, 131, 93);
		EditView hidden = field(root, 0, 0);
		hidden.setVisible(false);

		// Going down: name, then password, then email.
		assertSame(password, name.next(false));
		assertSame(email, password.next(false));
		assertSame(password, email.next(true));
		assertTrue(password.hasNext(true));
		// email is the lowest visible field. hidden, at y 0, is skipped, so nothing follows it,
		// and nothing lies above name either.
		assertFalse(email.hasNext(false));
		assertNull(name.next(true));
	}
}
