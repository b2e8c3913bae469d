/*
 * Builds the title screen and routes the player into the game from it. The buttons shown depend on
 * whether the game holds a VG session id. Their listeners start the tutorial screen, open the
 * login or register dialog, or resume with saved credentials. Credential login and VG session
 * login both go through LoginDialog and route the same way: a first login goes to WarTeachScreen,
 * a success goes to Main after UserData.login, and an account without roles goes to
 * ChooseRoleScreen. A successful login stores values under the keys name and psw, and the continue
 * button reads them back later.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.interfaces.VGLoginCallback;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.LoginDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.RegDialog;
import com.evdevel.xyxm.UserDatas.UserData;

public class EvdevelLoginScreen extends BaseScreen {
	/**
	 * Starts a fresh game by going straight to the tutorial screen, with no login step.
	 */
	private SingleClickListener newGame = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.setScreen(new WarTeachScreen(game));
		}
	};
	/**
	 * Continue button: reuses the values stored by an earlier successful login. Both must be
	 * present and non-empty; otherwise a toast asks the player to log in with an account.
	 */
	private SingleClickListener jixu = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			String name = game.get("name");
			String psw = game.get("psw");
			if (name != null && name.length() > 0 && psw != null && psw.length() > 0) {
				login(psw, name);
			} else {
				ToastHelper.make().show("当前没有记录,请输入账号登录");
			}
		}
	};
	int index = 0;
	private SingleClickListener login = new SingleClickListener(0) {
		private boolean clickable = true;

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			LoginDialog dialog = new LoginDialog(game);
			showDialog(dialog);

		}
	};
	private SkinFactory factory;

	/**
	 * Receives the result of the VG platform login. A fast login falls back to the ordinary name
	 * and password login below.
	 */
	private VGLoginCallback callback = new VGLoginCallback() {
		@Override
		public void onLoginSucess(final String sid, final String psw) {
			// Exchanges the VG session id for a game login. The sid also serves as the player name
			// passed to the tutorial and role-choice screens.
			LoginDialog.VGLogin(sid, psw, game, new LoginDialog.LoginCallback() {
				@Override
				public void onFirstLogin() {
					game.setScreen(new WarTeachScreen(game, sid));
				}

				@Override
				public void fail(JSONObject data) {
				}

				@Override
				public void success(JSONObject data) {
					game.save("name", sid);
					game.save("psw", sid);
					UserData.login(data);
					game.setScreen(new Main(game));
				}

				@Override
				public void success_noroles(JSONObject data) {
					game.setScreen(new ChooseRoleScreen(game, sid));
				}
			});
		}

		@Override
		public void onFastLogin(String name, String psw, int ulid) {
			login(psw, name);
		}
	};
	private SingleClickListener register = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			RegDialog dialog = new RegDialog(game);
			showDialog(dialog);
		}
	};
	/**
	 * Wraps an icon image in a horizontal group that uses the bgname drawable as its background.
	 * It reads factory, so it can only run after onCreate has set it.
	 */
	private Actor createButton(String bgname,String icon){
		HorizontalGroup bt = new HorizontalGroup(factory.getDrawable(bgname));
		Image image = new Image(factory.getDrawable(icon));
		bt.addActor(image);
		return bt;
	}

	public EvdevelLoginScreen(Game game) {
		super(game);
	}

	/**
	 * 普通登陆
	 */
	private void login(final String psw, final String name) {
		// Ordinary login. Name and psw are persisted only on a full success, so a role-less login
		// or a failure leaves the earlier continue data unchanged; the fail handler is a no-op.
		LoginDialog.login(name, psw, game, new LoginDialog.LoginCallback() {

			@Override
			public void onFirstLogin() {
				game.setScreen(new WarTeachScreen(game, name));
			}

			@Override
			public void success(JSONObject data) {
				game.save("name", name);
				game.save("psw", psw);
				UserData.login(data);
				game.setScreen(new Main(game));
			}

			@Override
			public void success_noroles(JSONObject data) {
				game.setScreen(new ChooseRoleScreen(game, name));
			}

			@Override
			public void fail(JSONObject data) {
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// The stage uses the constant screen size and is registered both as an input processor and
		// as a drawn stage.
		Stage ui = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image main = new Image(factory.getDrawable("main"));
		ui.addActor(main);
		this.addProcessor(ui);
		addStage(ui);
		Image title = new Image(factory.getDrawable("title222"));
		// Anchors the title's top-right corner at (790, 470).
		title.setPosition(790 - title.getWidth(), 470 - title.getHeight());
		ui.addActor(title);

		VerticalGroup btgroup = new VerticalGroup();
		btgroup.setMargin(40);
		Actor continueButton = createButton("bt02", "bt04");
		Actor loginButton = createButton("bt05", "lg");
		Actor registerButton = createButton("bt05", "rg");
		Actor newGameButton = createButton("bt02", "bt03");
		HorizontalGroup accountRow = new HorizontalGroup();
		accountRow.setMargin(40);
		
		accountRow.addActor(loginButton);
		// With a VG session id the menu offers continue, login and register; without one it offers
		// new game and login only.
		if(game.getVGSid()!=null){
			btgroup.addActor(continueButton);
			accountRow.addActor(registerButton);
		}else{
			btgroup.addActor(newGameButton);
		}
		btgroup.addActor(accountRow);
		
		// Centres the button column under the title horizontally, and vertically within the bottom
		// 260 pixels. For example, a group 100 pixels tall gets y = (260 - 100) / 2 = 80.
		btgroup.setX(title.getX() + (title.getWidth() - btgroup.getWidth()) / 2);
		btgroup.setY((260 - btgroup.getHeight()) / 2);
		ui.addActor(btgroup);
		// Listeners go on all four buttons, including the two that the branch above did not place.
		newGameButton.addListener(newGame);
		loginButton.addListener(login);
		registerButton.addListener(register);
		continueButton.addListener(jixu);
		game.connect("");
		Game.playMusic(LoadingScreen.login_music.res, false);
	}

	@Override
	protected void onKeyBack() {
		// The back key asks for confirmation, and only confirming exits the game.
		MessageDialog dialog = new MessageDialog(game, "是否退出游戏?") {
			@Override
			protected void onSub(Dialog dialog) {
				game.exit();
			}
		};
		showDialog(dialog);
	}

	@Override
	protected boolean onLoadResource(ResManager rm) {
		// Returns false whatever the superclass load returns.
		super.onLoadResource(rm);
		return false;
	}

}
