/*
 * Menu dialog with three stacked image buttons, centered using Constant.ScreenWidth and
 * ScreenHeight. "backhome" hides the menu and asks the game for the login screen, "jixu" only
 * hides it, and "tuichu" exits the game.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.BaseDialog;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class MenuDialog extends BaseDialog{
	public MenuDialog(Game game) {
		init(game);
	}

	private void init(final Game game) {
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		VerticalGroup vg = new VerticalGroup();
		vg.setMargin(30);
		TextButton backHome = new TextButton();
		backHome.setWidth(180);
		backHome.setImageText(skinFactory.getDrawable("backhome"));
		vg.addActor(backHome);
		TextButton jixu = new TextButton();
		jixu.setWidth(180);
		jixu.setImageText(skinFactory.getDrawable("jixu"));
		vg.addActor(jixu);
		System.out.println(getWidth()+" "+getHeight());
		TextButton close = new TextButton();
		close.setWidth(180);
		close.setImageText(skinFactory.getDrawable("tuichu"));
		vg.addActor(close);
		
		// Computed after all three buttons are added, using vg's size at that point.
		vg.setPosition((Constant.ScreenWidth-vg.getWidth())/2, (Constant.ScreenHeight-vg.getHeight())/2);
		addActor(vg);
		
		backHome.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Hides the menu before switching screens; the cast requires game to be the
				// com.evdevel.xyxm.Game subclass, or it throws ClassCastException.
				hide();
				((com.evdevel.xyxm.Game)game).showLoginScreen();
			}
		});
		jixu.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		close.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Exits straight away without hiding the dialog first.
				game.exit();
			}
		});
	}

	
}
