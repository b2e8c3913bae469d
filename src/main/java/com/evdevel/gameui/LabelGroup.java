package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Label;

/**
 * A Label in a Group, so that it scales with setScale and can have a background. It takes the size
 * of its text; with wrap on it keeps its width and takes the height of the wrapped text.
 */
public class LabelGroup extends Group {
	final Label label;
	private boolean wrap;

	public LabelGroup(String text) {
		this(new Label(text));
	}

	public LabelGroup(String text, LabelStyle style) {
		this(new Label(text, style));
	}

	public LabelGroup(String text, String styleName) {
		this(new Label(text, styleName));
	}

	public LabelGroup(String text, Color color) {
		this(new Label(text, color));
	}

	private LabelGroup(Label label) {
		this.label = label;
		addActor(label);
		fit();
	}

	void fit() {
		if (wrap)
			setHeight(label.getPrefHeight());
		else
			setSize(label.getPrefWidth(), label.getPrefHeight());
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		if (label != null)
			label.setSize(getWidth(), getHeight());
	}

	public void setText(String text) {
		label.setText(text);
		fit();
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		label.setWrap(wrap);
		fit();
	}

	public void setAlignment(int align) {
		label.setAlignment(align);
	}

	public void setFontScale(float scale) {
		label.setFontScale(scale);
		fit();
	}

	public void setFontColor(Color color) {
		LabelStyle style = new LabelStyle(label.getStyle());
		style.fontColor = color;
		label.setStyle(style);
	}

	/** Tints the text as well. */
	@Override
	public void setColor(Color color) {
		super.setColor(color);
		if (label != null)
			label.setColor(color);
	}
}
