package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 横向布局: children side by side, left to right, margin apart, placed by gravity (libGDX Align
 * flags, centred by default). An axis whose size is never set, or both axes with wrapcontent,
 * take the children's size.
 */
public class HorizontalGroup extends Group {
	public HorizontalGroup() {
		orientation = HORIZONTAL;
	}

	public HorizontalGroup(Drawable background) {
		super(background);
		orientation = HORIZONTAL;
	}

	public HorizontalGroup(TextureRegion background) {
		this(new TextureRegionDrawable(background));
	}

	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
		arrange();
	}

	public void setOffx(float offx) {
		this.offx = offx;
		arrange();
	}

	/** Adds the actor at the position it has, outside the row. */
	public void superAddActor(Actor actor) {
		addUnarranged(actor);
	}
}
