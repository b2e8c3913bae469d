/*
 * A libGDX button built only from the given style, nothing added.
 */
package com.evdevel.gdxui;

public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button {
	public Button(ButtonStyle style) {
		super(style);
	}
}
