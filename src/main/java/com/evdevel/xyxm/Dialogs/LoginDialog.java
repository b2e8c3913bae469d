/*
 * Login dialog with username and password fields, login and register buttons, and a close image. A
 * login click validates the input, then LoginThread posts the request in the background and one
 * LoginCallback method decides the next screen. No roles leads to ChooseRoleScreen, a first login
 * to WarTeachScreen, and a full success loads UserData, stores the name and password with
 * game.save and opens Main. The register button swaps this dialog for a RegDialog on the current
 * screen. VGLogin is a second entry point that posts only the name to "vglogin".
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChooseRoleScreen;
import com.evdevel.xyxm.screens.Main;
import com.evdevel.xyxm.screens.WarTeachScreen;

public class LoginDialog extends Dialog {
	private EditView username;
	private EditView psw;
	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			hide();
		}
	};

	private Game game;

	/**
	 * Hides this dialog before showing the registration dialog, so only one of the two is open at
	 * a time.
	 */
	private SingleClickListener showreg = new SingleClickListener() {
		public void onClicked(InputEvent event, float x, float y) {
			hide();
			RegDialog regDialog = new RegDialog(game);
			game.getScreen().showDialog(regDialog);
		};
	};



	private SingleClickListener login = new SingleClickListener() {
		public void onClicked(InputEvent event, float x, float y) {
			// The name is trimmed but the password is not. The checks run in order (empty name,
			// name under 3 characters, password under 6) and a request is sent only when all of
			// them pass.
			final String name = username.getText().trim();
			final String password = psw.getText();
			if (name.length()==0) {
				ToastHelper.make().show("请输入用户名");
			} else if(name.length() <3){
				ToastHelper.make().show("用户名长度不能低于4");
			}else if(password.length() <6){
				ToastHelper.make().show("密码长度不能低于6");
			} else {
				
				// LoginThread posts these callbacks through Gdx.app.postRunnable, so the screen
				// changes below run on the application's render thread.
				login(name, password, game, new LoginCallback() {
					
					@Override
					public void success_noroles(JSONObject data) {
						game.setScreen(new ChooseRoleScreen(game, name));
					}
					
					@Override
					public void success(JSONObject data) {
						UserData.login(data);
						// Credentials are stored only after the server accepts them.
						game.save("name", name);
						game.save("psw", password);
						hide();
						game.setScreen(new Main(game));

					}
					
					@Override
					public void onFirstLogin() {
						game.setScreen(new WarTeachScreen(game, name));
					}
					
					@Override
					public void fail(JSONObject data) {
						
					}
				});
			}
		};
	};

	public LoginDialog(Game game) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.game = game;
		init();
	}

	private void init() {
		SkinFactory factory = SkinFactory.getSkinFactory();
		Group group = new Group();
		group.setSize(524, 296);

		Image head = new Image(factory.getDrawable("p982"));

		VerticalGroup userall = new VerticalGroup();
		userall.setSize(500, 350);
		userall.setMargin(20);
		group.addActor(userall);
		userall.setBackground(factory.getDrawable("p038"));

		HorizontalGroup userName = new HorizontalGroup();
		userName.setBackground(factory.getDrawable("p052"));
		userName.setSize(420, 60);

		Image username_i = new Image(factory.getDrawable("p984"));

		

		userName.addActor(username_i);
		// The field limits are 8 characters for the name and 16 for the password.
		username = new EditView("", Res.skin.res, game.keyBoardInterface);
		username.setBackground(factory.getDrawable("p119"));
		username.setHint("请输入用户名");
		username.setSize(300, 40);
		userName.addActor(username);
		username.setMaxLength(8);

		HorizontalGroup password = new HorizontalGroup();
		Image password_i = new Image(factory.getDrawable("p985"));
		password.addActor(password_i);
		password.setBackground(factory.getDrawable("p052"));
		password.setSize(420, 60);

		
		
		psw = new EditView("", Res.skin.res, game.keyBoardInterface);
		psw.setBackground(factory.getDrawable("p119"));
		psw.setHint("请输入密码");
		psw.setSize(300, 40);
		password.addActor(psw);
		
		psw.setMaxLength(16);
		psw.setPasswordMode(true);

		userall.addActor(head);
		userall.addActor(userName);
		userall.addActor(password);

		HorizontalGroup buttons = new HorizontalGroup();
		buttons.setMargin(20);
		TextButton login = new TextButton(factory.getDrawable("p049"), "blue");
		TextButton reg = new TextButton(factory.getDrawable("p048"), "blue");
		buttons.addActor(login);
		buttons.addActor(reg);

		userall.addActor(buttons);

		group.addActor(userall);
		Image close_i = new Image(factory.getDrawable("p022"));
		close_i.setPosition(460, 300);
		close_i.addListener(close);
		group.addActor(close_i);

		// Centers the 524x296 group on the screen, then moves it 50 pixels lower in y.
		group.setPosition((Gdx.graphics.getWidth() - group.getWidth()) / 2, (Gdx.graphics.getHeight() - group.getHeight()) / 2 - 50);
		
		addActor(group);
		reg.addListener(showreg);
		login.addListener(this.login);
	}
	
	
	/**
	 * Returns at once; the callback runs later, once the background request finishes.
	 */
	public static void login(final String username,final String password, final Game game,final LoginCallback callback){
		new LoginThread(username,password,game,callback).start();
	}
	
	public static interface	LoginCallback{
		public void success_noroles(JSONObject data);
		public void success(JSONObject data);
		public void onFirstLogin();
		public void fail(JSONObject data);
	}
	
	/**
	 * Unlike LoginThread, this sends no password. It treats any "first" key as a first login and
	 * calls the callback directly on the background thread instead of posting it. A timeout is
	 * only printed, and no callback is called.
	 */
	public static void VGLogin(final String name,final String password, final Game game,final LoginCallback callback){
		new Thread(){
			public void run() {
			
			JSONObject json = new JSONObject();
			try {
				json.put("name", name);
				try {
					JSONObject result = (JSONObject)game.post("vglogin",json);
					
					if (result.getBoolean("rs")) {//返回成功

						if(result.has("first")){
							callback.onFirstLogin();
							return;
						}
						
						if (result.has("error")) {
							callback.success_noroles(result);
							return;
						}

						callback.success(result);
						
					} else {
						callback.fail(result);
						ToastHelper.make().show(result.getString("error"));
					}
				}  catch (TimeroutException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				ToastHelper.make().show("登录失败，请重试");
			}
	
			};
		}.start();
		
	}
}
