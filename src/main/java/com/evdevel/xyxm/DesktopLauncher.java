package com.evdevel.xyxm;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evdevel.interfaces.DesktopUserInfoSaver;

/**
 * The desktop start: the game in an 800x480 window; its one optional argument is the VesionName
 * (evdevel when none). The desktop SoundPool is BaseSoundPool's default; billing is a stand-in.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "xyxm";
		config.width = Constant.ScreenWidth;
		config.height = Constant.ScreenHeight;
		VesionName vesionName = args.length > 0 ? VesionName.valueOf(args[0]) : VesionName.evdevel;
		new LwjglApplication(new Game(new DesktopKeyBoard(), vesionName) {
			@Override
			public void create() {
				// DesktopUserInfoSaver reads its file through Gdx.files, which exists from here on.
				setUserInfoInterface(new DesktopUserInfoSaver());
				super.create();
			}

			@Override
			public void doBilling(String payCode, String passwd) {
				DesktopBilling.order(payCode, passwd);
			}
		}, config);
	}
}
