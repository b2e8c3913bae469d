package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.interfaces.SingleClickListener;

/**
 * A click that repeats while held: after 0.5 s down, onClicked runs every 0.1 s (with a null
 * event) until release. A press that repeated does not click again on release.
 */
public abstract class LongPressListener extends SingleClickListener {
	private float held;
	private boolean repeated;
	private final Action repeat = new Action() {
		@Override
		public boolean act(float delta) {
			if (!isPressed())
				return true;
			held += delta;
			if (held >= 0.5f) {
				held -= 0.1f;
				repeated = true;
				onClicked(null, 0, 0);
			}
			return false;
		}
	};

	public LongPressListener(int button) {
		super(button);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		boolean down = super.touchDown(event, x, y, pointer, button);
		if (down) {
			held = 0;
			repeated = false;
			if (repeat.getActor() == null)
				event.getListenerActor().addAction(repeat);
		}
		return down;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!repeated)
			super.clicked(event, x, y);
	}
}
