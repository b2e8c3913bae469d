/*
 * add links each box back to the group; a click then calls select, which checks that box and
 * unchecks every other one.
 */
package com.evdevel.gameui;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one of its CheckBoxes checked.
 */
public class RadioGroup {
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();

	public void add(CheckBox box) {
		boxes.add(box);
		box.radioGroup = this;
	}

	/**
	 * Returns null when no box is checked.
	 */
	public CheckBox getSelect() {
		for (CheckBox box : boxes)
			if (box.isChecked())
				return box;
		return null;
	}

	void select(CheckBox selected) {
		for (CheckBox box : boxes)
			box.setChecked(box == selected);
	}
}
