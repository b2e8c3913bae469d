package com.evdevel.gdx.gui.interfaces;

/**
 * A text field the soft keyboard edits: it reads the field's settings and commits every change
 * back to it.
 */
public interface Editable {
	String getValue();

	boolean isPassWord();

	int getMaxLength();

	/** Whether a field follows this one (or comes before it when up is true). */
	boolean hasNext(boolean up);

	String getHint();

	/** Moves the focus to the following field (or the one before when up is true); null if none. */
	Editable next(boolean up);

	void commit(String value);
}
