/*
 * Lets the player pick one role from a grid of role cards. The constructor collects candidates
 * from UserData.myRoleDatas and then UserData.bufRoleDatas, leaving out the two roles passed in.
 * onCreate builds one card per candidate, each with a checkbox inside a RadioGroup. onClose passes
 * the checked role, if any, to the listener and pops the screen.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gameui.RadioGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class RoleChoose2Screen extends UIScreen {

	private RoleData current;
	private RadioGroup radioGroup;
	/**
	 * Only zero versus non-zero matters: onClose reports slot 0 for 0 and slot 1 for any other
	 * value.
	 */
	private int index = 0;

	private List<RoleData> allRoleDatas;
	
	/**
	 * When 2, roles of level 2 or lower are shown but cannot be checked.
	 */
	private int type;
	
	private RoleChangeListener listener;
	

	public RoleChoose2Screen(Game game,int index,int type, RoleChangeListener listener, RoleData role_up,RoleData role_down) {
		super(game, "p218");
		allRoleDatas = new ArrayList<RoleData>();
			for (RoleData roleData : UserData.myRoleDatas) {
				// Exclusion is by reference, and a role present in both source lists is added
				// twice.
				if (roleData != role_up&&role_down!=roleData) {
					allRoleDatas.add(roleData);
				}
			}
			for (RoleData roleData : UserData.bufRoleDatas) {
				if (roleData != role_up&&role_down!=roleData) {
					allRoleDatas.add(roleData);
				}
			}
		this.index = index;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onClose() {
		// With nothing checked the listener is not called, but the screen is still popped.
		CheckBox cb = (CheckBox) radioGroup.getSelect();
		if (cb != null) {
			if (index == 0) {
				current = (RoleData) cb.getObject();
				if (listener != null)
					listener.onSelect(current, 0);
			} else {
				current = (RoleData) cb.getObject();
				if (listener != null)
					listener.onSelect(current, 1);
			}
		}
		game.pop();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Group contentGroup = getContentGroup();

		GridLayout layout = new GridLayout(-1, 2, contentGroup.getWidth() - 40, contentGroup.getHeight() - 40);
		// Card width is half the layout minus 10; a layout 800 wide gives 400-wide cells and
		// 390-wide cards.
		float w = layout.getWidth() / 2 - 10;
		layout.setCeilheight(90);
		layout.setCeilwidth(layout.getWidth() / 2);
		layout.setPosition(20, 20);
		contentGroup.addActor(layout);

		radioGroup = new RadioGroup();
		for (RoleData roleData : allRoleDatas) {
			HorizontalGroup root = new HorizontalGroup(factory.getDrawable("p026"));
			root.setGravity(3);
			root.offx = 5;
			root.setSize(w, 80);

			HorizontalGroup roletx = new HorizontalGroup(factory.getDrawable("p093"));
			root.addActor(roletx);
			roletx.setSize(70, 70);

			Image tx = new Image(factory.getDrawable("h" + roleData.hero_code));
			roletx.addActor(tx);

			VerticalGroup midgroup = new VerticalGroup(factory.getDrawable("p1015"));
			midgroup.setMargin(3);
			midgroup.offx = 5;
			midgroup.offy = -5;
			midgroup.setGravity(10);
			midgroup.setSize(200, 70);
			LabelGroup mylabel1 = new LabelGroup(roleData.name);
			mylabel1.setFontColor(Color.ORANGE);
			mylabel1.setScale(0.7f);

			LabelGroup mylabel = new LabelGroup("等级:" + roleData.lev + "级");
			mylabel.setScale(0.6f);

			HorizontalGroup mygroup = new HorizontalGroup();
			mygroup.setGravity(2);

			LabelGroup othergroup = new LabelGroup("力量:" + roleData.liliang);
			othergroup.setWidth(100);
			othergroup.setScale(0.6f);

			LabelGroup othergroup2 = new LabelGroup("绝技:" + roleData.jueji);
			othergroup2.setWidth(100);
			othergroup2.setScale(0.6f);

			LabelGroup othergroup3 = new LabelGroup("法术:" + roleData.fashu);
			othergroup3.setWidth(100);
			othergroup3.setScale(0.6f);

			mygroup.addActor(othergroup);
			mygroup.addActor(othergroup2);
			mygroup.addActor(othergroup3);

			midgroup.addActor(mylabel1);
			midgroup.addActor(mylabel);
			midgroup.addActor(mygroup);

			root.addActor(midgroup);

			CheckBox checkBox = new CheckBox();
			root.addActor(checkBox);
			// The checkbox carries its role so that onClose can read the selection back with
			// getObject.
			checkBox.setObject(roleData);
			radioGroup.add(checkBox);
			// Example: with type 2, a level 2 role is greyed and untouchable while a level 3 role
			// stays selectable; disabled boxes still join the radio group.
			if(type==2&&roleData.lev<=2){
				checkBox.setTouchable(Touchable.disabled);
				checkBox.setColor(Color.GRAY);
			}
			layout.add(root);
		}
	}

	/**
	 * Receives the chosen role and slot 0 or 1 from onClose.
	 */
	public  interface RoleChangeListener {
	    public void onSelect(RoleData role, int index);
	}
}
