package com.evdevel.Screen.Transitions;

/**
 * Covers the screen before Game swaps screens and uncovers it afterwards.
 */
public abstract class BaseTransition {
	/** Hides the current screen, then runs run. */
	public abstract void hidden(Runnable run);

	/** Reveals the screen, then runs run. */
	public abstract void show(Runnable run);
}
