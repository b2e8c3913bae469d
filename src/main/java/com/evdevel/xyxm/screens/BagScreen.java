/*
 * Shows the player's bag as tabbed grids of item cells. getBags fetches the bag from the server on
 * a background thread and sorts each entry by its catalogue type into the five lists. It then
 * rebuilds every grid in gridViews from getList through createItem, so the cells of a grid follow
 * its list in order. Cells on tab 0 get checkboxes in boxGroup; the selection toggles the discard
 * button, whose listener posts a sell request and removes the sold cells. Type 14 entries on tab 3
 * get an open button that runs OpenBoxDialog; its callback removes the used entries and adds
 * reward cells.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.CheckBox;
import com.evdevel.gameui.CheckBoxGroup;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Dialogs.GoodsInfoDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.OpenBoxDialog;
import com.evdevel.xyxm.Dialogs.RewardDialog;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BagScreen extends UIScreen implements CheckBoxGroup.CheckGroupListener,
		Tab.TabListener {
	
	private ArrayList<JSONObject> weaponList = new ArrayList<JSONObject>(); //装备
	private ArrayList<JSONObject> pillList = new ArrayList<JSONObject>(); //丹药
	private ArrayList<JSONObject> materialList = new ArrayList<JSONObject>();//材料
	private ArrayList<JSONObject> itemList = new ArrayList<JSONObject>();//道具
	private ArrayList<JSONObject> giftList = new ArrayList<JSONObject>();//礼包
	private List<GridLayout> gridViews = new ArrayList<GridLayout>();
	private CheckBoxGroup boxGroup = new CheckBoxGroup();
	private TextButton discardButton;

	public BagScreen(Game game) {
		super(game, "p226");
		// Registers this screen so onChanged hears every checkbox toggle in boxGroup.
		boxGroup.setListener(this);
	
	}


	/**
	 * 将商品放入list
	 */
	private List<JSONObject> addToList(List<JSONObject> list, JSONObject goods){
		// Returns the records just added, so the caller can build one cell for each. It returns
		// null when the code is unknown or on any exception. Weapons and items get one independent
		// copy per unit. Other kinds keep a single shared codeMap record whose count is summed:
		// pill entries with counts 3 and then 2 leave one list element with count 5, and the
		// second call returns an empty list.
		try {
			String code = goods.getString("code");
			JSONObject nitem = codeMap.get(code);
			List<JSONObject>  jlist = new ArrayList<JSONObject>();
			if (nitem == null){
				jlist = null;
				return jlist;
			}
			
			int count = goods.getInt("count");
			if (list == weaponList || list == itemList) {
				for (int i = 0; i < count; i++) {
					// Re-parsing the text gives each unit its own object, so indexOf and remove
					// later hit exactly one cell's record.
					JSONObject copy = new JSONObject(nitem.toString());
					list.add(copy);
					jlist.add(copy);
				}
			} else {
				if (list.contains(nitem)) {
					nitem.put("count", nitem.getInt("count") + count);
					// The label stored under "-count" by createItem is updated in place; before
					// that cell exists the lookup fails and the error is ignored.
					try{
						((LabelGroup)nitem.get("-count")).setText(nitem.getInt("count") + "");
					}catch(Exception ex){
						
					}
				
				} else {
					nitem.put("count", count);
					list.add(nitem);
					jlist.add(nitem);
				}
			}
			return jlist;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	/**
	 * 创建物品条目
	 */
	
	private Actor createItem(final JSONObject goods, final int i) {
		// Parameter i is the tab index and picks the layout: tabs 1 and 2 get a wider text column,
		// only tab 0 shows the price row and a checkbox, and only tab 3 shows the description and
		// the open button. Returns null if any step throws.
		HorizontalGroup item = null;
		try {
			item = new HorizontalGroup(factory.getDrawable("p026"));//背景
			item.setGravity(3);
			item.offx = 2;
			item.setSize(350, 80);
	        
			//图标
			HorizontalGroup img = new HorizontalGroup(factory.getDrawable("p093"));
			item.addActor(img);
			img.setSize(70, 70);
             Image image = new Image(factory.getDrawable(UserData.getImage(goods)));
			img.addActor(image);
			img.addListener(new SingleClickListener() {
				
				@Override
				public void onClicked(InputEvent arg0, float arg1, float arg2) {
			            
						GoodsInfoDialog	d = new  GoodsInfoDialog(goods);
						 showDialog(d);
						
				}



			});
				
			  //名字
			  VerticalGroup text = new VerticalGroup(factory.getDrawable("p1015"));
			  text.setMargin(3);
			  text.offx = 2;
			  text.offy = -5;
			  text.setGravity(10);
			  // Example: tab 1 gives a text column 250 wide, tab 0 one only 210 wide, leaving room
			  // for the checkbox.
			  text.setSize((i == 1 ||i == 2)?250:210, 70);
			 
			 
			  LabelGroup name = new LabelGroup(goods.getString("name"));
			  name.setFontColor(Color.GREEN);
			  name.setScale(0.7f);
			  text.addActor(name);
		      
		      //等级 品级
			  HorizontalGroup levelgroup = new HorizontalGroup();
			  if(goods.has("level")){
				  LabelGroup level = new LabelGroup("等级:" + goods.getInt("level")+"级");
				  level.setScale(0.6f);
				  level.setFontColor(Color.GREEN);
				  level.setWidth(120);
				  levelgroup.addActor(level);
			  }
			  
			  
			  if(goods.has("star")){
				  LabelGroup star = new LabelGroup("品级:" + goods.getInt("star")+"品",
						 factory.getStyle("default", Label.LabelStyle.class));
				  star.setSize(120, 28);
				  star.setScale(0.6f);
				  levelgroup.addActor(star);
			  }
			  text.addActor(levelgroup);
			  
			  //道具描述
			  if(i==3){
				  HorizontalGroup g = new HorizontalGroup();
				  g.offy = -5;
				  g.setGravity(10);
				  LabelGroup intro = new LabelGroup(goods.getString("desc"));
				  intro.setWrap(true);
				  intro.setWidth(300);
				  intro.setScale(0.6f);
				  intro.setColor(Color.RED);
				  
				  g.addActor(intro);
				  text.addActor(g);
			  }
			   
			 HorizontalGroup actionGroup = new HorizontalGroup();
			 actionGroup.setMargin(0);
			 actionGroup.setGravity(2);
			
			 if(goods.has("att")){
				 LabelGroup att = new LabelGroup(UserData.getEquipAttName(goods.getInt("type")) + ":" + goods.getInt("att"));
				 att.setWidth(150);
				 att.setScale(0.6f);
				 actionGroup.addActor(att);
                 
			 }
			//丢弃出售功能
			 if (i == 0&&goods.has("sell")) {
			        	
			        	LabelGroup l1 = new LabelGroup("丢弃");
			    		LabelGroup l2 = new LabelGroup(goods.getString("sell"));
			    		l2.setFontColor(Color.ORANGE);
			    		l1.setScale(0.6f);
			    		l2.setScale(0.6f);
			    		
			    		LabelGroup l3 = new LabelGroup("胡萝卜");
			    		l3.setScale(0.6f);

			    		actionGroup.addActor(l1);
			    		actionGroup.addActor(l2);
			    		actionGroup.addActor(l3);
			    		
			}
			
			  if(goods.has("count")){
				  LabelGroup l3 = new LabelGroup("数量:" +goods.getInt("count"));
				  l3.setColor(Color.RED);
				  l3.setScale(0.6f);
				  actionGroup.addActor(l3);
				  // Keeps the count label inside the record so addToList can refresh the text when
				  // more of the same code arrives.
				  goods.put("-count", l3);  
			  }
			 
			
			
			
			 
			text.addActor(actionGroup);
			item.addActor(text);
			
			//多选框
			if (i == 0) {
				com.evdevel.xyxm.ui.CheckBox box = new com.evdevel.xyxm.ui.CheckBox();
				// discardListener reads index 0 as the cell to remove and index 1 as the goods.
				box.setObject(new Object[]{item , goods});
				item.addActor(box);
				boxGroup.add(box);
			}else if(i == 3){
				if(goods.getInt("type") == 14 ){
					final Group group = new Group();
					group.setSize(60, 60);
					Image imgButton = new Image(factory.getDrawable("p054"));
					group.addActor(imgButton);
					
					//打开
					Image openL = new Image(factory.getDrawable("topen"));
					openL.setSize(50, 20);
					group.addActor(openL);
					openL.setPosition((imgButton.getWidth()-openL.getWidth())/2, (imgButton.getHeight()-openL.getHeight())/2);

					
					item.addActor(group);
					
					group.addListener(new SingleClickListener() {
						
						@Override
						public void onClicked(InputEvent event, float x, float y) {
							// inBag records whether the required item was found in itemList; if
							// not, its catalogue row is read from the daojv table so the dialog
							// can still show it with inBag false. When nothing is required or no
							// row matches, no dialog opens.
							boolean inBag = true;
							String needMb = UserData.getDaojuNeed(goods);
							JSONObject mibao = null;
							if(needMb != null){
								for (JSONObject daoju : itemList) {
									try {
										if(daoju.getString("code").equals(needMb)){
											mibao = daoju;
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							if(mibao == null){
								inBag = false;
								if(needMb != null){
									Database db = SqliteHelper.getDatabase("xyxm.db");
									// Doubling single quotes keeps the code a valid SQL string
									// literal.
									JSONArray ms = db.select("select * from daojv where code='" + needMb.replace("'", "''") + "'");
									db.close();
									if(ms.length()>0){
										try {
											mibao = ms.getJSONObject(0);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								
							}
								
							if(mibao != null ){
								 com.evdevel.xyxm.Dialogs.OpenBoxDialog dialog = new com.evdevel.xyxm.Dialogs.OpenBoxDialog(game ,goods,mibao, inBag,new OpenBoxDialog.OpenListener() {
									
									@Override
									public void onOpen(JSONObject mb, JSONObject box, JSONObject reward) {
										// Grid 3's cells line up index for index with itemList,
										// because both are filled in the same order. The index in
										// the list is therefore the cell's index. The box's index
										// is looked up only after the first removal, so it still
										// matches.
										Array<Actor> items = gridViews.get(3).getItems();
										int index = itemList.indexOf(mb);
										if(index != -1 && index < itemList.size()){//迷宝商品
											Actor r = items.removeIndex(index);
											r.remove();
											itemList.remove(mb);
										}
										index = itemList.indexOf(box);
										if(index != -1 && index < itemList.size()){//道具商品
											Actor r = items.removeIndex(index);
											r.remove();
											itemList.remove(box);
										}
										
										if(reward != null){
											List<JSONObject> rawards = null;
											int type = -1;
											try {
												// Mirrors the classification in getBags; type -1 is
												// a currency reward that only sets jinbi, so no cell
												// is added.
												switch (reward.getInt("type")) {
												case 1:
												case 2:
												case 3:
												case 4:
												case 5:
												case 6:
												case 7:
												case 8:
													rawards 	= addToList(weaponList, reward);
													type = 0;
													break;
												case 10:
												case 11:
												case 12:
													rawards	= addToList(pillList, reward);
													type = 1;
													break;
												case -1:
													UserData.jinbi = reward.getInt("jinbi");
													update();
													break;
												case 9:
													rawards	= addToList(materialList, reward);
													type = 2;
													break;
												case 14:
												case 15:
												
													rawards	= addToList(itemList, reward);
													type = 3;
													break;
												case 13:
													rawards	= addToList(giftList, reward);
													type = 4;
													break;
												default:
													break;
												}
												//把奖励物品加入对应的格子
												if(type != -1 && type < gridViews.size() && rawards != null && rawards.size()>0){
													GridLayout gridLayout = gridViews.get(type);
													for (JSONObject nreward : rawards) {
														gridLayout.add(createItem(nreward, type));
													}
													gridLayout.notifyDataSetChanged();
												}
									           // Shown only when the reward steps above finish
									           // without throwing.
									           RewardDialog dialog = new RewardDialog(reward);
									           showDialog(dialog);
											} catch (Exception e) {
											
											}
										
										}
										
										// Refreshes grid 3 even without a reward, since the used
										// entries were removed above.
										gridViews.get(3).notifyDataSetChanged();
									}
								});
								showDialog(dialog);
							}
						}
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			item = null;
		}
		return item;
	}


	/**
	 * 获取背包
	 */
	private void getBags() {
		// The network call runs off the calling thread. If it fails, the exception is printed and
		// the grids are still rebuilt from whatever the lists hold.
		new Thread() {
			public void run() {
				try {
					JSONArray result = (JSONArray) game.post("getbags", "0");
					for (int i = 0; i < result.length(); i++) {
						JSONObject object = result.getJSONObject(i);
						// Classification uses the catalogue record's type, not the server entry;
						// codes missing from the catalogue are skipped.
						JSONObject nitem = UserData.codeMap.get(object.getString("code"));
						if (nitem == null) {
							continue;
						}
						switch (nitem.getInt("type")) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							
							addToList(weaponList, object);
							break;
						case 10:
						case 11:
						case 12:
							
							addToList(pillList, object);
							break;
						case 9:
							
							addToList(materialList, object);
							break;
						case 13:
							
							addToList(giftList, object);
							break;
						case 14:
						case 15:
						
							addToList(itemList, object);
							break;
						default:
							break;
						}
					}
					

				} catch (TimeroutException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				ProgressDialog progressDialog = new ProgressDialog();
				showDialog(progressDialog);
				//list装进creareItem
				for (int i = 0; i < gridViews.size(); i++) {
					GridLayout gridLayout = gridViews.get(i);
					// Each grid is cleared and refilled from its list, so the cell order always
					// matches the list order that onOpen relies on.
					gridLayout.clearLayout();
					List<JSONObject> templist = getList(i);
					gridLayout.setVisible(false);
					for (JSONObject object : templist) {
						gridLayout.add(createItem(object, i));
					}
					gridLayout.notifyDataSetChanged();
					gridLayout.setVisible(true);
				}
				progressDialog.hide();
			};
		}.start();

	}

	private void update() {

	};

	/**
	 * Maps a tab index to its list; any position outside 0 to 4 returns null.
	 */
	public ArrayList<JSONObject> getList(int pos) {
		ArrayList<JSONObject> templist = null;
		//pos 0:装备 1:丹药 2:素材 3:道具 4:礼包
	
		switch (pos) {
		case 0:
		    templist = weaponList;
			break;
		case 1:
			templist = pillList;
			break;
		case 2:
			templist = materialList;
			break;
		case 3:
			templist = itemList;
			break;
		case 4:
			templist = giftList;
			break;		
		}
		
		return templist;
	}

   /**
    * A field rather than a local so the sell thread started inside the dialog can read the sum
    * computed in the listener.
    */
   int total = 0;
   
   /**
    * Counts the checked boxes per code in c and keeps each code's unit price in d, then builds one
    * sell entry per code. Example: two checked cells of code A at price 10 and one of code B at 5
    * give total 25 and the entries {A,2,10} and {B,1,5}.
    */
   private SingleClickListener discardListener = new SingleClickListener(0) {
	@Override
	public void onClicked(InputEvent arg0, float arg1, float arg2) {
	
		List<CheckBox> list = boxGroup.getSelect();
		if(list.size()>0)
		{
			final Map<String,Integer> c = new HashMap<String ,Integer>();
			final Map<String,Integer> d = new HashMap<String, Integer>();
			final List<Object[]> goodsList = new ArrayList<Object[]>();
			total = 0;
		   for (CheckBox checkBox : list) {
			Object[] actor = (Object[]) checkBox.getObject();
		    JSONObject ojson = (JSONObject) actor[1];
		    goodsList.add(actor);
			try {
				total +=ojson.getInt("sell");
			    String code = ojson.getString("code");
			    Integer curr = c.get(code);
			    c.put(code, curr==null?1:curr+1);
			    d.put(code, ojson.getInt("sell"));
			} catch (JSONException e) {
			 e.printStackTrace();
			}
		}

			 final JSONArray selldata = new JSONArray();
			 for (String code : c.keySet()) {
				 JSONObject o = new JSONObject();
		        try {
					o.put("code", code);
				    o.put("count", c.get(code));
				    o.put("price", d.get(code));
				    selldata.add(o);
				} catch (Exception e) {

				}
			}
			MessageDialog dialog = new MessageDialog(game ,"是否丢弃选中的物品?"){

				@Override
				protected void onSub(Dialog dialog) {
					new Thread(){
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("total", total);
								jsonObject.put("selldata", selldata);
								try {
									// On success the reply carries the new jinbi balance and a
									// sold array of codes.
									JSONObject re = (JSONObject) game.post("sell", jsonObject);
									if(re.getBoolean("rs")){
										int jinbi = re.getInt("jinbi");
										JSONArray sold = re.getJSONArray("sold");
										UserData.jinbi = jinbi;
										hide();
										List<String> list = new ArrayList<String>();
										for (int i = 0; i < sold.length(); i++) {
											try {
												list.add(sold.getString(i));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										
										// A selected cell is removed whenever its code appears in
										// sold, so every selected copy of that code goes.
										for (Object[] actor : goodsList) {
											JSONObject j = (JSONObject) actor[1];
											try {
												if(list.contains(j.getString("code"))){
													weaponList.remove(actor[1]);
													((Actor)actor[0]).remove();
												}
											} catch (Exception e2) {
												
											}
										}
										boxGroup.clearSelect();
										ToastHelper.make().showWithAction("丢弃成功!");
										
									}else {
										ToastHelper.make().show("丢弃失败，请重试");
									}
								} catch (TimeroutException e) {
									e.printStackTrace();
								}
								
							} catch (JSONException e) {
								
								ToastHelper.make().show("丢弃失败，请重试");						
							}
							
						};
					}.start();	
				}
				
			};

			showDialog(dialog);
		   
		}
		
	}
};
 /**
  * Remembers the discard button's state while another tab hides it.
  */
 boolean discardVisible = true;
/**
 * Builds four tabs, each holding a two-column grid 740 wide with cells 90 high and 370 wide. The
 * grid's position in gridViews is its tab index. getBags is called last so the grids exist before
 * its thread fills them.
 */
@Override
public void onCreate() {
	super.onCreate();
	
	Tab tab = new Tab();
	for (int pos = 0; pos  < 4; pos++) {
		final VerticalGroup contentGroup = new VerticalGroup();
		contentGroup.setSize(760,300);  //调整tab的宽度
		 GridLayout gridView = new GridLayout(-1, 2, 740, 260); 
		 gridView.setCeilheight(90);
		 gridView.setCeilwidth(gridView.getWidth() / 2) ;
		 gridView.setName(pos+"");
		 gridViews.add(gridView);
		 contentGroup.addActor(gridView);
	    final TabItem item = new TabItem(shopTabfont[pos],contentGroup);
	    item.setName(pos+"");
	    tab.addItem(item); 	    
    }
	tab.setPosition((getContentGroup().getWidth()-tab.getWidth())/2, 40);
	getContentGroup().addActor(tab);
	
	discardButton = new TextButton(factory.getDrawable("p1018"), "blue");
	discardButton.setPosition(tab.getRight()-120, tab.getTop()-10);
	
	// The button goes on the content group's parent and stays hidden until a checkbox is checked.
	getContentGroup().getParent().addActor(discardButton);
	discardButton.setVisible(false);
                discardButton.addListener(discardListener);
	tab.setListener(this);
	
	getBags();
}
private int current = 0;

/**
 * Holds five labels, but onCreate reads only the first four.
 */
private String[] shopTabfont = { "装备" , "丹药", "素材","道具",""};


@Override
public void onChange(int current, int index) {
	// The parameter current is the new tab and this.current the previous one. The discard button shows
	// only on tab 0: leaving tab 0 saves its visibility, and returning restores it.
	if(current == 0){
		discardButton.setVisible(discardVisible);
	}else if(this.current == 0){
		discardVisible = discardButton.isVisible();
		discardButton.setVisible(false);
	}
	this.current = current;
	
}
@Override
public void onChanged(boolean checked) {
	// Checkbox selection toggles the discard button directly.
	if(checked){
		discardButton.setVisible(true);
	}else{
		discardButton.setVisible(false);
	}
}

/**
 * Initialised with the map from UserData, so addToList and getBags look codes up in the same
 * catalogue.
 */
private Map<String,JSONObject> codeMap =  UserData.codeMap;

}
