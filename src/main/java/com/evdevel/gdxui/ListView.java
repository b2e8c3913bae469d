package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A width x height window over the views of its Adapter, one per row from the top with spacing
 * between them, scrolled by dragging.
 */
public class ListView extends Group {
	protected final Group content = new Group();
	protected final float spacing;
	protected Adapter<?> adapter;
	private float scroll;

	public ListView(float width, float height, float spacing) {
		this.spacing = spacing;
		setSize(width, height);
		addActor(content);
		addListener(new InputListener() {
			private float last;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				last = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				scrollBy(y - last);
				last = y;
			}
		});
	}

	public void setAdapter(Adapter<?> adapter) {
		this.adapter = adapter;
		adapter.view = this;
		refresh();
	}

	/** Rebuilds every view from the adapter. */
	public void refresh() {
		content.clear();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			content.addActor(adapter.getView(i));
		layout();
	}

	/** Whether a view that would start at x of a row goes to the next row. */
	protected boolean newRow(float x, Actor view) {
		return true;
	}

	protected void layout() {
		SnapshotArray<Actor> views = content.getChildren();
		float[] top = new float[views.size];
		float x = 0, y = 0, row = 0;
		for (int i = 0; i < views.size; i++) {
			Actor a = views.get(i);
			if (i > 0 && newRow(x, a)) {
				y += row + spacing;
				x = row = 0;
			}
			a.setX(x);
			top[i] = y;
			x += a.getWidth() + spacing;
			row = Math.max(row, a.getHeight());
		}
		place(views, top, y + row);
	}

	/** Sets the content height and puts each view top[i] below the content's top. */
	protected void place(Array<Actor> views, float[] top, float height) {
		height = Math.max(getHeight(), height);
		content.setSize(getWidth(), height);
		for (int i = 0; i < views.size; i++)
			views.get(i).setY(height - top[i] - views.get(i).getHeight());
		scrollBy(0);
	}

	/** Moves the content up by dy, kept between its top and its bottom edge. */
	protected void scrollBy(float dy) {
		scroll = Math.max(0, Math.min(content.getHeight() - getHeight(), scroll + dy));
		content.setY(getHeight() - content.getHeight() + scroll);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		batch.flush();
		if (clipBegin(0, 0, getWidth(), getHeight())) {
			super.drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
