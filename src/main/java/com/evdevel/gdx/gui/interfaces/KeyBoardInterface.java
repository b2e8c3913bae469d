package com.evdevel.gdx.gui.interfaces;

/**
 * The platform's soft keyboard, given to Game at start.
 */
public interface KeyBoardInterface {
	void show(boolean flag);

	/** Opens the keyboard on editable, which then receives every change. */
	void show(Editable editable);

	String getValue();

	void setValue(String value);

	void setHit(String hint);

	void setPassword(boolean password);
}
