/*
 * Listener with one method, change, which receives an integer count.
 */
package com.evdevel.gdx.gui.interfaces;

public interface PageChangeLister {
	void change(int count);
}
