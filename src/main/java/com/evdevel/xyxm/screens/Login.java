/*
 * Builds a fixed-coordinate screen layout from named drawables and styles supplied by the shared
 * SkinFactory. onCreate creates a Stage sized to Constant.ScreenWidth by Constant.ScreenHeight. It
 * adds a nested background, a framed image with a label on top, a row of eight icons, a text input
 * and a column of ten check boxes, then hands the stage to addStage and addProcessor.
 * onLoadResource requests two atlases on the public manager and keeps the handle of the first one.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.evdevel.gdxui.ButtonGroup;
import com.evdevel.gdxui.CheckBox;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.EditView.EditViewStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class Login extends BaseScreen {
	private SkinFactory factory;
	private Res<TextureAtlas> res_fbg;

	public Login(Game game) {
		super(game);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// <Stage>
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		ButtonGroup buttonGroup = new ButtonGroup();
		// The button group gets a fixed 64 by 64 size and goes onto the stage at its default
		// position, before any other actor.
		buttonGroup.setSize(64.0F, 64.0F);
		stage.addActor(buttonGroup);
		// <Group>
		Group group = new Group();
		// The outer group covers the whole screen, so its background spans the full stage.
		group.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		group.setBackground(factory.getDrawable("p001"));
		// <Group>
		Group group_1 = new Group();
		// With offset 27,32 and size 750 by 400, the frame reaches x 777 and y 432 on the stage.
		group_1.setPosition(27.0F, 32.0F);
		group_1.setSize(750.0F, 400.0F);
		group_1.setBackground(factory.getDrawable("p127"));
		// <Image>
		Image image = new Image(factory.getDrawable("p365"));
		// These coordinates are relative to group_1: 13.3 + 730 = 743.3 and 23.8 + 328 = 351.8, so
		// the image stays inside the 750 by 400 frame.
		image.setPosition(13.3F, 23.8F);
		image.setSize(730.0F, 328.0F);
		group_1.addActor(image);

		// The children are attached before the group goes on the stage, so the whole background
		// tree joins the stage in one call.
		group.addActor(group_1);
		stage.addActor(group);
		// <Image>
		Image image_1 = new Image(factory.getDrawable("p124"));
		image_1.setPosition(327.2F, 56.4F);
		image_1.setSize(165.0F, 73.0F);
		stage.addActor(image_1);
		// <Label>
		Label label = new Label("dddd",factory.getStyle("default", LabelStyle.class));
		// The point 375.1,69.6 falls inside image_1, whose area runs from x 327.2 to 492.2 and
		// from y 56.4 to 129.4, so the label sits over that image.
		label.setPosition(375.1F, 69.6F);
		stage.addActor(label);
		// <HorizontalGroup>
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setPosition(122.6F, 235.2F);
		// Eight 64-wide icons take 512 of the 547 units of width, leaving 35 to spare; the icons
		// below are given sizes only and no positions of their own.
		horizontalGroup.setSize(547.0F, 110.1F);
		// <Image>
		Image image_2 = new Image(factory.getDrawable(""));
		image_2.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_2);
		// <Image>
		Image image_3 = new Image(factory.getDrawable(""));
		image_3.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_3);
		// <Image>
		Image image_4 = new Image(factory.getDrawable(""));
		image_4.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_4);
		// <Image>
		Image image_5 = new Image(factory.getDrawable(""));
		image_5.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_5);
		// <Image>
		Image image_6 = new Image(factory.getDrawable(""));
		image_6.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_6);
		// <Image>
		Image image_7 = new Image(factory.getDrawable(""));
		image_7.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_7);
		// <Image>
		Image image_8 = new Image(factory.getDrawable(""));
		image_8.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_8);
		// <Image>
		Image image_9 = new Image(factory.getDrawable(""));
		image_9.setSize(64.0F, 64.0F);
		horizontalGroup.addActor(image_9);

		stage.addActor(horizontalGroup);
		// <EditView>
		EditView editView = new EditView("", factory.getStyle("default", EditViewStyle.class),Game.getGame().keyBoardInterface);
		editView.setPosition(159.1F, 175.4F);
		editView.setSize(80.0F, 44.0F);
		stage.addActor(editView);

		VerticalGroup verticalGroup = new VerticalGroup();
		verticalGroup.setPosition(396.5F, 142.8F);
		// The ten check boxes below share one default style and get no size or position of their
		// own; only this 115 by 325 column is placed.
		verticalGroup.setSize(115.0F, 325.0F);
		// <CheckBox>
		CheckBox checkBox = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox);
		// <CheckBox>
		CheckBox checkBox_1 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_1);
		// <CheckBox>
		CheckBox checkBox_2 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_2);
		// <CheckBox>
		CheckBox checkBox_3 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_3);
		// <CheckBox>
		CheckBox checkBox_4 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_4);
		// <CheckBox>
		CheckBox checkBox_5 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_5);
		// <CheckBox>
		CheckBox checkBox_6 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_6);
		// <CheckBox>
		CheckBox checkBox_7 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_7);
		// <CheckBox>
		CheckBox checkBox_8 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_8);
		// <CheckBox>
		CheckBox checkBox_9 = new CheckBox("checkbox", factory.getStyle("default", CheckBoxStyle.class));
		verticalGroup.addActor(checkBox_9);
		
		
		stage.addActor(verticalGroup);
		// addStage and addProcessor are called last, once the whole actor tree is built and
		// attached.
		addStage(stage);
		addProcessor(stage);
	}
	@Override
	protected boolean onLoadResource(ResManager publicResManager) {
		super.onLoadResource(publicResManager);
		// Only the first atlas handle is kept, in res_fbg; ui.atlas is requested on the manager
		// without keeping its handle.
		res_fbg = publicResManager.loadRes("war/fbg.atlas",TextureAtlas.class);
		publicResManager.loadRes("ui.atlas", TextureAtlas.class);
		return true;
	}
}
