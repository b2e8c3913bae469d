package com.evdevel.utils;

/**
 * A direction or offset, normalised in place by norml.
 */
public class Vector2 {
	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Scales to length 1; a zero vector stays zero. */
	public Vector2 norml() {
		float len = length();
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}
}
