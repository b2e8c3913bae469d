package com.evdevel.interfaces;

/**
 * An actor drawn in depth order: the lower its y, the nearer it is.
 */
public interface Orderable {
	float getOderY();
}
