/*
 * A libGDX check box with label text and style, nothing added.
 */
package com.evdevel.gdxui;

public class CheckBox extends com.badlogic.gdx.scenes.scene2d.ui.CheckBox {
	public CheckBox(String text, CheckBoxStyle style) {
		super(text, style);
	}
}
