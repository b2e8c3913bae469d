/*
 * An image, by default the "paopao" drawable, with its origin at its centre so rotation and
 * scaling turn around the middle.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class Paopao extends Image  {

	public Paopao() {
		this(SkinFactory.getSkinFactory().getDrawable("paopao"));
	}

	public Paopao(Drawable drawable) {
		super(drawable);
		setOrigin(getWidth()/2,getHeight()/2);

	}

}
