/*
 * A single Skin shared through a static field.
 */
package com.evdevel.xyxm;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class PubRes {
	public static Skin skin;
}
