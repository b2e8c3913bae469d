/*
 * Receives a click, given the actor that was clicked.
 */
package com.evdevel.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface OnClickListener {
	void onClick(Actor actor);
}
