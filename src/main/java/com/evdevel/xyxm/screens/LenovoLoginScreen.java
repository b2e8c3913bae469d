/*
 * Builds the login menu screen: a background, a title, two button groups and two scrolling button
 * rows share one stage, and two arrow images page whichever scroll row is visible. The loctiongame
 * button asks the server whether a user exists, then either registers a random account or starts a
 * fast login through the game. Fast login, the number-login button and the platform callback all
 * end in a LoginDialog call. That call's callback picks the next screen: Main after a full login,
 * ChooseRoleScreen when there are no roles, WarTeachScreen on first login.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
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
import com.evdevel.xyxm.ui.ScrollGroup;

import java.security.SecureRandom;

public class LenovoLoginScreen extends BaseScreen {//登陆页面
	public LenovoLoginScreen(Game game) {
	super(game);
}

	/**
	 * denglugroup and dengluSc form the pair shown first; jixuGroup and jixuSc start hidden, and
	 * returnBtn switches back to the denglu pair.
	 */
	Group jixuGroup, denglugroup;
	ScrollGroup dengluSc, jixuSc;
	public Image jiantou1, jiantou2;
	private SkinFactory factory;
	Stage stage1;
	int index = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		factory = SkinFactory.getSkinFactory();

		stage1 = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image main = new Image(factory.getDrawable("main1"));
		
		stage1.addActor(main);

		Image title = new Image(factory.getDrawable("title222"));

		title.setPosition((stage1.getWidth() - title.getWidth()) / 2, 220);
		stage1.addActor(title);
		// set() must run after these four containers exist, because it fills them and creates
		// jiantou1 and jiantou2, which are added to the stage below.
		denglugroup = new Group();
		jixuGroup = new Group();
		dengluSc = new ScrollGroup();
		jixuSc = new ScrollGroup();
		jixuSc.setVisible(false);
		set();
		stage1.addActor(denglugroup);
		// Both groups get the same position, so only one of them is meant to be visible at a time.
		denglugroup.setPosition((stage1.getWidth() - title.getWidth()) / 2 - 120, title.getOriginY() - 50);
		jixuGroup.setPosition((stage1.getWidth() - title.getWidth()) / 2 - 120, title.getOriginY() - 50);
		stage1.addActor(jixuGroup);
		stage1.addActor(jiantou1);
		// jiantou2 is wrapped in a group of its own size with the origin at its centre, so the 180
		// degree rotation flips the arrow in place before it is moved to (620, 110).
		Group cc = new Group();
		cc.setSize(jiantou2.getWidth(), jiantou2.getHeight());
		cc.addActor(jiantou2);
		cc.setOrigin(cc.getWidth() / 2,  cc.getHeight() / 2);
		cc.setRotation(180);
		cc.setPosition(620, 110);
		stage1.addActor(cc);

		// stage1 must be registered as an input processor, or none of the click listeners added in
		// set() would receive events.
		addProcessor(stage1);
		addStage(stage1);
		game.connect("");
		Game.playMusic(LoadingScreen.login_music.res,false);
	}

	/**
	 * str1 is the background drawable of the button and str2 an image added on top of it as its
	 * only child.
	 */
	private HorizontalGroup createButton(String str1, String str2){
		HorizontalGroup button = new HorizontalGroup(factory.getDrawable(str1));
		button.addActor(new Image(factory.getDrawable(str2)));
		return button;
	}

	/**
	 * 随机产生count位字符串
	 * count表示用户名的长度
	 */
	public static String genRandomNum(int count){
		// The alphabet has 36 characters and rand.nextInt(36) returns 0 to 35, so each pass
		// appends one character and i counts appended characters; count 6 yields six characters,
		// and a count of 0 or less yields an empty string.
		int number=0 ;
		char[] str = {
				'a','b','c','d','e','f','g','h',
				'i','j','k','l','m','n',
				'o','p','q','r','s',
				't','u','v','w','x',
				'y','z','0','1','2',
				'3','4','5','6','7',
				'8','9'};

		StringBuffer sb=new StringBuffer();
		SecureRandom rand=new SecureRandom();
		for (int i=0;i<count ;) {
			// 生成随机数，取绝对值，防止生成负数，
			number=Math.abs(rand.nextInt(str.length));
			if(number < str.length && number >= 0){
				sb.append(str[number]);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Random account names are 6 characters and random passwords (below) are 9.
	 */
	private static String getUserName(){
		return genRandomNum(6);
	}

	private static String getUserPwd(){
		return genRandomNum(9);
	}

	/**
	 * clickable blocks repeated taps until game.onLogin runs the Runnable passed to it; if that
	 * Runnable is never run, this button stays inactive.
	 */
	private SingleClickListener login = new SingleClickListener(0) {
		private boolean clickable = true;

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if(clickable){
				clickable = false;
				game.onLogin(new Runnable() {
					@Override
					public void run() {
						clickable = true;
					}
				},callback);
			}
		}
	};

	private VGLoginCallback callback = new VGLoginCallback() {

		// The platform login result is checked through LoginDialog.VGLogin, and the callback
		// routes to a screen by outcome; fail does nothing, so the menu stays up.
		@Override
		public void onLoginSucess(final String sid, final String pwd) {
			LoginDialog.VGLogin(sid, pwd, game, new LoginDialog.LoginCallback() {

				@Override
				public void success_noroles(JSONObject json) {
					game.setScreen(new ChooseRoleScreen(game,sid));
				}

				@Override
				public void success(JSONObject json) {
					game.save("name", sid);
					game.save("psw", sid);
					UserData.login(json);
					game.setScreen(new Main(game));
				}

				@Override
				public void onFirstLogin() {
					game.setScreen(new WarTeachScreen(game,sid));
				}

				@Override
				public void fail(JSONObject json) {
				}
			});
		}

		// i == 0 logs in with the stored name and password (login takes the password first); i ==
		// 1 goes through onLoginSucess with name as both arguments; any other value is ignored.
		@Override
		public void onFastLogin(final String name, final String psw, int i) {
			if(i==0)
				LenovoLoginScreen.this.login(psw, name);
			else if(i==1)	{
				onLoginSucess(name, name);
			}
		}
	};

	/**
	 * On success the name and password are saved before UserData.login reads the JSON and Main is
	 * shown; an empty fail keeps the current screen.
	 */
	private void login(String pwd,String name) {
			LoginDialog.login(name, pwd, game, new LoginDialog.LoginCallback() {
				@Override
				public void success_noroles(JSONObject json) {
					game.setScreen(new ChooseRoleScreen(game,name));
				}

				@Override
				public void success(JSONObject json) {
					game.save("name", name);
					game.save("psw", pwd);
					UserData.login(json);

					game.setScreen(new Main(game));
				}

				@Override
				public void onFirstLogin() {
					game.setScreen(new WarTeachScreen(game, name));
				}

				@Override
				public void fail(JSONObject json) {
				}
			});

	}

	// 创建界面
	public void set() {
		// Eleven buttons are built from a background drawable and a label drawable each; the same
		// background names are reused across buttons.
		Actor fastlogin = createButton("p963", "p969");
		Actor loctiongame = createButton("p964", "p967");
		Actor mainreg = createButton("p966", "p978");
		Actor numberreg = createButton("p965", "p977");
		Actor numberlogin = createButton("p966", "p976");

		Actor moregame = createButton("p965", "p972");
		Actor help = createButton("p966", "p973");
		Actor about = createButton("p965", "p974");
		Actor set = createButton("p965", "p975");
		Actor exit = createButton("p963", "p968");
		Actor returnBtn = createButton("p963", "p970");
		
		dengluSc.setMargin(90);
		jixuSc.setMargin(90);
		dengluSc.setPosition(140, 120);
		jixuSc.setPosition(140, 120);
		// Every button is centred on x = 400 using fastlogin's width, with rows at y = 240 and y =
		// 100.
		fastlogin.setPosition(400 - fastlogin.getWidth() * 0.5f, 240);
		returnBtn.setPosition(400 - fastlogin.getWidth() * 0.5f, 100);
		jixuGroup.addActor(fastlogin);
		jixuGroup.addActor(returnBtn);
		jixuSc.addActor(mainreg);
		jixuSc.addActor(numberreg);
		jixuSc.addActor(numberlogin);
		jixuSc.setNum(2);
		jixuGroup.setVisible(false);
		loctiongame.setPosition(400 - fastlogin.getWidth() * 0.5f, 240);
		exit.setPosition(400 - fastlogin.getWidth() * 0.5f, 100);
		denglugroup.addActor(loctiongame);
		denglugroup.addActor(exit);
		dengluSc.addActor(help);
		dengluSc.addActor(about);
		dengluSc.addActor(set);
		dengluSc.setNum(2);
		
		jiantou1=new Image((factory.getDrawable("p980")));
		jiantou2=new Image((factory.getDrawable("p979")));
		jiantou1.setPosition(100, 110);

		jiantou1.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The arrows page the denglu row when it is visible and only otherwise the jixu
				// row.
				if (dengluSc.isVisible())
					dengluSc.left();
				else if (jixuSc.isVisible())
					jixuSc.left();
			}
		});
		jiantou2.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if (dengluSc.isVisible())
					dengluSc.right();
				else if (jixuSc.isVisible())
					jixuSc.right();
			}
		});

		loctiongame.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				try {
					// If the server reports no "user", a random account is registered; otherwise
					// fast login starts with the shared callback. A timeout or JSON error only
					// prints a stack trace, so the click has no visible effect.
					JSONObject json = (JSONObject) game.post("hasUser", true);
					if(!json.getBoolean("user"))
						QuickRegist.quickregist(getUserName(), getUserPwd(), game);
					else
						game.onFastLogin(callback);
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		help.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
					game.push(new helpScreen(game));
			}
		});
		about.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.push(new AboutgameScreen(game));
			}
		});
		set.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The settings dialog is shown on the stage returned by getUpstage rather than
				// through showDialog.
				new SettingsDialog(game).show(getUpstage());
			}
		});
		moregame.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.moregame();
			}
		});
		exit.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Confirming the dialog exits the game; dismissing it leaves the menu unchanged.
				MessageDialog md = new MessageDialog(game, "是否退出游戏?"){
					@Override
					protected void onSub(Dialog dialog) {
						game.exit();
					}
				};
				showDialog(md);
			}
		});
		fastlogin.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				game.onFastLogin(callback);
			}
		});
		mainreg.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				RegDialog rd = new RegDialog(game);
				showDialog(rd);
			}
		});
		
		numberreg.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				QuickRegist.quickregist(getUserName(), getUserPwd(), game);
			}
		});
		numberlogin.addListener(login);

		returnBtn.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Restores the first pair and hides the second, the only switch between the two
				// pairs shown here.
				denglugroup.setVisible(true);
				jixuGroup.setVisible(false);
				dengluSc.setVisible(true);
				jixuSc.setVisible(false);
			}
		});
		// layout runs after all children are added, so each row can place the buttons it now
		// holds.
		dengluSc.layout();
		jixuSc.layout();
		stage1.addActor(dengluSc);
		stage1.addActor(jixuSc);
	}

	@Override
	protected void onKeyBack() {
		// The back key opens the same exit confirmation as the exit button.
		MessageDialog md = new MessageDialog(game, "是否退出游戏?"){
			@Override
			protected void onSub(Dialog dialog) {
				game.exit();
			}
		};
		showDialog(md);
	}
	@Override
	protected boolean onLoadResource(ResManager manager) {
		// Runs the base loader, then returns false whatever it reported.
		super.onLoadResource(manager);
		return false;
	}
}
