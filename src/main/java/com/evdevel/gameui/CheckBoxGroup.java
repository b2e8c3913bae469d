/*
 * Groups CheckBoxes that toggle independently and tells one listener whether any of them is
 * checked. add links each box back to this group, so the box's click handler calls changed.
 * clearSelect unchecks every box and then reports once.
 */
package com.evdevel.gameui;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckBoxes toggled freely; the listener hears after each change whether any is checked.
 */
public class CheckBoxGroup {
	public interface CheckGroupListener {
		void onChanged(boolean checked);
	}

	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
	private CheckGroupListener listener;

	public void add(CheckBox box) {
		boxes.add(box);
		box.checkGroup = this;
	}

	/**
	 * Builds a new list on each call, in add order; it is empty when no box is checked.
	 */
	public List<CheckBox> getSelect() {
		List<CheckBox> selected = new ArrayList<CheckBox>();
		for (CheckBox box : boxes)
			if (box.isChecked())
				selected.add(box);
		return selected;
	}

	public void clearSelect() {
		for (CheckBox box : boxes)
			box.setChecked(false);
		changed();
	}

	public void setListener(CheckGroupListener listener) {
		this.listener = listener;
	}

	void changed() {
		if (listener != null)
			listener.onChanged(!getSelect().isEmpty());
	}
}
