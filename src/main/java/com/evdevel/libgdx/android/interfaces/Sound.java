/*
 * Wraps one sample loaded into an Android SoundPool as a libGDX Sound. Each play or loop starts a
 * stream and records its id through track, which keeps only the 16 most recent ids. pause, resume
 * and stop without an id act on the tracked streams, and stop also forgets them. Pitch and pan
 * arguments are ignored.
 */
package com.evdevel.libgdx.android.interfaces;

import android.media.SoundPool;

import com.badlogic.gdx.utils.IntArray;

public class Sound implements com.badlogic.gdx.audio.Sound{
	private int id;

	private SoundPool soundPool;

	private final IntArray streamIds = new IntArray();

	/**
	 * Bounded history: at 16 ids the oldest is dropped, so after 17 plays streams 2 to 17 are
	 * tracked.
	 */
	private long track(int streamId) {
		if (streamIds.size == 16)
			streamIds.removeIndex(0);
		streamIds.add(streamId);
		return streamId;
	}

	public Sound(int id, SoundPool pool){
		this.id = id;
		this.soundPool = pool;
	}

	@Override
	public void dispose() {
		soundPool.unload(id);
	}

	@Override
	public long loop() {
		// A loop count of -1 repeats until the stream is stopped; priority is 1 and the rate is 1.
		return track(soundPool.play(id, 1, 1, 1, -1, 1));
	}

	@Override
	public long loop(float volume) {
		return track(soundPool.play(id, volume, volume, 1, -1, 1));
	}

	@Override
	public long loop(float volume, float pitch, float pan) {
		return loop(volume);
	}

	public void pause() {
		for (int i = 0; i < streamIds.size; i++)
			soundPool.pause(streamIds.get(i));
	}

	@Override
	public void resume() {
		for (int i = 0; i < streamIds.size; i++)
			soundPool.resume(streamIds.get(i));
	}

	@Override
	public void pause(long soundId) {
		// The long id is narrowed back to the int stream id that SoundPool returned.
		soundPool.pause((int) soundId);
	}

	@Override
	public void resume(long soundId) {
		soundPool.resume((int) soundId);
	}

	@Override
	public long play() {
		return track(soundPool.play(id, 1, 1, 1, 0, 1));
	}

	@Override
	public long play(float volume) {

		return track(soundPool.play(id, volume, volume, 1, 0, 1));
	}

	@Override
	public long play(float volume, float pitch, float pan) {
		return track(soundPool.play(id, volume, volume, 1, 0, 1));
	}

	@Override
	public void setLooping(long soundId, boolean looping) {
		// SoundPool takes -1 for endless repeat and 0 for a single play.
		soundPool.setLoop((int) soundId, looping ? -1 : 0);
	}

	@Override
	public void setPan(long soundId, float pan, float volume) {

	}

	@Override
	public void setPitch(long soundId, float pitch) {

	}

	@Override
	public void setPriority(long soundId, int priority) {
		soundPool.setPriority((int) soundId, priority);
	}

	@Override
	public void setVolume(long soundId, float volume) {
		soundPool.setVolume((int) soundId, volume, volume);
	}

	@Override
	public void stop() {
		for (int i = 0; i < streamIds.size; i++)
			soundPool.stop(streamIds.get(i));
		// Clearing the list starts a fresh history for later plays.
		streamIds.clear();
	}

	@Override
	public void stop(long soundId) {
		soundPool.stop((int) soundId);
	}

}
