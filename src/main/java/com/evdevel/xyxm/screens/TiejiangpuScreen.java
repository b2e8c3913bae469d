/*
 * Builds a five-tab equipment screen in which each tab holds a two-column grid of item cards.
 * onCreate takes UserData.codeMap, gathers roles from UserData.myRoleDatas and bufRoleDatas,
 * creates one GridLayout per tab in girdView, then calls getEquip. getEquip builds the equipment
 * lists on a worker thread and refills every grid on the render thread, using getList to map a tab
 * index to its list. createItem turns one equipment JSON object into a card.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 铁匠铺
 * 
 * */

public class TiejiangpuScreen extends UIScreen1{
	/**
	 * Equipment JSON keyed by code, taken from UserData.codeMap in onCreate; getEquipData looks up
	 * each role's weapon here.
	 */
	private Map<String, JSONObject> codeMap;
	/**
	 * One grid per tab, in tab order, so girdView index i is filled from getList(i).
	 */
	private List<GridLayout>girdView=new ArrayList<GridLayout>();
	private List<RoleData>allRoleDate=new ArrayList<RoleData>();
	private ArrayList<JSONObject>wq=new ArrayList<JSONObject>();
	private ArrayList<JSONObject>tk=new ArrayList<JSONObject>();
	private ArrayList<JSONObject>yf=new ArrayList<JSONObject>();
	private ArrayList<JSONObject>zx=new ArrayList<JSONObject>();
	private ArrayList<JSONObject>sp=new ArrayList<JSONObject>();
	
	/**
	 * Tab images, one per tab; the loop in onCreate reads indices 0 to 4.
	 */
	private TextureRegion tieTabFont[] = new TextureRegion[]{SkinFactory.getSkinFactory().get("p199",TextureRegion.class),
			SkinFactory.getSkinFactory().get("p200",TextureRegion.class),
			SkinFactory.getSkinFactory().get("p201",TextureRegion.class),
			SkinFactory.getSkinFactory().get("p202",TextureRegion.class),
			SkinFactory.getSkinFactory().get("p203",TextureRegion.class)
		};
	
	public TiejiangpuScreen(Game game) {
		super(game);
	}
	@Override
	public void onCreate() {
		
		super.onCreate();
		codeMap=UserData.codeMap;
		getAllRole();
		Tab tab = new Tab();
		for(int i=0;i<5;i++){
			VerticalGroup group = new VerticalGroup();
			group.setSize(760, 300);
			GridLayout layout = new GridLayout(-1,2,740, 260);
			layout.setCeilheight(90f);
			// Cell width is half the grid width, so each row holds two 350-wide cards.
			layout.setCeilwidth(layout.getWidth()/2f);
			layout.setName(i+"");
			girdView.add(layout);
			group.addActor(layout);
			TabItem item = new TabItem(tieTabFont[i],group);
			item.setName(i+"");
			tab.addItem(item);	
		}
		back.addActor(tab);
		// Runs after every grid has been added to girdView, because its render-thread step
		// iterates girdView.
		getEquip();
	}	

