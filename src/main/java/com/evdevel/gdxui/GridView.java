package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A ListView that puts views side by side while they fit its width.
 */
public class GridView extends ListView {

	public GridView(float width, float height, float spacing) {
		super(width, height, spacing);
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}

	@Override
	protected boolean newRow(float x, Actor view) {
		return x + view.getWidth() > getWidth();
	}
}
