package com.evdevel.xyxm.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.evdevel.resource.SkinFactory;

/**
 * The game's selectable item: the box of the skin's default CheckBoxStyle.
 */
public class CheckBox extends com.evdevel.gameui.CheckBox {

	public CheckBox() {
		this(SkinFactory.getSkinFactory().getStyle("default", CheckBoxStyle.class));
	}

	private CheckBox(CheckBoxStyle style) {
		super(style.checkboxOff, style.checkboxOn);
	}
}
