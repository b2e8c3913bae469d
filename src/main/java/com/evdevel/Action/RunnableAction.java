package com.evdevel.Action;

/**
 * A scene2d RunnableAction built with its runnable.
 */
public class RunnableAction extends com.badlogic.gdx.scenes.scene2d.actions.RunnableAction {
	public RunnableAction(Runnable runnable) {
		setRunnable(runnable);
	}
}
