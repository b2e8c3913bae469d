package com.evdevel.interfaces;

/**
 * Keeps the player's saved values (name, psw...) between runs.
 */
public interface UserInfoInterface {
	/** Returns null when nothing is saved under key. */
	String get(String key);

	void save(String key, String value);
}
