/*
 * Objects that check their own collisions and move by frame time.
 */
package com.evdevel.xyxm.GameActor;

public interface CollisionObject {
	public void hitTest();

	public boolean move(float delta);
}
