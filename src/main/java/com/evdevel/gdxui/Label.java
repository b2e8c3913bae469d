package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

/**
 * A Label whose styles come from the default skin (Res.skin) unless given.
 */
public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label {
	public Label(String text) {
		super(text, Res.skin.res);
	}

	public Label(String text, LabelStyle style) {
		super(text, style);
	}

	/** The default style in the given colour. */
	public Label(String text, Color color) {
		super(text, colored(color));
	}

	/** A style found by name in any registered skin, e.g. "num". */
	public Label(String text, String styleName) {
		super(text, SkinFactory.getSkinFactory().getStyle(styleName, LabelStyle.class));
	}

	public Label(String text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	private static LabelStyle colored(Color color) {
		LabelStyle style = new LabelStyle(Res.skin.res.get(LabelStyle.class));
		style.fontColor = color;
		return style;
	}
}
