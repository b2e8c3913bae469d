package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/**
 * Items and the view of each for a ListView or GridView, which rebuilds its views when items are
 * added or replaced.
 */
public abstract class Adapter<T> {
	public List<T> items = new ArrayList<T>();
	ListView view;

	public T getItem(int position) {
		return items.get(position);
	}

	public void addItem(T item) {
		items.add(item);
		changed();
	}

	public void setItems(List<T> items) {
		this.items = items;
		changed();
	}

	public int getCount() {
		return items.size();
	}

	public abstract Actor getView(int position);

	private void changed() {
		if (view != null)
			view.refresh();
	}
}
