/*
 * Shows a skill's details in a panel: its icon, name, level, one label per attribute string, a
 * wrapped description and a close button. The constructor stores the skill, role, index, game and
 * listener, then builds the whole actor tree once in init. When the skill is below level 9 and a
 * next-level skill object can be built by reflection, an upgrade button is added. Clicking it
 * hides this dialog and opens a LevupSkillDialog, which receives that next-level skill with the
 * stored role, index and listener.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.TextButton;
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

public class SkillDialog extends Dialog{
	private Group dialog;
	private SkinFactory factory;
	private Label nameLabel;
	private LabelGroup levlabel,deslabel;
	private Group imageGroup;
	private TextButton textbutton2;
	private List<LabelGroup> lg = new ArrayList<LabelGroup>();
	private  SingleClickListener change = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
		}
	};
	private  SingleClickListener levup = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
		}
	};
	private int skillindex;
	private SkillData data;
	private RoleData roleData;
	private Game game;
	/**
	 * Skill one level above data, or null when getNextSkillData could not build it; null
	 * suppresses the upgrade button.
	 */
	private SkillData nextSkillData;
	private ChangeEquipmentScreen.EquipListener listener;
	public SkillDialog(SkillData data, Game game, int index, RoleData roleData,ChangeEquipmentScreen.EquipListener listener) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.data = data;
		this.skillindex = index;
		this.roleData = roleData;
		this.game = game;
		this.listener = listener;
		// A failure while building is only printed, leaving the dialog with whatever actors were
		// added before it.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Calls the public int constructor of the skill's concrete class with lev+1, so a level-3
	 * skill yields a new level-4 object; any reflection failure is printed and gives null.
	 */
	private SkillData getNextSkillData() {
		SkillData data1 = null;
		try {
			data1 = this.data.getClass().getConstructor(int.class).newInstance(this.data.lev+1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data1;
	}
	private void init() throws Exception {
		factory = SkinFactory.getSkinFactory();
		dialog = new Group(factory.getDrawable("p038"));
		dialog.setSize(524,300);
		
		VerticalGroup group = new VerticalGroup();
		group.setSize(500,300);
		group.setGravity(1);
		
		HorizontalGroup group2 = new HorizontalGroup();

		group2.setSize(400, 98);
		group2.setBackground(factory.getDrawable("p052"));
		imageGroup = new Group();
		imageGroup.setSize(75, 75);
		imageGroup.setBackground(factory.getDrawable("p136"));
		Image image = new Image(factory.getDrawable(data.icon));
		image.setSize(64, 64);
		// Centers the 64x64 icon in its 75x75 frame: (75-64)/2 puts it 5.5 units in from each
		// edge.
		image.setPosition((imageGroup.getWidth()-image.getWidth())/2, (imageGroup.getHeight()-image.getHeight())/2);
		imageGroup.addActor(image);
		group2.addActor(imageGroup);
		
		VerticalGroup group3 = new VerticalGroup();
		group3.setSize(310,90);
		group3.setMargin(1);
		group3.setGravity(10);
		
		nameLabel = new Label(data.name);
		nameLabel.setSize(120, 28);
		nameLabel.setColor(Color.GREEN);
		group3.addActor(nameLabel);
		
		HorizontalGroup group4 = new HorizontalGroup();
		group4.setSize(250, 28);
		group4.setGravity(3);
		
		levlabel = new LabelGroup("等级:" + data.lev+"级");
		levlabel.setSize(110, 28);
		levlabel.setFontColor(Color.BLACK);
		group4.addActor(levlabel);
		levlabel.setScale(0.7f);
		group3.addActor(group4);
		
		HorizontalGroup group5 = new HorizontalGroup();
		group5.setSize(310, 28);
		group5.setGravity(3);
		
		// One scaled label per attribute string, also kept in lg in the same order; an empty list
		// leaves this row empty.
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
	
		nextSkillData = getNextSkillData();
		// Level 9 acts as the cap: at lev 9 or above, or when no next-level object exists, no
		// upgrade button is shown.
		if(data.lev<9&&nextSkillData!=null){
			HorizontalGroup group8 = new HorizontalGroup();
			group8.setSize(400, 64);
			group8.setMargin(30);
			
			textbutton2 = new TextButton(factory.getDrawable("p102"),"blue");
			textbutton2.addListener(levup);
			group8.addActor(textbutton2);
			
		
			group.addActor(group8);
			
			// Hides this dialog before showing the upgrade dialog on the current screen; the
			// fields it passes are read at click time.
			textbutton2.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent arg0, float arg1, float arg2) {
					hide();
					LevupSkillDialog levup = new LevupSkillDialog(game, nextSkillData, roleData, skillindex,listener);
					game.getScreen().showDialog(levup);
					
				}
			});
		}
		
		// Centers the 500-wide content horizontally ((524-500)/2 = 12) and, since both heights are
		// 300, places it 12 units below the panel's origin.
		group.setPosition((dialog.getWidth()-group.getWidth())/2, (dialog.getHeight()-group.getHeight())/2-12);
		dialog.addActor(group);
		Button closebtn = new Button(factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
		closebtn.setPosition(480, 250);
		// close is declared below init, but as an instance field initializer it is already
		// assigned before the constructor body calls init.
		closebtn.addListener(close);
		dialog.addActor(closebtn);
		
		// Centers the panel on the current window; on a 1280x720 window it lands at (378, 210).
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
