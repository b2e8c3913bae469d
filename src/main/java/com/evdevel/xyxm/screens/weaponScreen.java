/*
 * Builds a fixed-layout weapon panel on its own Stage inside onCreate: a 550 by 280 background, a
 * tab holding the weapon icon and name, an info box, a row of level, grade and attack labels, and
 * two text buttons. Every widget is placed at absolute coordinates, and children of a Group are
 * placed relative to that group. The icon group and the labels are kept in fields so other code
 * can change them after creation. The buttons are wired to SingleClickListener fields.
 * onLoadResource adds the UI texture atlas to the resource manager's load list.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class weaponScreen extends BaseScreen {
	/**
	 * Shared skin lookup for every widget built in onCreate; it is assigned at the start of
	 * onCreate and is null before that.
	 */
	private SkinFactory factory;
	/**
	 * Its background drawable shows the icon; as a child of the name tab, its position is measured
	 * from that tab's corner.
	 */
	private Group weaponIcon;// 武器图标
	private Label weaponName;// 武器名称
	private Label weaponInfo;// 武器信息
	private Label powerLabel;// 攻击力
	private Label pinjiLabel;// 品级
	private Label levelLabel;// 等级
	private TextButton changeWeaponButton;
	private TextButton levelButton;
	private TextButton closeButton;



	public weaponScreen(Game game) {
		super(game);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();

		// A single stage holds all widgets and is registered with the screen by addStage at the
		// end of onCreate.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);


		Image bgImage = new Image(factory.getDrawable("p011"));
		// All stage coordinates below fall inside this 550 by 280 area; for example the name tab
		// at y 145 with height 94 reaches y 239.
		bgImage.setSize(550, 280);
		stage.addActor(bgImage);

		// 武器名称栏
		Group weaponTabGroup  = new Group();
		weaponTabGroup.setPosition(25, 145);
		weaponTabGroup.setSize(240, 94);
		weaponTabGroup.setBackground(factory.getDrawable("p012"));
		// 武器图标
		weaponIcon = new Group();
		// At (9, 11) with size 69, the icon leaves 14 units above it in the 94-high tab.
		weaponIcon.setPosition(9,11);
		weaponIcon.setSize(69, 69);
		weaponIcon.setBackground(factory.getDrawable("p093"));
		weaponTabGroup.addActor(weaponIcon);
		// 名字
		weaponName = new Label("碎影青峰剑", factory.getStyle("default", LabelStyle.class));
		// x 80 starts the name just past the icon's right edge (9 + 69 = 78).
		weaponName.setPosition(80, 30);
		weaponTabGroup.addActor(weaponName);
		
		stage.addActor(weaponTabGroup);
		
		//武器信息
		Group weaponInfoGroup = new Group();
		// The info box spans x 283 to 513, beside the name tab, which spans 25 to 265.
		weaponInfoGroup.setPosition(283, 145);
		weaponInfoGroup.setSize(230, 94);
		weaponInfoGroup.setBackground(factory.getDrawable("p012"));
		// 武器介绍
		weaponInfo = new Label("label", factory.getStyle("default", LabelStyle.class));
		// y 64 puts the text near the top of the 94-high box.
		weaponInfo.setPosition(3, 64);
		weaponInfoGroup.addActor(weaponInfo);
		
		stage.addActor(weaponInfoGroup);
		

		// 攻击品级
		Group powerTabGroup  = new Group();
		// This row spans x 25 to 510 and y 85 to 125, below both upper boxes, which start at y
		// 145.
		powerTabGroup.setPosition(25, 85);
		powerTabGroup.setSize(485, 40);
		powerTabGroup.setBackground(factory.getDrawable("p012"));
		// 品级
		pinjiLabel = new Label("品级:", factory.getStyle("default", LabelStyle.class));
		// Left to right, the row reads level at x 11, grade at x 177 and attack at x 322.
		pinjiLabel.setPosition(177, 5);
		powerTabGroup.addActor(pinjiLabel);
        // 等级
		levelLabel = new Label("等级:", factory.getStyle("default", LabelStyle.class));
		levelLabel.setPosition(11, 5);
		powerTabGroup.addActor(levelLabel);
		// 攻击力
		powerLabel = new Label("攻击力:", factory.getStyle("default", LabelStyle.class));
		powerLabel.setPosition(322, 5);
		powerTabGroup.addActor(powerLabel);
		
		stage.addActor(powerTabGroup);
		
		
		// Both buttons sit on the stage itself at y 9, below the label row.
		changeWeaponButton = new TextButton("更换装备", factory.getStyle("default", TextButtonStyle.class));
		changeWeaponButton.setPosition(66, 9);
		changeWeaponButton.addListener(changeWeapon);
		stage.addActor(changeWeaponButton);
		
		levelButton = new TextButton("升级", factory.getStyle("default", TextButtonStyle.class));
		levelButton.setPosition(293, 9);
		levelButton.addListener(level);
		stage.addActor(levelButton);
		
		
		// Called only after every widget has been added to the stage.
		addStage(stage);
	}

	private SingleClickListener changeWeapon = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};
	private SingleClickListener level = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};
	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		resManager.loadRes("uiRes/ui.atlas", TextureAtlas.class);
		return false;
	}

}
