package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 纵向布局: children stacked top to bottom, margin apart, placed by gravity (libGDX Align flags,
 * centred by default). An axis whose size is never set takes the children's size.
 */
public class VerticalGroup extends Group {
	public VerticalGroup() {
		orientation = VERTICAL;
	}

	public VerticalGroup(Drawable background) {
		super(background);
		orientation = VERTICAL;
	}

	public VerticalGroup(NinePatch background) {
		this(new NinePatchDrawable(background));
	}

	public VerticalGroup(TextureRegion background) {
		this(new TextureRegionDrawable(background));
	}

	/** Shows only the first count children; the rest are hidden until those before them go. */
	public void setMaxVisiablecount(int count) {
		maxVisible = count;
		arrange();
	}

	/** Adds the actor at the position it has, outside the column. */
	public void add(Actor actor) {
		addUnarranged(actor);
	}
}
