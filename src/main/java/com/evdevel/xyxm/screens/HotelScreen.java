/*
 * Lays out a recruitment panel on a 960x540 stage. The panel holds a background image, a framed
 * area, a header with a title label, a close button, and a ListView inside a list frame.
 * Everything is built once in onCreate, and the stage is registered after all actors are added.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

/**
 * 客栈招募
 */
public class HotelScreen extends BaseScreen {
	private SkinFactory factory;
	/**
	 * Created in onCreate; no rows are added to it in this screen.
	 */
	private ListView listView;
	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};

	public HotelScreen(Game game) {
		super(game);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		Stage ui = new Stage(960, 540, false);
		Image diantang = new Image(factory.getDrawable("p001"));
		diantang.setSize(800, 480);
		ui.addActor(diantang);

		Image dd = new Image(factory.getDrawable("p026"));
		dd.setPosition(20, 18);
		dd.setSize(760, 446);
		ui.addActor(dd);

		Group head = new Group();
		// The header sits 157 pixels below the stage top, so y = 540 - 157 = 383, and it spans x
		// from 270 to 532.
		head.setPosition(270, 540 - 157);
		head.setSize(262, 73);
		head.setBackground(factory.getDrawable("p085"));
		// The title text is placed by hand at (106, 29) inside the 262x73 header.
		Label t = new Label("\ufffd\ufffd\u057b", factory.getStyle("default", LabelStyle.class));
		t.setPosition(106, 29);
		head.addActor(t);
		ui.addActor(head);

		TextButton btClose = new TextButton("", factory.getStyle("close", TextButtonStyle.class));
		btClose.setPosition(731, 406);
		btClose.addListener(close);
		ui.addActor(btClose);

		// The frame at (30, 24), sized 738x360, is added before the list so the list draws on top.
		// The list at (32, 26), sized 734x354, leaves a 2-pixel border on the left, right and
		// bottom and a 4-pixel border on top.
		Image lb = new Image(factory.getDrawable("p039"));
		lb.setPosition(30, 24);
		lb.setSize(738, 360);
		ui.addActor(lb);

		listView = new ListView(734, 354, 10);
		listView.setPosition(32, 26);
		ui.addActor(listView);

		addStage(ui);
	}

	@Override
	protected boolean onLoadResource(ResManager rm) {
		// Returns false whatever the superclass load returns.
		super.onLoadResource(rm);

		return false;
	}

}
