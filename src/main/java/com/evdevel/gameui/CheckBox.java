package com.evdevel.gameui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A box showing off or on, carrying an object. A click checks it when it is in a RadioGroup and
 * toggles it otherwise.
 */
public class CheckBox extends Image {
	private final Drawable off, on;
	private boolean checked;
	private Object object;
	RadioGroup radioGroup;
	CheckBoxGroup checkGroup;

	public CheckBox(Drawable off, Drawable on) {
		super(off);
		this.off = off;
		this.on = on;
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (radioGroup != null)
					radioGroup.select(CheckBox.this);
				else
					setChecked(!checked);
				if (checkGroup != null)
					checkGroup.changed();
			}
		});
	}

	boolean isChecked() {
		return checked;
	}

	void setChecked(boolean checked) {
		this.checked = checked;
		setDrawable(checked ? on : off);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
