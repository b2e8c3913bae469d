/*
 * Builds the game's entry screen: a background, a title image in the top-right corner, and a
 * button column whose top button depends on whether game.getVGSid() returns a value. Clicks open
 * the login or register dialog, start the teaching screen, or resume with stored credentials.
 * Stored-credential and fast-login paths both go through login(), whose callback picks the next
 * screen from the server reply: role choice, the first-login teaching screen, or Main after saving
 * credentials and loading UserData. The factory field is set in onCreate, so createButton only
 * works after that point.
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

public class XTDMLoginScreen extends BaseScreen {
	/**
	 * Null until onCreate assigns it; createButton reads it, so buttons cannot be built earlier.
	 */
	private SkinFactory factory;

	private SingleClickListener newGame = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.setScreen(new WarTeachScreen(game));
		}
	};

	// 继续游戏
	private SingleClickListener jixu = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// These keys are written by the success callbacks after a previous login, so they are
			// only present once the user has logged in successfully.
			String username = game.get("name");
			String password = game.get("psw");
			if (username != null && username.length() > 0 && password != null && password.length() > 0) {
				// login takes the password first and the name second, so the argument order here
				// is deliberate.
				login(password, username);
			} else {
				ToastHelper.make().show("当前没有记录,请输入账号登录");
			}
		}
	};

	
	 int  index= 0;
	private SingleClickListener login = new SingleClickListener(0) {
		private boolean clickable = true;
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			LoginDialog dialog = new LoginDialog(game);
			showDialog(dialog);
		}
	};

	/**
	 * Handles results from the VG login: a full login goes through LoginDialog.VGLogin with the
	 * sid and token, while a fast login reuses the normal login() path.
	 */
	private VGLoginCallback callback = new VGLoginCallback() {

		@Override
		public void onLoginSucess(final String sid, String _token) {
			// The sid is passed on as the account identifier to the role-choice and teaching
			// screens, in the same way login() passes the user name.
			LoginDialog.VGLogin(sid, _token, game, new LoginDialog.LoginCallback() {
				
				@Override
				public void success_noroles(JSONObject jsonObject) {
					game.setScreen(new ChooseRoleScreen(game,sid));
				}
				
				@Override
				public void success(JSONObject jsonObject) {
					// 登录成功
					game.save("name", sid);
					game.save("psw", sid);
					UserData.login(jsonObject);
					game.setScreen(new Main(game));
				}
				
				@Override
				public void onFirstLogin() {
					game.setScreen(new WarTeachScreen(game, sid));
				}
				
				@Override
				public void fail(JSONObject jsonObject) {
				}
			});
		}

		@Override
		public void onFastLogin(String username, String Password, int type) {
			// 快速登录成功
			login(Password, username);
		}
	};

	private SingleClickListener register = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			RegDialog dialog = new RegDialog(game);
			showDialog(dialog);
		}
	};

	public XTDMLoginScreen(Game game) {
		super(game);
	}

	/**
	 * Stacks an Image of the second drawable inside a group drawn with the first; for example,
	 * login ("bt05","lg") and register ("bt05","rg") share the bt05 backing and differ only in the
	 * inner image.
	 */
	private Actor createButton(String up,String down){
		HorizontalGroup group = new HorizontalGroup(factory.getDrawable(up));
		group.addActor(new Image(factory.getDrawable(down)));
		return group;
	}

	/**
	 * A failed login leaves the screen as it is. On success the name and password are saved before
	 * UserData.login and the switch to Main, so the continue button can use them on a later visit.
	 */
	private void login(final String password, final String name) {
		LoginDialog.login(name, password, game, new LoginDialog.LoginCallback() {

			@Override
			public void fail(JSONObject jsonObject) {
			}

			@Override
			public void onFirstLogin() {
				game.setScreen(new WarTeachScreen(game, name));
			}

			@Override
			public void success(JSONObject jsonObject) {
				// 登录成功
				game.save("name", name);
				game.save("psw", password);
				UserData.login(jsonObject);
				game.setScreen(new Main(game));
			}

			@Override
			public void success_noroles(JSONObject jsonObject) {
				game.setScreen(new ChooseRoleScreen(game, name));
			}
		});
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();


		Stage uiStage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		//背景图
		uiStage.addActor(new Image(factory.getDrawable("main")));
		// Registering the stage as an input processor is what lets the button listeners receive
		// clicks.
		addProcessor(uiStage);
		addStage(uiStage);

		Image title01 = new Image(factory.getDrawable("title01"));
		// Places the title at the top-right corner with a 10-pixel margin on each side.
		title01.setPosition(Constant.ScreenWidth - 10 - title01.getWidth(), Constant.ScreenHeight - 10 - title01.getHeight());
		uiStage.addActor(title01);
		
		VerticalGroup group = new VerticalGroup();
		group.setMargin(40);
		
		Actor jixubut =createButton("bt02", "bt04");
		Actor loginbut = createButton("bt05","lg");
		Actor regbut = createButton("bt05","rg");
		Actor newgamebut = createButton("bt02","bt03");
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setMargin(40);
		// Only one of the two top buttons is added to the stage, although all four buttons get
		// listeners further down.
		if(game.getVGSid() != null){
			group.addActor(jixubut);
		}else{
			group.addActor(newgamebut);
		}
		horizontalGroup.addActor(loginbut);
		horizontalGroup.addActor(regbut);
		group.addActor(horizontalGroup);
		// Centres the column under the title; e.g. a title at x 550 with width 400 and a group
		// width of 300 gives x = 550 + 50 = 600.
		group.setX(title01.getX()+(title01.getWidth()-group.getWidth())/2);
		// Centres the column vertically within the bottom 260 pixels; a group height of 180 gives
		// y = 40.
		group.setY((260f-group.getHeight()) / 2f);
		uiStage.addActor(group);
		

		// 绑定点击
		newgamebut.addListener(newGame);
		loginbut.addListener(login);
		regbut.addListener(register);
		jixubut.addListener(jixu);
		//连接服务器
		game.connect("");
		Game.playMusic(LoadingScreen.login_music.res, false);

	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		return false;
	}

	@Override
	protected void onKeyBack() {
		// Asks for confirmation first; the game only exits when the dialog's onSub runs.
		showDialog(new MessageDialog(game,"是否退出游戏?"){

			@Override
			protected void onSub(Dialog dialog) {
				game.exit();
			}
			
		});
	}

	

}
