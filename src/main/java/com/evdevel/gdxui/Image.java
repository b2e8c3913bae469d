/*
 * A libGDX image that passes its clicks to one OnClickListener.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.OnClickListener;

public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	private OnClickListener onClickListener;

	public Image(Drawable drawable) {
		super(drawable);
	}

	public Image(TextureRegion region) {
		super(region);
	}

	/** Each click goes to the listener last set. */
	public void setOnClickListener(OnClickListener listener) {
		// Only a call made while no listener is set adds a ClickListener; later calls just replace
		// the listener it reads.
		if (onClickListener == null) {
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClickListener.onClick(Image.this);
				}
			});
		}
		onClickListener = listener;
	}
}
