/*
 * Builds the inner-pill (neidan) screen for one role: a 5×6 grid of 30 cells, a column of three
 * attribute rows, and a close button. In onCreate it reads the role's level, asks the server how
 * many cells are open, and puts an add-cell icon in the first unopened cell. Tapping that icon
 * checks the level bracket: it either shows a toast or opens NeidanAddCellDialog with the current
 * cell count and the price for that bracket. Tapping the first cell adds one to pillsused, and the
 * close button pops the screen.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;

public class RoleNeiDanScreen extends BaseScreen {

	private TextButton closeButton;
	private SkinFactory factory;
	private TextButton xidianButton;

	private int currentCells;
	/**
	 * One group per grid cell, indexed 0 to 29 in the order they are added to the 5×6 grid.
	 */
	Group[] group = new Group[30];
	Database db;
	private String strJueji = "";
	private String strLiliang = "";
	private String strFashu = "";
	/**
	 * Copied from currentRole.lev in onCreate; addCell reads it, so clicks depend on onCreate
	 * having run.
	 */
	private int level;
	/**
	 * The highest cell count allowed in the level bracket last tapped, e.g. 15 for levels 10 to
	 * 14.
	 */
	private int num;
	private RoleData currentRole;
	/**
	 * The price the bracket sets and showAddDialog passes on; it is 0 until the icon is tapped.
	 */
	private int cost;

	private int pillsused;

	public RoleNeiDanScreen(Game game, RoleData role) {
		super(game);
		this.currentRole = role;
	}

	private SingleClickListener xidian = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {

		}
	};
	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.pop();
		}
	};
	private SingleClickListener use = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
		}
	};

	private SingleClickListener addCell = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Levels fall into brackets of five, and each sets num and cost. Every bracket from
			// level 5 up refuses once currentCells reaches num: the >= 10 test matches the > n-1
			// tests. For example, level 12 gives num 15 and cost 50, so with 12 cells open the
			// dialog opens and with 15 a toast is shown. Levels 1 to 4 only ever show a toast, and
			// a level of 0 or 30 and above matches no case, so the tap does nothing.
			switch (level) {
			case 1:
			case 2:
			case 3:
			case 4:
				num = 5;
				cost = 0;
				ToastHelper.make().show("角色等级不足五级，不能开启新的单元格");
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				num = 10;
				cost = 30;
				if (currentCells >= 10) {
					ToastHelper.make().show("角色等级不足十级，不能开启新的单元格");
				} else {
					showAddDialog();
				}
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				num = 15;
				cost = 50;
				if (currentCells > 14) {
					ToastHelper.make().show("角色等级不足十五级，不能开启新的单元格");
				} else {
					showAddDialog();
				}

				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				num = 20;
				cost = 100;
				if (currentCells > 19) {
					ToastHelper.make().show("角色等级不足二十级，不能开启新的单元格");
				} else {
					showAddDialog();
				}
				break;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				num = 25;
				cost = 200;
				if (currentCells > 24) {
					ToastHelper.make().show("角色等级不足二十五级，不能开启新的单元格");
				} else {
					showAddDialog();
				}
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				num = 30;
				cost = 300;
				if (currentCells > 29) {
					ToastHelper.make().show("恭喜您！该角色已经开启了所有的单元格");
				} else {
					showAddDialog();
				}
				break;
			}
		}

	};

	/**
	 * Hands the dialog the cell count and cost as they stand when the icon is tapped.
	 */
	private void showAddDialog() {
		showDialog(new NeidanAddCellDialog(game, currentRole, currentCells,
				cost));
	}

	private SingleClickListener usepill = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			pillsused += 1;
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();

		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image bg = new Image(factory.getDrawable("p001"));
		bg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bg);
		Image back = new Image(factory.getDrawable("p026"));
		back.setPosition(13, 10);
		back.setSize(771, 456);
		stage.addActor(back);

		Label title = new Label("", factory.getStyle("default",LabelStyle.class));
		title.setPosition(348, 424);
		stage.addActor(title);

		Image backGround = new Image(factory.getDrawable("p039"));
		stage.addActor(backGround);
		backGround.setPosition(20, 13);
		backGround.setSize(757, 381);

		xidianButton = new TextButton(factory.getDrawable("p213"));
		xidianButton.setPosition(567, 20);
		xidianButton.addListener(xidian);
		stage.addActor(xidianButton);
		VerticalGroup v = new VerticalGroup();
		v.setSize(150, 230);
		v.setPosition(570, 130);
		HorizontalGroup h1 = new HorizontalGroup();
		Image attack = new Image(factory.getDrawable("p214"));
		LabelGroup name = new LabelGroup(strJueji);
		h1.setHeight(60);
		h1.addActor(attack);
		h1.addActor(name);
		HorizontalGroup h2 = new HorizontalGroup();
		Image liliang = new Image(factory.getDrawable("p215"));
		LabelGroup name2 = new LabelGroup(strLiliang);
		h2.addActor(liliang);
		h2.addActor(name2);
		h2.setHeight(60);

		HorizontalGroup h4 = new HorizontalGroup();
		Image fashu = new Image(factory.getDrawable("p216"));
		LabelGroup name4 = new LabelGroup(strFashu);
		h4.addActor(fashu);
		h4.addActor(name4);
		h4.setHeight(60);

		v.addActor(h1);
		v.addActor(h2);
		v.addActor(h4);

		stage.addActor(v);

		GridLayout g2 = new GridLayout(5, 6, 500, 360);
		stage.addActor(g2);
		g2.setCeilwidth(80);
		g2.setCeilheight(70);
		g2.setPosition(40, 30);

		// Each 70×70 cell holds a 65×65 image inset by 2.5 px on each side, which centres it; the
		// grid cells are 80×70, so columns get 10 px of spacing.
		for (int i = 0; i < 30; i++) {
			group[i] = new Group();
			group[i].setSize(70, 70);
			Image image = new Image(factory.getDrawable("p010"));
			image.setSize(65, 65);
			image.setPosition(2.5f, 2.5f);
			group[i].setBackground(factory.getDrawable("p012"));
			group[i].addActor(image);
			g2.add(group[i]);
		}

		db = SqliteHelper.getDatabase("xyxm.db");
		UserData.getInstance();
		level = currentRole.lev;

		// The opened cells are the count the server keeps; five are open from the start.
		currentCells = 5;
		try {
			// The result is cast to Integer; if the request times out, currentCells keeps the 5
			// set above.
			currentCells = (Integer) game.post("getCurrentcells", UserData.user_id);
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
		cost = 0;
		Image addCell = new Image(factory.getDrawable("p015i"));
		addCell.setSize(50, 50);
		// Centres the 50 px icon in a 70 px cell: (70 - 50) / 2 = 10 on each axis.
		addCell.setPosition((70 - addCell.getWidth()) / 2,
				(70 - addCell.getHeight()) / 2);
		// With 0-based cells, index currentCells is the first unopened one; Math.min keeps the
		// index in range when all 30 are open, so 30 maps to 29.
		group[Math.min(currentCells, 29)].addActor(addCell);
		// this.addCell refers to the listener field; the local Image named addCell hides it here.
		addCell.addListener(this.addCell);

		pillsused = 0;
		// The listener is attached once, to group[0], because pillsused is 0 here; later taps
		// increase pillsused but leave the listener on the first cell.
		group[pillsused].addListener(usepill);

		closeButton = new TextButton("", factory.getStyle("close",
				TextButtonStyle.class));
		closeButton.setPosition(732, 407);
		closeButton.addListener(close);
		stage.addActor(closeButton);
		addStage(stage);

	}

	@Override
	protected boolean onLoadResource(ResManager r) {
		super.onLoadResource(r);
		return false;
	}
}
