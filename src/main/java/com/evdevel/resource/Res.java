package com.evdevel.resource;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A handle ResManager returns for a queued asset; res is filled once loading completes.
 */
public class Res<T> {
	/** The default skin, loaded by LoadingScreen. */
	public static Res<Skin> skin;
	public T res;
	public Class<T> type;
}
