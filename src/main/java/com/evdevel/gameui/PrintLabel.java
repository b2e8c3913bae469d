/*
 * A LabelGroup that reveals its text one character every speed seconds. setText sizes the group
 * for the full text through the parent class, then blanks the label. act then shows the first
 * time/speed characters and calls the callback once, when the whole text is out.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A LabelGroup sized for its whole text that prints it one character each speed seconds, then
 * calls its PrintCallback.
 */
public class PrintLabel extends LabelGroup {
	public interface PrintCallback {
		void onEnd(PrintLabel label);
	}

	private String text = "";
	private int count;
	private float speed = 0.05f, time;
	private PrintCallback callback;

	public PrintLabel(String text) {
		super("");
		setText(text);
	}

	public PrintLabel(String text, Skin skin) {
		super("", skin.get(LabelStyle.class));
		setText(text);
	}

	@Override
	public void setText(String text) {
		this.text = text;
		count = 0;
		time = 0;
		super.setText(text);
		// Blanking the label only after sizing the group keeps the group at the size of the full
		// text while the text prints.
		label.setText("");
	}

	public void setCallback(PrintCallback callback) {
		this.callback = callback;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// An empty text is already complete, so nothing prints and the callback is never called.
		if (count < text.length()) {
			time += delta;
			// For example, speed 0.05 and time 0.12 give n = 2; a long frame can reveal several
			// characters at once.
			int n = (int) Math.min(text.length(), time / speed);
			if (n > count) {
				count = n;
				label.setText(text.substring(0, n));
				if (n == text.length() && callback != null)
					callback.onEnd(this);
			}
		}
	}
}
