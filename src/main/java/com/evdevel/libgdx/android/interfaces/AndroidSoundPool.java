/*
 * Loads sound files from the Android assets into one android.media.SoundPool, keyed by their asset
 * path, and plays, pauses, stops and frees them by that key. Playback uses one shared volume
 * between 0 and 1. A key that never loaded is ignored by pause, stop and play.
 */
package com.evdevel.libgdx.android.interfaces;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;

import com.evdevel.resource.BaseSoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * The sound pool of the Android start: samples read from the app's assets into an
 * android.media.SoundPool.
 */
public class AndroidSoundPool extends BaseSoundPool {
	/**
	 * Read by load, so it must be set before the first load.
	 */
	public static AssetManager assets;
	private final android.media.SoundPool soundPool = new android.media.SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	private final Map<String, Sound> soundMap = new HashMap<String, Sound>();
	private float volume = 1f;

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public void load(String sound) {
		// A path already loaded is kept as it is, so loading it twice costs nothing.
		if (!soundMap.containsKey(sound)) {
			try {
				AssetFileDescriptor fd = assets.openFd(sound);
				try {
					soundMap.put(sound, new Sound(soundPool.load(fd, 1), soundPool));
				} finally {
					fd.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void load(String... sounds) {
		for (String s : sounds)
			load(s);
	}

	@Override
	public void pause(String keyName) {
		Sound sound = soundMap.get(keyName);
		if (sound != null)
			sound.pause();
	}

	@Override
	public com.badlogic.gdx.audio.Sound play(String keyName) {
		Sound sound = soundMap.get(keyName);
		if (sound != null)
			sound.play(volume);
		// Null when the key was never loaded or its load failed.
		return sound;
	}

	@Override
	public void setVolume(float volume) {
		// Clamped to 0..1, so 1.5 becomes 1; only later play calls use it.
		this.volume = Math.max(0, Math.min(1, volume));
	}

	@Override
	public void stop(String keyName) {
		Sound sound = soundMap.get(keyName);
		if (sound != null)
			sound.stop();
	}

	@Override
	public void unload() {
		for (Sound sound : soundMap.values())
			sound.dispose();
		soundMap.clear();
	}

	@Override
	public void unload(String sound) {
		Sound s = soundMap.remove(sound);
		if (s != null)
			s.dispose();
	}
}