	/**
	 * Returns null when any lookup throws, for example a missing name, or an att entry without
	 * type; getEquip then passes that null to GridLayout.add.
	 */
	private Actor createItem(final JSONObject object){
		HorizontalGroup group= null;
		try {
			group = new HorizontalGroup(factory.getDrawable("p026"));
			group.setGravity(3);
			group.offx=2;
			group.setSize(350, 80);
			
			HorizontalGroup itemBox=new HorizontalGroup(factory.getDrawable("p093"));
			group.addActor(itemBox);
			itemBox.setSize(70, 70);
			Image img=new Image(factory.getDrawable(UserData.getImage(object)));
			itemBox.addActor(img);
			
			/** 物品描述 **/	
			VerticalGroup vg=new VerticalGroup(factory.getDrawable("p019"));			//装备名称+属性
			vg.setMargin(3);
			vg.offx=2;
			vg.offy=-5;
			vg.setGravity(10);
			vg.setSize(210, 70);
			LabelGroup labelGroup=new LabelGroup(object.getString("name"));
			labelGroup.setFontColor(Color.ORANGE);
			labelGroup.setScale(0.7f);
			vg.addActor(labelGroup);
			
			HorizontalGroup h1=new HorizontalGroup();
			// Level and grade rows are added only when their keys are present, so h1 can be empty.
			if(object.has("level")){
				LabelGroup labelGrouplev=new LabelGroup("等级:"+object.getInt("level")+"级");
				labelGrouplev.setScale(0.6f);
				labelGrouplev.setWidth(120);
				
				h1.addActor(labelGrouplev);
			}
			
			if(object.has("star")){
				LabelGroup labelGroup2=new LabelGroup("品级:"+object.getInt("star")+"品",
						factory.getStyle("default", Label.LabelStyle.class));
				labelGroup2.setSize(120,28);
				labelGroup2.setScale(0.6f);
				
				h1.addActor(labelGroup2);
			}
			
			vg.addActor(h1);
			
			HorizontalGroup h2=new HorizontalGroup();
			h2.setMargin(0);
			h2.setGravity(2);
			if(object.has("att")){
				LabelGroup labelGroup3=new LabelGroup(UserData.getEquipAttName(object.getInt("type"))+":"+
						object.getInt("att"));
				labelGroup3.setWidth(150);
				labelGroup3.setScale(0.6f);
				h2.addActor(labelGroup3);
			}
			vg.addActor(h2);
			group.addActor(vg);
			
			Group g1=new Group();
			g1.setSize(60, 60);
			Image img1=new Image(factory.getDrawable("p054"));
			g1.addActor(img1);
			Image img2=new Image(factory.getDrawable("p102"));
			img2.setSize(40, 18);
			g1.addActor(img2);
			img2.setPosition((img1.getWidth() - img2.getWidth()) / 2f, (img1.getHeight() - img2.getHeight()) / 2f);
			group.addActor(g1);
			
		} catch (Exception e) {
			e.printStackTrace();
			group = null;
		}
		return group;
	}
	@Override
	public void title() {
		VerticalGroup group = new VerticalGroup(SkinFactory.getSkinFactory().get("p085",TextureRegion.class));
		group.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("p195")));
		back.addActor(group);
	}
	
	
	/**
	 * Appends both role lists to allRoleDate without clearing it first; onCreate calls it once.
	 */
	private void getAllRole(){
		for(RoleData data:UserData.myRoleDatas){
			allRoleDate.add(data);
		}
		for(RoleData data:UserData.bufRoleDatas){
			allRoleDate.add(data);
		}	
	}
	
	private void getEquip(){
		new Thread(){
			 public void run() {
				 getEquipData();
				 // The grids are refilled on the render thread, after this thread has built the
				 // equipment lists.
				 Gdx.app.postRunnable(new Runnable() {
					 public void run() {
				 // Each grid is cleared before it is refilled, so repeated loads do not stack
				 // cards.
				 for(int i=0;i<girdView.size();i++){
					 GridLayout layout=girdView.get(i);
					 layout.clearLayout();
					 for(JSONObject obj:getList(i)){
						layout.add(createItem(obj));
					 }
				 }
					 }
				 });
			 };
		}.start();
	}
	
	/**
	 * For each role, looks up its weapon code in codeMap and skips roles with no entry. Entries
	 * whose type equals the Integer 1, 2 or 3 go into wq; because equals compares boxed values, a
	 * type stored as a Long or a String does not match. Two roles sharing one weapon code add the
	 * same object twice.
	 */
	private void getEquipData(){
		new JSONObject();
		for(RoleData data:allRoleDate){
			JSONObject obj=codeMap.get(data.weapon);
			if(obj!=null){
				try {
					if(obj.get("type").equals(1)||obj.get("type").equals(2)||obj.get("type").equals(3)){
						wq.add(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	/**
	 * Maps a tab index to its list: 0 wq, 1 tk, 2 yf, 3 zx, 4 sp; any other index returns null.
	 */
	public ArrayList<JSONObject> getList(int i){
		ArrayList<JSONObject>list=null;
		switch (i) {
		case 0:
			list=wq;
			break;
		case 1:
			list=tk;
			break;
		case 2:
			list=yf;
			break;
		case 3:
			list=zx;
			break;
		case 4:
			list=sp;
			break;
		default:
			break;
		}
		return list;		
	}
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
}
