/*
 * Shows a popup for one equipment item described by a JSON object: image, name, level, grade,
 * attribute value and description, with a change button and, when a next-level item exists, an
 * upgrade button. The constructor works out the equip type code and calls init to build the
 * layout; init also looks up the next-level record in the local xyxm.db equip table. The change
 * button pushes ChangeEquipmentScreen, the upgrade button opens LevupWeaponDialog with the next
 * record, and the close icon hides the dialog and calls the listener's onClose.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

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
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.ChangeEquipmentScreen;

public class WeaponDialog extends Dialog {

	private Game game;
	private Group dialog,imageGroup;
	private Label nameLabel;
	private LabelGroup levlabel,pinjilabel,attlabel,deslabel;
	private SkinFactory factory;

	/**
	 * weapon is the item shown; next is its next-level row from the database, left null when none
	 * is found, which hides the upgrade button.
	 */
	private JSONObject weapon,next;
	private ChangeEquipmentScreen.EquipListener listener;
	/**
	 * Type code from UserData.getEquipType, passed on to LevupWeaponDialog.
	 */
	private int inttype;
	/**武将id**/
	private int hero_id;
	/**
	 * hero_id and pos are only passed through to LevupWeaponDialog.
	 */
	private int pos;
	/**
	 * w must hold code, name, level, star, att and desc, plus type for the change button; a
	 * missing key or other error during init is printed here, and the dialog keeps whatever init
	 * had added so far.
	 */
	public WeaponDialog( Game g,Equip.TYPE type, JSONObject w,int hero_id,ChangeEquipmentScreen.EquipListener listener,int pos) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.game = g;
		this.weapon = w;
		this.hero_id = hero_id;
		this.pos=pos;
		this.listener = listener;
		try {
			inttype = UserData.getEquipType(type, w.getString("code"));
			init(type,w);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a 524×300 panel holding a vertical group (info row, description row, button row) and
	 * a close icon, then centers the panel on the screen.
	 */
	private void init(Equip.TYPE type,JSONObject w) throws Exception{
		factory = SkinFactory.getSkinFactory();
		dialog = new Group(factory.getDrawable("p038"));
		dialog.setSize(524, 300);

		VerticalGroup  group = new VerticalGroup();
		group.setSize(500, 300);
		HorizontalGroup g1 = new HorizontalGroup();
		g1.setSize(400, 98);
		g1.setBackground(factory.getDrawable("p052"));
		
			imageGroup = new Group();
			imageGroup.setSize(75, 75);
			imageGroup.setBackground(factory.getDrawable("p093"));
			Image weaponimage = new Image(factory.getDrawable(UserData.getImage(w.getString("code"), type)));
			// Centers the item image in the 75×75 slot using the image's own size.
			weaponimage.setPosition((imageGroup.getWidth()- weaponimage.getWidth())/2, (imageGroup.getHeight()- weaponimage.getHeight())/2);
			imageGroup.addActor(weaponimage);

			g1.addActor(imageGroup);

			VerticalGroup g2 = new VerticalGroup();
			g2.setSize(310, 90);

			g2.setMargin(1);
			g2.setGravity(10);
			nameLabel = new Label(w.getString("name"),factory.getStyle("default",com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
			nameLabel.setSize(120, 28);
			nameLabel.setColor(Color.GREEN);
			g2.addActor(nameLabel);
			HorizontalGroup g3 = new HorizontalGroup();
			g3.setSize(250, 28);
			g3.setGravity(3);

			levlabel = new LabelGroup("等级:"+w.getInt("level")+"级",factory.getStyle("default",com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
			levlabel.setSize(110, 28);

			levlabel.setFontColor(Color.BLACK);
			
			g3.addActor(levlabel);
			pinjilabel = new LabelGroup("品级:"+w.getInt("star")+"品",factory.getStyle("default",com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
			pinjilabel.setSize(110, 28);
			pinjilabel.setFontColor(Color.BLACK);
			g3.addActor(pinjilabel);
			g2.addActor(g3);
			
			g3 = new HorizontalGroup();
			g3.setSize(310, 28);
			g3.setGravity(3);
			attlabel = new LabelGroup(UserData.getEquipAttName(type)+":"+w.getInt("att"));
			// Scales for the level and grade labels are set here, after both were added to their
			// row.
			levlabel.setScale(0.8f);
			pinjilabel.setScale(0.8f);
			attlabel.setScale(0.8f);
			attlabel.setFontColor(Color.BLACK);
			g3.addActor(attlabel);
			g2.addActor(g3);
			g1.addActor(g2);
			group.addActor(g1);
			HorizontalGroup g4 = new HorizontalGroup();
			g4.setGravity(10);
			g4.setSize(400, 74);
			g4.setBackground(factory.getDrawable("p052"));
			g4.offx = 10;
			g4.offy = -5;
			g4.setGravity(10);
			deslabel = new LabelGroup(w.getString("desc")+"",factory.getStyle("default",com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
			deslabel.setFontColor(Color.BLACK);
			deslabel.setWrap(true);
			deslabel.setScale(0.8f);
			deslabel.setWidth(440);
			deslabel.setHeight(80);
			
			g4.addActor(deslabel);
			group.addActor(g4);
			HorizontalGroup g5 = new HorizontalGroup();
			g5.setSize(400, 64);
			g5.setMargin(30);
			TextButton btnChange = new TextButton(factory.getDrawable("p220"), "blue");
			btnChange.addListener(change);
			g5.addActor(btnChange);
			// getNextLevCode yields null when there is no next code; otherwise the first matching
			// equip row becomes next.
			String nextcode = UserData.getNextLevCode(w);
			if(nextcode!=null){
				JSONArray array = SqliteHelper.getDatabase("xyxm.db").select("select * from equip where code='"+nextcode+"'");
				if(array.length()>0)
					next = array.getJSONObject(0);
			}
		
			if(next!=null){
				TextButton btnLev = new TextButton(factory.getDrawable("p102"), "blue");
				btnLev.addListener(levup);
				g5.addActor(btnLev);
			}
				
			group.addActor(g5);
			
			// Centered in the panel, then moved 12 down.
			group.setPosition((dialog.getWidth()-group.getWidth())/2,(dialog.getHeight()-group.getHeight())/2-12);
			dialog.addActor(group);
			Image icon = new Image(factory.getDrawable("p022"));
			// Places the close icon near the top-right corner, 44 from the right edge and 50 from
			// the top.
			icon.setPosition(dialog.getWidth()-44, dialog.getHeight()-50);
			icon.addListener(close);
			dialog.addActor(icon);
			dialog.setPosition((Gdx.graphics.getWidth()-dialog.getWidth())/2, (Gdx.graphics.getHeight()-dialog.getHeight())/2);
			addActor(dialog);
	}
	/**强化监听**/
	private SingleClickListener levup = new SingleClickListener(0) {
		// Hides this dialog, then shows LevupWeaponDialog on the current screen with the
		// next-level record and the same hero, listener and pos.
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			hide();
			try {
				
				LevupWeaponDialog fdialog = new LevupWeaponDialog(game, next, inttype, hero_id,listener,pos);
				game.getScreen().showDialog(fdialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Hides the dialog and, when a listener was given, tells it the dialog closed.
	 */
	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event ,float x,float y) {
			WeaponDialog.this.hide();
			if(listener!=null)listener.onClose();
		}
	};

	/**
	 * Hides the dialog and pushes ChangeEquipmentScreen with the current item's code and type and
	 * the same listener.
	 */
	private SingleClickListener change = new SingleClickListener(0, true) {
		@Override
		public void onClicked(InputEvent event ,float x,float y) {
				WeaponDialog.this.hide();
				try {
					game.push(new ChangeEquipmentScreen(game,weapon.getString("code"),weapon.getInt("type"),listener));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	};
}
