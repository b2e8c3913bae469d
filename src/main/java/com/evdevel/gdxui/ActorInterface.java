package com.evdevel.gdxui;

/**
 * A parent that lays its children out again when one of them changes size.
 */
public interface ActorInterface {
	void reSize();
}
