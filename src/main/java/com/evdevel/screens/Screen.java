package com.evdevel.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Stage;

/**
 * A screen that Game shows, stacks and focuses. Dialog stages take input from it with
 * requsetDialogFocus and give it back with cancelDialogFocus.
 */
public interface Screen {
	void show();

	void hide();

	void render(float delta);

	void resize(int width, int height);

	void pause();

	void resume();

	void dispose();

	/** Called instead of show when the screen comes back from the stack. */
	void reShow();

	boolean onKeyDown(int keyCode);

	InputMultiplexer getInputMultiplexer();

	void requsetFocus();

	void requsetDialogFocus(Stage dialog);

	void cancelDialogFocus(Stage dialog);

	void showDialog(Dialog dialog);

	void showDialogT(Dialog dialog);

	void updateAccount();
}
