package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Actors in cells of ceilwidth x ceilheight, cols to a row from the top left, each centred in its
 * cell; at least rows rows (-1: as many as the items need), scrolled when they pass the height.
 */
public class GridLayout extends ListView {
	private final int rows, cols;
	private final Array<Actor> items = new Array<Actor>();
	private float ceilwidth, ceilheight;

	public GridLayout(int rows, int cols, float width, float height) {
		super(width, height, 0);
		this.rows = rows;
		this.cols = cols;
		ceilwidth = width / cols;
		ceilheight = rows > 0 ? height / rows : ceilwidth;
	}

	public void add(Actor actor) {
		items.add(actor);
		content.addActor(actor);
		layout();
	}

	public void clearLayout() {
		items.clear();
		content.clear();
		layout();
	}

	/** Lays the items out again by their index, e.g. after some were removed from getItems(). */
	public void notifyDataSetChanged() {
		layout();
	}

	public Array<Actor> getItems() {
		return items;
	}

	public void setCeilwidth(float ceilwidth) {
		this.ceilwidth = ceilwidth;
		layout();
	}

	public void setCeilheight(float ceilheight) {
		this.ceilheight = ceilheight;
		layout();
	}

	@Override
	protected void layout() {
		float[] top = new float[items.size];
		for (int i = 0; i < items.size; i++) {
			Actor a = items.get(i);
			a.setX(i % cols * ceilwidth + (ceilwidth - a.getWidth()) / 2);
			top[i] = i / cols * ceilheight + (ceilheight - a.getHeight()) / 2;
		}
		place(items, top, Math.max(rows, (items.size + cols - 1) / cols) * ceilheight);
	}
}
