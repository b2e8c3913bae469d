/*
 * Shows an image from its own atlas, a label, a button and a text input. It sends a "login"
 * request through the application's Game when created, and again each time it is reshown.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.PubRes;

public class MenuScreen extends BaseScreen implements ResManager.ResLoadListener {
	Stage stage;
	private Res<TextureAtlas> res;

	public MenuScreen(Game game) {
		super(game);
	}

	@Request("login")
	public void login(@Param("id") String id) {
		// Prints the received id with "ddd" appended; for example, "12" becomes "12ddd".
		System.out.println(id + "ddd");

	}

	@Override
	protected void onCreate() {
		super.onCreate();
		stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		// res is assigned in onLoadResource; if onCreate ran first, res would be null and this
		// line would throw.
		Image image = new Image(res.res.findRegion("b"));
		stage.addActor(image);
		addStage(stage);
		// A failing send is caught and printed, so the rest of the screen is still built.
		try {
			((com.evdevel.xyxm.Game) game).send("login", "12");
		} catch (Exception e) {
			e.printStackTrace();
		}

		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Clicking the image pushes a new Second screen on top of this one.
				game.push(new Second(game));
			}

		});
		
		addProcessor(stage);
		
		stage.addActor(new Label("dsadsadsa"));
		TextButton button = new TextButton("dsadsa");
		stage.addActor(button);

		EditView view = new EditView("", PubRes.skin,game.keyBoardInterface);
		view.setSize(200, 50);
		stage.addActor(view);
		
		
	}

	@Override
	protected boolean onLoadResource(ResManager publicResManager) {
		super.onLoadResource(publicResManager);
		res = publicResManager.loadRes("data/test.atlas", TextureAtlas.class);
		return true;
	}

	@Override
	protected void onReshow() {
		super.reShow();
		// Sends a different id from onCreate, "12ee", each time the screen is shown again.
		try {
			((com.evdevel.xyxm.Game) game).send("login", "12ee");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
