/*
 * Shows a recipe dialog for one item. onCreateContent builds a fixed widget tree, then showInfo
 * fills the item's name, grade, attribute and description from the passed JSON object, and
 * showNeed reads the item's "hecheng" recipe from the local SQLite table danyao into finalArray.
 * creatNeeds and showNeed put material icons and "name x count" labels into up to three slots and
 * register each label in needLabels by code. A background request then colours those labels and
 * may disable the make button. Clicking the button posts finalArray to the server, which on
 * success updates UserData.jinbi and runs the callback.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.FrameAnimation;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Dialogs.UIDialog;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DanyaoMakeDialog extends UIDialog{
	private LabelGroup nameLabel;

	private LabelGroup shuxingLabel;
	private LabelGroup descLabel;
	private Group gp1,scGroup1,scGroup2,scGroup3;
	private Group scCount1,scCount2,scCount3;
	private Label count;
	private LabelGroup pinjiLabel;
	private SkinFactory factory;
	public JSONObject object;
	/**
	 * Maps a material code to its count label. creatNeeds and showNeed fill it, and the bag check
	 * reads it to colour labels and to count the expected reply entries.
	 */
	private Map<String,Actor> needLabels;
	private TextButton makeButton;
	private FrameAnimation animation;
	/**
	 * Holds one JSONObject per recipe entry, with code, count (as a string), user_id and the whole
	 * item object. showNeed builds it, and it is sent unchanged as the "getmaterial" request, so
	 * it must exist before the button is clicked.
	 */
	public JSONArray finalArray;
	
	/**
	 * Called after a successful make. onCreateContent overwrites it with datas[1].
	 */
	public Runnable runnable;
	
	
	public DanyaoMakeDialog(Game game, JSONObject object,Runnable runnable) {
		super(game, object,runnable);
		
	}

	/**
	 * Looks the code up in UserData.codeMap and returns its "name". It returns an empty string if
	 * the code is not mapped or has no name, so for count "2" the label then reads just "x2".
	 */
	private String getName(String code) {
		JSONObject jsonObject = UserData.codeMap.get(code);
		String na = "";
		if (jsonObject != null) {
			try {
				na = jsonObject.getString("name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return na;
	}
	/**
	 * Fills slots 1 and 2 from entries 0 and 1 of finalArray, so showNeed must build finalArray
	 * first. Each label's x is (85 - width) / 2, so a 45-wide label sits at x=20 in its 85-wide
	 * count group. Any exception, including finalArray having fewer than two entries, stops
	 * filling without any message.
	 */
	public void creatNeeds(){
		try {
			JSONObject obj1 = finalArray.getJSONObject(0);
			Image image;
			scGroup1.addActor((image = new Image(factory.getDrawable(obj1.getString("code")))));
			image.setPosition(5, 5);
			LabelGroup labels1 = new LabelGroup(getName(obj1.getString("code")) + "x" + obj1.getString("count"));
			labels1.setScale(0.6f);
			scCount1.addActor(labels1);
			labels1.setPosition((scCount1.getWidth() - labels1.getWidth()) / 2, 0);
			// `needLabels` is keyed by material code. If the recipe repeats a code, only the last label
			// stays registered for colouring.
			needLabels.put(obj1.getString("code"), labels1);
			
			JSONObject obj2 = finalArray.getJSONObject(1);
			scGroup2.addActor((image = new Image(factory.getDrawable(obj2.getString("code")))));
			image.setPosition(5, 5);
			LabelGroup labels2 = new LabelGroup(getName(obj2.getString("code")) + "x" + obj2.getString("count"));
			labels2.setScale(0.6f);
			scCount2.addActor(labels2);
			labels2.setPosition((scCount2.getWidth() - labels2.getWidth()) / 2, 0);
			needLabels.put(obj2.getString("code"), labels2);
		} catch (JSONException e) {
			
		}
		catch (Exception e) {
			
		}
	}
	@Override
	protected void onCreateContent(VerticalGroup content, Object... datas) {
		// Expects datas[0] to be the item's JSONObject and datas[1] the success callback. Any
		// other type fails here with a ClassCastException.
		object = (JSONObject) datas[0];
		runnable = (Runnable) datas[1];
		factory = SkinFactory.getSkinFactory();
		content.setSize(600.0f,380.0f);
		content.setMargin(10.0f);
		needLabels = new HashMap<String, Actor>();
		HorizontalGroup hg1 = new HorizontalGroup(factory.getDrawable("p052"));
		hg1.setSize(520f, 90f);
		Group g2 = new Group();
		g2.setSize(80f, 90f);
		gp1 = new Group(factory.getDrawable("p093"));
		gp1.setSize(70f, 70f);
		gp1.setPosition(5, 10);
		g2.addActor(gp1);
		
		VerticalGroup vg1 = new VerticalGroup();
		vg1.setSize(400f, 90f);
		vg1.setGravity(10);
		nameLabel = new LabelGroup("");
		nameLabel.setSize(400f, 30f);
		nameLabel.setFontColor(Color.GREEN);
		pinjiLabel = new LabelGroup("");
		pinjiLabel.setSize(400f, 30f);
		pinjiLabel.setScale(0.7f);
		pinjiLabel.setFontColor(Color.BLACK);
		shuxingLabel = new LabelGroup("");
		shuxingLabel.setSize(400f, 30f);
		shuxingLabel.setScale(0.7f);
		shuxingLabel.setFontColor(Color.BLACK);
		vg1.addActor(nameLabel);
		vg1.addActor(pinjiLabel);
		vg1.addActor(shuxingLabel);
		
		
		hg1.addActor(g2);
		hg1.addActor(vg1);
		
		
		HorizontalGroup hg2 = new HorizontalGroup(factory.getDrawable("p052"));
		hg2.setGravity(1);
		hg2.setSize(520f, 70f);
		descLabel = new LabelGroup("");
		descLabel.setFontColor(Color.BLACK);
		descLabel.setSize(480f, 40f);
		hg2.addActor(descLabel);
		
		
		// The bottom row: hg31 holds two fixed icons and the standalone count label, and hg32
		// holds one fixed icon and the three material slots.
		HorizontalGroup hg3 = new HorizontalGroup(factory.getDrawable("p052"));
		hg3.setSize(480f, 90f);
		hg3.setGravity(1);
		hg3.setMargin(-5f);
		hg3.setPosition(70, 100);
	    HorizontalGroup hg31 = new HorizontalGroup();
		hg31.setSize(180f, 90f);
		hg31.setMargin(3f);
		Group sg311 = new Group();
		sg311.setSize(45f, 90f);
		Image tupian1;
		sg311.addActor((tupian1 = new Image(factory.getDrawable("p115"))));
		tupian1.setPosition(8, 15);
		Group sg312 = new Group();
		sg312.setSize(45f, 90f);
		Image tupian2;
		sg312.addActor((tupian2 = new Image(factory.getDrawable("p114"))));
		tupian2.setPosition(8, 20);
		Group sg313 = new Group();
		sg313.setSize(45f, 90f);
		count = new Label("");
		count.setColor(Color.BLACK);
		count.setPosition(8, 20);
		sg313.addActor(count);
		count.setFontScale(0.8f);
		hg31.addActor(sg311);
		hg31.addActor(sg312);
		hg31.addActor(sg313);
		
		HorizontalGroup hg32 = new HorizontalGroup();
		hg32.setSize(345f, 90f);
		hg32.setMargin(-5f);
		Group sg321 = new Group();
		sg321.setSize(85f, 90f);
		Image tupian3;
		sg321.addActor((tupian3 = new Image(factory.getDrawable("p211"))));
		tupian3.setPosition(10, 15);
		VerticalGroup vg21 = new VerticalGroup();
		vg21.setSize(85f, 90f);
		Group top1 = new Group();
		top1.setSize(85f, 70f);
	    scGroup1 = new Group(factory.getDrawable("p093"));
		scGroup1.setSize(70f, 66f);
		scGroup1.setPosition(7.5f, 0);
		top1.addActor(scGroup1);
		scCount1 = new Group();
		scCount1.setSize(85f, 10f);
		vg21.addActor(top1);
		vg21.addActor(scCount1);
		
		
		VerticalGroup vg22 = new VerticalGroup();
		vg22.setSize(85f, 90f);
		Group top2 = new Group();
		top2.setSize(85f, 70f);
		scGroup2 = new Group(factory.getDrawable("p093"));
		scGroup2.setSize(70f, 66f);
		scGroup2.setPosition(7.5f, 0);
		top2.addActor(scGroup2);
		scCount2 = new Group();
		scCount2.setSize(85f, 10f);
		vg22.addActor(top2);
		vg22.addActor(scCount2);
		VerticalGroup vg23 = new VerticalGroup();
		vg23.setSize(85f, 85f);
		Group top3 = new Group();
		top3.setSize(85f, 70f);
		scGroup3 = new Group(factory.getDrawable("p093"));
		scGroup3.setSize(70f, 66f);
		scGroup3.setPosition(7.5f, 0);
		top3.addActor(scGroup3);
		scCount3 = new Group();
		scCount3.setSize(85f, 10f);
		vg23.addActor(top3);
		vg23.addActor(scCount3);
		
		
		hg32.addActor(sg321);
		hg32.addActor(vg21);
		hg32.addActor(vg22);
		hg32.addActor(vg23);

		hg3.addActor(hg31);
		hg3.addActor(hg32);
		
		
		// makeButton must be created before showNeed runs, because showNeed may disable it.
		makeButton = new TextButton("","blue");
		makeButton.setWidth(makeButton.getWidth()-20);
		makeButton.setImageText(factory.getDrawable("p149"));
		
		
		content.addActor(hg1);
		content.addActor(hg2);
		content.addActor(hg3);
		
		Group go = new Group();
		go.setSize(makeButton.getWidth() , makeButton.getHeight());
		go.addActor(makeButton);
		content.addActor(go);
		
		// Only when UserData.teachid is 9 is a FrameAnimation laid over the button, centred in go.
		// It is made untouchable so that clicks still reach the button.
		if(UserData.teachid == 9){
			animation = FrameAnimation.make(1, 8, "d%02d");
			go.addActor(animation);
			animation.setTouchable(Touchable.disabled);
			animation.setPosition((go.getWidth() - animation.getWidth()) / 2, (go.getHeight() - animation.getHeight()) / 2);
		}
		
		// These two calls come last because they write into the labels, slot groups and button
		// created above.
		showInfo();
		showNeed();
		
		
		
		makeButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The overlay is removed on the first click. animation stays null when teachid was
				// not 9.
				if(animation != null){
					animation.remove();
				}
				// The request runs on a new thread. A timeout only prints its stack trace and
				// leaves the dialog open.
				new Thread(){
					@Override
					public void run() {
						try {
							JSONObject rs = (JSONObject) game.post("getmaterial", finalArray);
							try {
								// The server's "info" text is shown whether or not "rs" is true.
								// Only a true "rs" updates jinbi, runs the callback and closes the
								// dialog.
								ToastHelper.make().show(rs.getString("info"));
								if(rs.getBoolean("rs")){
									UserData.jinbi = rs.getInt("jinbi");
									if(runnable !=null){
										runnable.run();
									}
									hide();
									onClose();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
	
	
	
	}
	/**
	 * Fills the header in order, and the first missing or mistyped field silently aborts the rest.
	 * For example, a missing "star" leaves the grade, attribute and description labels empty.
	 */
	public void showInfo(){
		try {
			Image icon = new Image(factory.getDrawable(UserData.getImage(object)));
			icon.setPosition(5, 5);
			gp1.addActor(icon);
			nameLabel.setText(object.getString("name"));
			pinjiLabel.setText("品级:"  +object.getInt("star")+"品");
			shuxingLabel.setText(UserData.getEquipAttName(object.getInt("type")) + ":" + object.getInt("att"));
			descLabel.setText(object.getString("desc"));
		} catch (Exception e) {
		}
	
	
	}
	/**
	 * Splits the recipe text on '+' into entries and each entry on '*' into code and count, so
	 * "a*2+b*3+c*1" gives three objects. Any failure, such as no matching row or an entry without
	 * '*', disables the make button.
	 */
	public void showNeed(){
		Database db = SqliteHelper.getDatabase("xyxm.db");
		JSONArray rows;
		try {
			// Single quotes in the code are doubled so that the code stays inside the SQL string
			// literal.
			rows = db.select("select hecheng from danyao where code='"+object.getString("code").replace("'", "''")+"' ");
			String[] array = rows.getJSONObject(0).getString("hecheng").split("\\+");
			ArrayList<String> list = new  ArrayList<String>();
			for (int i = 0; i < array.length; i++) {
				list.add(array[i]);
			}
			finalArray = new JSONArray();
			for(int i=0;i<list.size();i++){
				
				String[] array1 = list.get(i).split("\\*");
				JSONObject obj = new JSONObject();
				obj.put("code", array1[0]);
				obj.put("count", array1[1]);
				obj.put("user_id", UserData.user_id);
				obj.put("object", object);
				finalArray.add(obj);
				
			}
			// With exactly four entries, the first three fill the three slots and the fourth
			// entry's count goes to the standalone count label. With any other length, the third
			// entry's count goes there and slot 3 is hidden. Fewer than three entries therefore
			// throws and disables the button.
			if(finalArray.length() == 4){
				creatNeeds();
				JSONObject obj= finalArray.getJSONObject(2);
				Image image;
				scGroup3.addActor((image = new Image(factory.getDrawable(obj.getString("code")))));
				image.setPosition(5, 5);
				LabelGroup labels3 = new LabelGroup(getName(obj.getString("code")) + "x" + obj.getString("count"));
				labels3.setScale(0.6f);
				// Only the third label is set to black here, but the loop below recolours every
				// registered label red anyway.
				labels3.setFontColor(Color.BLACK);
				needLabels.put(obj.getString("code"), labels3);
				
				scCount3.addActor(labels3);
				labels3.setPosition((scCount3.getWidth() - labels3.getWidth()) / 2, 0);
				
				JSONObject obj1 = finalArray.getJSONObject(3);
				count.setText("x" + obj1.getString("count"));
			}else{
				JSONObject obj= finalArray.getJSONObject(2);
				count.setText("x" + obj.getString("count"));
				
				creatNeeds();
				scGroup3.setVisible(false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			makeButton.setTouchable(Touchable.disabled);
		}
		// Every registered label starts red, and the bag check may turn each one black.
		for(Actor a : needLabels.values()){
			((LabelGroup) a).setFontColor(Color.RED);
		}
		// Sends all registered codes to "getcountfrombag". A returned code with a count of 3 or
		// more turns its label black. Any entry below 3 disables the button, as does a reply with
		// fewer entries than needLabels. The entry whose count went to the standalone label is not
		// in needLabels, so the check leaves it out.
		new Thread(){
			@Override
			public void run() {
				
				try {
					JSONArray jsonArray = new JSONArray();
					Iterator<String> iterator = needLabels.keySet().iterator();
					while (iterator.hasNext()) {
						jsonArray.add(iterator.next());
					}
					JSONArray arrays = (JSONArray) game.post("getcountfrombag", jsonArray);
					for (int j = 0; j < arrays.length(); j++) {
						JSONObject objs = arrays.getJSONObject(j);
						if (objs.getInt("count") >= 3) {
							Actor actor = needLabels.get(objs.getString("code"));
							if(actor != null){
								((LabelGroup)actor).setFontColor(Color.BLACK);
							}
						} else {
							makeButton.setTouchable(Touchable.disabled);
						}
					}
					if (arrays.length() < needLabels.size()) {
						makeButton.setTouchable(Touchable.disabled);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	
	

}
