/*
 * Four click states, declared as a plain enum with no fields or methods.
 */
package com.define;

public enum ClickState {
	DISABLE, NONE, SELECT, MOVE
}
