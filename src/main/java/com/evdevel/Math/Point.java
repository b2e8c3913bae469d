/*
 * A mutable pair of float coordinates; the no-argument constructor leaves both at zero.
 */
package com.evdevel.Math;

public class Point {
	public float x, y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
