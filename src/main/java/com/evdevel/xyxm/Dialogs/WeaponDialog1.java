/*
 * Builds a popup that shows one equipment item from a JSONObject: its icon, name, level, star
 * grade, attack value and description, plus a close button. The constructor stores its arguments
 * and derives a numeric equipment category from the item's type and code. It then calls init to
 * build the actor tree. Any exception from either step is printed and swallowed, so the dialog
 * keeps whatever was built. Closing hides the dialog and then notifies the optional equipment
 * listener.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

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
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChangeEquipmentScreen;

public class WeaponDialog1 extends Dialog {
	private LabelGroup attlabel;
	private LabelGroup deslabel;
	private Group dialog;//对话框
	private Label nameLabel;
	private LabelGroup levlabel;
	private LabelGroup pinjilabel;
	private Group imageGroup;
	private JSONObject next;
	// 关闭对话框并通知监听者
	private SingleClickListener close = new SingleClickListener(0, true) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			WeaponDialog1.this.hide();
			// The listener is optional, so onClose is called only when one was supplied; hide runs
			// first either way.
			if (WeaponDialog1.this.listener != null) {
				WeaponDialog1.this.listener.onClose();
			}
		}
	};
	private Game game;
	private JSONObject weapon;
	private Equip.TYPE type;
	private int hero_id;
	private int pos;
	private ChangeEquipmentScreen.EquipListener listener;
	private int inttype;

	public WeaponDialog1(Game game, Equip.TYPE type, JSONObject weapon,
			int hero_id, ChangeEquipmentScreen.EquipListener listener, int pos) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.game = game;
		this.weapon = weapon;
		this.type = type;
		this.hero_id = hero_id;
		this.pos = pos;
		this.listener = listener;
		try {
			// The category is computed before init, so a missing code field throws here and no UI
			// is built at all.
			inttype = getEquipType(type, weapon.getString("code"));
			init(type, weapon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private SkinFactory factory;


	/**
	 * Reads code, name, level, star, att and desc from json; any missing key throws out of init
	 * partway, leaving only the actors added so far.
	 */
	private void init(Equip.TYPE type,JSONObject json)  throws Exception {
		factory = SkinFactory.getSkinFactory();
		dialog = new Group();
		dialog.setSize(524, 296);
		VerticalGroup group = new VerticalGroup();
		group.setSize(500, 274);
		group.setBackground(factory.getDrawable("p038"));
		HorizontalGroup group2 = new HorizontalGroup();
		group2.setSize(400, 98);
		group2.setBackground(factory.getDrawable("p052"));
		imageGroup = new Group();
		imageGroup.setSize(75, 75);
		imageGroup.setBackground(factory.getDrawable("p093"));
		Image image = new Image(factory.getDrawable(UserData.getImage(json.getString("code"), type)));
		// Centers the icon in the 75x75 frame; a 55-wide image gets x = (75-55)/2 = 10.
		image.setPosition((imageGroup.getWidth()-image.getWidth())/2, (imageGroup.getHeight()-image.getHeight())/2);
		imageGroup.addActor(image);
		group2.addActor(imageGroup);
		VerticalGroup group3 = new VerticalGroup();
		group3.setSize(310, 90);
		group3.setMargin(1);
		group3.setGravity(10);
		nameLabel = new Label(json.getString("name"), factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		nameLabel.setSize(120, 28);
		nameLabel.setColor(Color.GREEN);
		group3.addActor(nameLabel);
		HorizontalGroup group4 = new HorizontalGroup();
		group4.setSize(250, 28);
		group4.setGravity(3);
		levlabel = new LabelGroup("等级:"+json.getInt("level")+"级", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		levlabel.setSize(110, 28);
		levlabel.setFontColor(Color.BLACK);
		group4.addActor(levlabel);
		pinjilabel = new LabelGroup("品级:"+json.getInt("star")+"品", factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		pinjilabel.setSize(110, 28);
		pinjilabel.setFontColor(Color.BLACK);
		group4.addActor(pinjilabel);
		group3.addActor(group4);
		//攻击力
		HorizontalGroup hg = new HorizontalGroup();
		hg.setSize(310, 28);
		hg.setGravity(3);
		// Unlike the other labels, attlabel gets no explicit style or font colour; its caption is
		// the type's attribute name, a colon and the att value.
		attlabel = new LabelGroup(UserData.getEquipAttName(type)+":"+json.getInt("att"));
		levlabel.setScale(0.8f);
		pinjilabel.setScale(0.8f);
		attlabel.setScale(0.8f);
		hg.addActor(attlabel);
		group3.addActor(hg);
		group2.addActor(group3);
		group.addActor(group2);
		//	再加个group;
		HorizontalGroup group8 = new HorizontalGroup();
		group8.setGravity(10);
		group8.setSize(400, 74);
		group8.setBackground(factory.getDrawable("p052"));
		
		group8.offx=10;
		group8.offy=-5;
		group8.setGravity(10);
		// Concatenating with an empty string turns desc into text; wrapping at 440 wide lets long
		// descriptions flow over several lines in the 80-high label.
		deslabel = new LabelGroup(""+json.getString("desc"), factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		deslabel.setFontColor(Color.BLACK);
		deslabel.setWrap(true);
		deslabel.setScale(0.8f);
		deslabel.setWidth(440f);
		deslabel.setHeight(80f);
		group8.addActor(deslabel);
		group.addActor(group8);
		HorizontalGroup group5 = new HorizontalGroup();
		group.addActor(group5);
		dialog.addActor(group);

		// 关闭按钮
		Button close = new Button(factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
		
		close.setPosition(453, 235);
		// The local button shadows the close field, so this.close is needed to attach the listener
		// instead of the button itself.
		close.addListener(this.close);
		dialog.addActor(close);

		// Centers using the screen size at build time; on an 800x480 screen the dialog lands at
		// ((800-524)/2, (480-296)/2) = (138, 92).
		dialog.setPosition((Gdx.graphics.getWidth() - dialog.getWidth()) / 2, (Gdx.graphics.getHeight() - dialog.getHeight()) / 2);
		addActor(dialog);
	}

	/**
	 * Reads the last three characters of code as a number, so "w012" gives 12; null, blank,
	 * shorter-than-three or non-numeric codes all give -1 because the exception is swallowed.
	 */
	public int getNo(String code) {
		if(code != null && code.trim().length()!=0){
			
			try{
				return  Integer.parseInt(code.substring(code.length()-3));
			}catch(Exception e){
				
			}
		}
		return -1;
	}
	/**
	 * Weapons fall into bands of 55 numbers: 1–55 gives 1, 56–110 gives 2, 111–165 gives 3. Every
	 * other listed type maps to a fixed value from 4 to 12, and a blank code or unlisted type
	 * gives -1.
	 */
	public int getEquipType(Equip.TYPE type, String code) {
		
		if(code != null && code.trim().length()!=0){
			int no = getNo(code);
			switch (type) {
			case weapon:
				// When getNo returns -1, (-2)/55 truncates to 0 in Java, so the result is still 1.
				return (no-1)/55+1;
			case clothes:
				return 4;
			case shoes:
				return 6;
			case hat:
				return 5;
			case necklace:
				return 7;
			case ring:
				return 8;
			case daoju:
				return 9;
				
			case liliangdan:
				return 10;
			case juejidan:
				return 11;
			case fashudan:
				return 12;
			default:
				break;
			}
		}
		return -1;
	}
}
