/*
 * Builds a registration form and checks the input when the button is clicked, then submits it
 * through regist. regist sends the request on its own thread and reports the result through
 * RegCallback. On success the click handler saves the name and the plain password with game.save,
 * hides the dialog and opens ChooseRoleScreen, passing the dialog's params on.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.Genkey;
import com.evdevel.utils.MinGanCi;
import com.evdevel.xyxm.screens.ChooseRoleScreen;

public class RegDialog extends UIDialog {
	/**
	 * Kept as fields so that the click listener can read the typed text long after onCreateContent
	 * has returned.
	 */
	private EditView username, psw1, psw2, email;
	public RegDialog(Game game, Object... params) {
		super(game, params);
	}

	@Override
	protected void onCreateContent(VerticalGroup vGroup, Object... params) {
		final SkinFactory factory = SkinFactory.getSkinFactory();
		
		vGroup.addActor(new Image(factory.getDrawable("p981")));
		vGroup.setMargin(10);
		HorizontalGroup hGroup1 = new HorizontalGroup();
		hGroup1.setBackground(factory.getDrawable("p052"));
		hGroup1.setSize(420f, 60f);
		hGroup1.addActor(new Image(factory.getDrawable("p984")));
		username = new EditView("", Res.skin.res,game.keyBoardInterface);
		username.setBackground(factory.getDrawable("p119"));
		username.setHint("请输入用户名");
		username.setSize(300, 40);
		hGroup1.addActor(username);
		username.setMaxLength(8);//用户名最多输入8个字
		HorizontalGroup hGroup2 = new HorizontalGroup();
		hGroup2.addActor(new Image(factory.getDrawable("p985")));
		hGroup2.setBackground(factory.getDrawable("p052"));
		hGroup2.setSize(420f, 60);

		psw1 = new EditView("", Res.skin.res,game.keyBoardInterface);
		psw1.setBackground(factory.getDrawable("p119"));
		psw1.setHint("请输入密码");
		psw1.setSize(300, 40);
		hGroup2.addActor(psw1);
		psw1.setMaxLength(16);//密码最多16字节
		psw1.setPasswordMode(true);
		
		HorizontalGroup hGroup3 = new HorizontalGroup();
		hGroup3.addActor(new Image(factory.getDrawable("p986")));
		hGroup3.setBackground(factory.getDrawable("p052"));
		hGroup3.setSize(420f, 60f);
		psw2 = new EditView("", Res.skin.res,game.keyBoardInterface);
		psw2.setBackground(factory.getDrawable("p119"));
		psw2.setHint("请再次输入密码");
		psw2.setSize(300, 40);
		hGroup3.addActor(psw2);
		psw2.setMaxLength(16);//密码最多16字节
		psw2.setPasswordMode(true);
		
		HorizontalGroup hGroup4 = new HorizontalGroup();
		hGroup4.addActor(new Image(factory.getDrawable("p063")));
		hGroup4.setGravity(5);
		hGroup4.setWidth(420f);
		email = new EditView("", Res.skin.res,game.keyBoardInterface);
		email.setHint("请输入您的邮箱");
		email.setSize(300, 40);
		hGroup4.addActor(email);
		email.setMaxLength(32);
		
		TextButton button = new TextButton(factory.getDrawable("p048"), "blue");
		vGroup.addActor(hGroup1);
		vGroup.addActor(hGroup2);
		vGroup.addActor(hGroup3);
		vGroup.addActor(button);
		
		// The checks run in a fixed order, and the first one that fails shows a toast and stops:
		// empty name, sensitive word, name shorter than 3, passwords that differ, password shorter
		// than 6. For example, name "ab" with two matching passwords "123456" stops at the name
		// length check, and nothing is sent.
		button.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				final String name = username.getText().trim();
				// The passwords are not trimmed, so spaces count toward the six-character minimum
				// and must match exactly between the two fields.
				final String p1 = psw1.getText();
				final String p2 = psw2.getText();
				if (name.trim().length()==0) {
					ToastHelper.make().show("请输入用户名");
				} else if(MinGanCi.isMinGan(name.trim())){
					ToastHelper.make().show("含有敏感词,请重新输入!");
				}else if(name.length()<3){
					ToastHelper.make().show("用户名长度不能低于4");
				}else if (!p1.equals(p2)) {
					ToastHelper.make().show("两次密码不一致");
				}else if(p1.length()<6){
					ToastHelper.make().show("密码长度不能低于6");
				}else {
					regist(name, p1,game, new RegCallback() {
						
						// Runs through Gdx.app.postRunnable, so the screen change happens on the
						// render thread rather than on the worker thread.
						@Override
						public void onSuccess() {
							game.save("name", name);
							game.save("psw", p1);
							hide();
							game.setScreen(new ChooseRoleScreen(game, name, params));
						}
						
						@Override
						public void onFail() {
							
						}
					});
				}
			}
		});
		
		
	}
	/**
	 * Puts the name and the result of Genkey.getSign on the password (never the raw password) into
	 * a JSON object and posts it as "reg" from a new thread. A reply of 1 queues onSuccess on the
	 * render thread. Any other reply calls onFail directly on the worker thread, then shows "name
	 * taken" for 2 or a general failure for anything else.
	 */
	public static void regist(final String name,final String psw,final Game game,final RegCallback callback) {
		new Thread() {
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("name", name);
					object.put("psw", Genkey.getSign(psw));
					try {
						Integer i =(Integer) game.post("reg", object);
						if(i==1)
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									callback.onSuccess();
								}
							});
						else {
							callback.onFail();
							if(i==2)
								ToastHelper.make().show("用户名已被占用");
							else
								ToastHelper.make().show("注册失败");
						}
							
					} catch (TimeroutException e) {
						// On a timeout only the stack trace is printed: no callback runs and no
						// toast is shown.
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Any other exception, such as a JSON error or a reply that is not an Integer,
					// prints the trace and shows the failure toast without calling either
					// callback.
					e.printStackTrace();
					ToastHelper.make().show("注册失败");
				}

			}
		}.start();
	}
	/**
	 * Receives the outcome of regist; onSuccess is invoked on the render thread, while onFail is
	 * invoked on the worker thread.
	 */
	public static interface RegCallback
	{
		void onSuccess();
		void onFail();
	}

}
