/*
 * Base of the sound pools; newInstance creates whichever subclass cls names through its
 * no-argument constructor and hands it the ResManager.
 */
package com.evdevel.resource;

import com.badlogic.gdx.audio.Sound;

/**
 * 声音管理器 base. newInstance builds cls: the desktop SoundPool unless the Android start sets its
 * own pool.
 */
public abstract class BaseSoundPool {
	/**
	 * Replace before calling newInstance to get another pool.
	 */
	public static Class<? extends BaseSoundPool> cls = SoundPool.class;
	protected ResManager manager;

	public static BaseSoundPool newInstance(ResManager manager) {
		try {
			BaseSoundPool pool = cls.getDeclaredConstructor().newInstance();
			// Set after construction, so constructors see it as null; any failure comes back
			// wrapped in a RuntimeException.
			pool.manager = manager;
			return pool;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public abstract float getVolume();

	public abstract void load(String sound);

	public abstract void load(String... sounds);

	public abstract void pause(String keyName);

	public abstract Sound play(String keyName);

	public abstract void setVolume(float volume);

	public abstract void stop(String keyName);

	public abstract void unload();

	public abstract void unload(String sound);
}
