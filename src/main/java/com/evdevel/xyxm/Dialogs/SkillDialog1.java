/*
 * Shows a skill's details without any upgrade action: icon in a framed slot, name in orange,
 * level, one label per attribute string and a wrapped description, plus an image that closes the
 * dialog. The constructor keeps only the skill; its game, index, role and listener arguments are
 * accepted but not stored. init builds the whole actor tree once, and the outer panel has no
 * drawable of its own, so the visible background comes from the 500x274 content group inside it.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.screens.ChangeEquipmentScreen;

import java.util.ArrayList;
import java.util.List;

public class SkillDialog1 extends Dialog{
	private Group dialog;
	private SkinFactory factory;
	private Label nameLabel;
	private LabelGroup levlabel,deslabel;
	private Group imageGroup;
	private List<LabelGroup> lg = new ArrayList<LabelGroup>();

	private SkillData data;
	public SkillDialog1(SkillData data,Game game, int index, RoleData roleData,ChangeEquipmentScreen.EquipListener listener) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.data = data;
		// A failure in init is only printed, leaving the dialog with the actors added so far.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	private void init() throws Exception {
		factory = SkinFactory.getSkinFactory();
		// Built without a drawable, unlike the content group below, which gets the p038
		// background.
		dialog = new Group();
		dialog.setSize(524,296);
		
		VerticalGroup group = new VerticalGroup();
		group.setSize(500,274);
		group.setBackground(factory.getDrawable("p038"));
		HorizontalGroup group2 = new HorizontalGroup();

		group2.setSize(400, 98);
		group2.setBackground(factory.getDrawable("p052"));
		imageGroup = new Group();
		imageGroup.setSize(75, 75);
		imageGroup.setBackground(factory.getDrawable("p093"));
		Image image = new Image(factory.getDrawable(data.icon));
		image.setSize(64, 64);
		// (75-64)/2 = 5.5 centers the icon inside its frame on both axes.
		image.setPosition((imageGroup.getWidth()-image.getWidth())/2, (imageGroup.getHeight()-image.getHeight())/2);
		imageGroup.addActor(image);
		group2.addActor(imageGroup);
		
		VerticalGroup group3 = new VerticalGroup();
		group3.setSize(310,90);
		group3.setMargin(1);
		group3.setGravity(10);
		
		nameLabel = new Label(data.name);
		nameLabel.setSize(120, 28);
		nameLabel.setColor(Color.ORANGE);
		group3.addActor(nameLabel);
		
		HorizontalGroup group4 = new HorizontalGroup();
		group4.setSize(250, 28);
		group4.setGravity(3);
		
		levlabel = new LabelGroup("等级:" + data.lev+"级");
		levlabel.setSize(110, 28);
		group4.addActor(levlabel);
		levlabel.setScale(0.7f);
		levlabel.setFontColor(Color.BLACK);
		group3.addActor(group4);
		
		HorizontalGroup group5 = new HorizontalGroup();
		group5.setSize(310, 28);
		group5.setGravity(3);
		
		// Each attribute string becomes one scaled label, also kept in lg in the same order; an
		// empty list leaves the row blank.
		for (String s : data.getAtt()) {
			LabelGroup lg1 = new LabelGroup(s);
			lg1.setFontColor(Color.BLACK);
			lg1.setWidth(120);
			lg1.setScale(0.7f);
			lg.add(lg1);
			group5.addActor(lg1);
		}
		
		group3.addActor(group5);
		group2.addActor(group3);
		
		group.addActor(group2);
		
		HorizontalGroup group7 = new HorizontalGroup();
		group7.setGravity(10);
		group7.setSize(400,74);
		group7.setBackground(factory.getDrawable("p052"));
		group7.offx = 10;
		group7.offy = -5;
		
		group7.setGravity(10);
		
		deslabel = new LabelGroup(data.des, factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		deslabel.setFontColor(Color.BLACK);
		deslabel.setWrap(true);
		deslabel.setScale(0.8f);
		deslabel.setWidth(440);
		deslabel.setHeight(80);
		group7.addActor(deslabel);
		
		group.addActor(group7);
	
		
		dialog.addActor(group);
		Image closebtn = new Image(factory.getDrawable("p022"));
		// Offsets the close image from the panel's top-right corner: 524-50-21 = 453 across and
		// 296-44-17 = 235 up.
		closebtn.setPosition(524-50-21, 296-44-17);
		// close is declared after init but is an instance field initializer, so it is assigned
		// before the constructor body runs init.
		closebtn.addListener(close);
		dialog.addActor(closebtn);
		
		// Centers the panel on the window; a 1280x720 window puts it at (378, 212).
		dialog.setPosition((Gdx.graphics.getWidth()-dialog.getWidth())/2, (Gdx.graphics.getHeight()-dialog.getHeight())/2);
		addActor(dialog);
	}
	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
			hide();
		}
	};
}
