/*
 * Shows a five-tab shop whose goods come from a "getshop" request and lets the player inspect or
 * buy each one. onCreate builds one GridLayout per tab, the currency bar and the recharge button,
 * then calls getShop. getShop fetches on a background thread, sorts each entry by its type into
 * one of five lists through addToList, and posts a rebuild of every grid to the render thread.
 * getList ties a grid index to a list, so gridViews, shopTabfont and getList must keep the same
 * order. createItem turns one entry into a row whose buy button either starts billing or opens a
 * BuyDialog, and run refreshes both currency labels.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.GoodsInfoDialog;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.dialog.BuyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 商店界面
public class ShopScreen extends UIScreen implements Runnable {

	/**
	 * One grid per tab, added in onCreate in tab order; the rebuild in getShop pairs grid i with
	 * getList(i).
	 */
	private List<GridLayout> gridViews;
	/**
	 * Currency labels built in onCreate: lingshiGroup shows UserData.lingshi and jinbiGroup shows
	 * UserData.jinbi.
	 */
	private LabelGroup lingshiGroup; // 灵石
	private LabelGroup jinbiGroup;
	public int type;

	public ShopScreen(Game game) {
		super(game, "p267");
		gridViews = new ArrayList<GridLayout>();
	}

	/**
	 * Only the lingshi label is refreshed on reshow, whereas run also refreshes the jinbi label.
	 */
	@Override
	protected void onReshow() {
		super.onReshow();
		updateAccount();
	}

	/**
	 * Tab captions in tab order; caption i must describe the list getList(i) returns.
	 */
	private String shopTabfont[] = { "装备", "丹药", "素材", "道具", "礼包" };
	private ArrayList<JSONObject> equipmentList = new ArrayList<JSONObject>(); // 装备
	private ArrayList<JSONObject> pillList = new ArrayList<JSONObject>(); // 丹药
	private ArrayList<JSONObject> itemList = new ArrayList<JSONObject>(); // 道具
	private ArrayList<JSONObject> giftList = new ArrayList<JSONObject>(); // 礼包
	private ArrayList<JSONObject> materialList = new ArrayList<JSONObject>(); // 素材

	/**
	 * Holds the map object UserData.codeMap referred to when the screen was built; addToList looks
	 * up each entry's code in it.
	 */
	private Map<String, JSONObject> codeMap = UserData.codeMap;

	/**
	 * Copies name and, where present, level, star, desc and att from the code's definition into
	 * the shop entry, then flags whether it is priced in lingshi. An entry whose code is not in
	 * codeMap is dropped. One that throws, for example on a missing lingshi key, is printed and
	 * also dropped, since list.add comes last. Example: lingshi 50 gives uselingshi true, while
	 * lingshi -1 gives false and createItem then shows the jinbi price.
	 */
	private void addToList(List<JSONObject> list, JSONObject jsonObject) {
		try {
			String code = jsonObject.getString("code");
			JSONObject json = codeMap.get(code);
			if (json != null) {
				jsonObject.put("name", json.getString("name"));
				if (json.has("level"))
					jsonObject.put("level", json.getInt("level"));
				if (json.has("star"))
					jsonObject.put("star", json.getInt("star"));
				if (json.has("desc"))
					jsonObject.put("desc", json.getString("desc"));
				if (json.has("att"))
					jsonObject.put("att", json.getInt("att"));
				if (jsonObject.getInt("lingshi") != -1) {
					jsonObject.put("uselingshi", true);
				} else
					jsonObject.put("uselingshi", false);

				list.add(jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request runs off the render thread and parsing fills the five lists by entry type. The
	 * grid rebuild is handed to Gdx.app.postRunnable because scene2d actors are changed on the
	 * render thread.
	 */
	private void getShop() {
		new Thread() {
			public void run() {
				try {
					JSONArray jsonArray = (JSONArray) game.post("getshop", 0);
					System.out.println(jsonArray);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Types 1–8 go to equipment, 9 to material, 10–12 to pills, 13 to gifts
						// and 14–15 to items; any other type is skipped.
						switch (jsonObject.getInt("type")) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							addToList(equipmentList, jsonObject);
							break;
						case 9:
							// 素材
							addToList(materialList, jsonObject);
							break;
						case 10:
						case 11:
						case 12:
							addToList(pillList, jsonObject);
							break;
						case 13:
							// 礼包
							addToList(giftList, jsonObject);
							break;
						case 14:
						case 15:
							addToList(itemList, jsonObject);
							break;
						default:
							break;
						}
					}

				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted whether or not the request succeeded, so a failed fetch still clears
				// every grid and refills it with whatever the lists already hold.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
				// Grid i is refilled from getList(i), which relies on gridViews having been built
				// in tab order in onCreate.
				for (int i = 0; i < gridViews.size(); i++) {
					GridLayout gridLayout = gridViews.get(i);
					gridLayout.clearLayout();
					List<JSONObject> lisList = getList(i);
					for (JSONObject jsonObject : lisList) {
						gridLayout.add(createItem(jsonObject));
					}
				}
					}
				});
			};
		}.start();

	};

	/**
	 * Builds one 350x80 shop row: a 70x70 icon that opens GoodsInfoDialog, a 210x70 column with
	 * name, level/star, and attribute plus price, and a buy button. Returns null if any lookup
	 * throws, for example when name is missing.
	 */
	private Actor createItem(final JSONObject obj) {
		try {
			HorizontalGroup item = new HorizontalGroup(
					factory.getDrawable("p026"));
			item.setGravity(3);
			item.offx = 2;
			item.setSize(350, 80);
			{
				HorizontalGroup group = new HorizontalGroup(
						factory.getDrawable("p093"));
				item.addActor(group);
				group.setSize(70, 70);
				group.addActor(new Image(
						factory.getDrawable(UserData.getImage(obj))));
				group.addListener(new SingleClickListener(Color.YELLOW) {
					@Override
					public void onClicked(InputEvent event, float x, float y) {
						GoodsInfoDialog goodsInfoDialog = new GoodsInfoDialog(
								obj);
						showDialog(goodsInfoDialog);
					}
				});
			}
			{
				VerticalGroup vGroup = new VerticalGroup(
						factory.getDrawable("p1015"));
				vGroup.setMargin(3);
				vGroup.offx = 2;
				vGroup.offy = -5;
				vGroup.setGravity(10);
				vGroup.setSize(210, 70);
				// 名字
				{
					LabelGroup name = new LabelGroup(obj.getString("name"));
					// Entries named 金钱礼包 are shown as 金萝卜礼包; only the label changes, and the entry
					// keeps its name.
					if (obj.getString("name").equals("金钱礼包")) {
						name.setText("金萝卜礼包");
					}
					name.setFontColor(Color.GREEN);
					name.setScale(0.7f);
					vGroup.addActor(name);
				}
				// 等级，和品级
				{
					HorizontalGroup hGroup = new HorizontalGroup();
					if (obj.has("level")) {
						LabelGroup level = new LabelGroup("等级:"
								+ obj.getInt("level") + "级");
						level.setScale(0.6f);
						level.setWidth(120);
						hGroup.addActor(level);
					}
					if (obj.has("star")) {
						LabelGroup name = new LabelGroup("品级:"
								+ obj.getInt("star") + "品", factory.getStyle(
								"default", Label.LabelStyle.class));
						name.setSize(120, 28);
						name.setScale(0.6f);
						hGroup.addActor(name);
					}
					vGroup.addActor(hGroup);
				}
				// 价格
				{
					HorizontalGroup priceGroup = new HorizontalGroup();
					priceGroup.setMargin(0);
					priceGroup.setGravity(2);

					if (obj.has("att")) {
						LabelGroup attGroup = new LabelGroup(UserData.getEquipAttName(obj.getInt("type"))+":"+obj.getInt("att"));
						attGroup.setWidth(150);
						attGroup.setScale(0.6f);
						priceGroup.addActor(attGroup);
					}
					LabelGroup price = new LabelGroup("价格:");
					int a;
					String str;
					// lingshi prices of exactly 800, 1000, 1200 or 1500 get the unit 元, any other
					// lingshi price gets 金萝卜, and jinbi prices get 胡萝卜.
					if (obj.getBoolean("uselingshi")) {
						a = obj.getInt("lingshi");// 灵石数量
						if(a == 1200||a == 1000||a == 800||a == 1500){
							str = "元";
						}else {
							str = "金萝卜";
						}
					} else {
						a = obj.getInt("jinbi");
						str = "胡萝卜";
					}
					LabelGroup price2 = new LabelGroup("" + a);
					// The same four values are shown divided by 100 with integer division, for
					// example 1200 as 12 and 1500 as 15. This check ignores uselingshi, so a jinbi
					// price of 1000 also shows as 10, next to 胡萝卜.
					if(a == 1200||a == 1000||a == 800||a == 1500){
						price2.setText(a/100+"");
					}else{
						price2.setText(a+"");
					}
					price2.setFontColor(Color.ORANGE);

					price.setScale(0.6f);
					price2.setScale(0.6f);
					LabelGroup menuName = new LabelGroup(str);
					menuName.setScale(0.6f);

					priceGroup.addActor(price);
					priceGroup.addActor(price2);
					priceGroup.addActor(menuName);
					vGroup.addActor(priceGroup);
				}
				item.addActor(vGroup);
			}
			// buy
			Group buy = new Group();
			buy.setSize(60, 60);
			final Image b1 = new Image(factory.getDrawable("p054"));
			buy.addActor(b1);
			final Image b2 = new Image(factory.getDrawable("p270"));
			buy.addActor(b2);
			// Centres the b2 icon over the b1 background using both images' widths and heights.
			b2.setPosition((b1.getWidth() - b2.getWidth()) / 2, (b1.getHeight() - b2.getHeight()) / 2);
			item.addActor(buy);
			buy.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					try {
						// Codes that start with dj0 and whose remaining digits give 21 or more
						// bypass BuyDialog. Of these, 23, 25, 28 and 51 call game.doBilling with
						// their pay code, and any other number does nothing. For example, dj023
						// bills, dj022 does nothing and dj005 opens BuyDialog.
						if(obj.getString("code").substring(0, 3).equals("dj0")&&Integer.valueOf(obj.getString("code").substring(3,obj.getString("code").length()))>=21){
					    	try {
					    	    switch(Integer.valueOf(obj.getString("code").substring(3,obj.getString("code").length()))){
					    	    case 23:
					    		   game.doBilling("YOUR_PAYCODE_1", "12345678");
					    		   break;
					    		case 25:
					    		   game.doBilling("YOUR_PAYCODE_2", "12345678");
					    		   break;
					    		case 28:
					    			 game.doBilling("YOUR_PAYCODE_3", "12345678");
					    			 break;
					    		case 51:
					    			game.doBilling("YOUR_PAYCODE_4", "12345678");
					    			break;
					    	}
							}catch (Exception e){
								e.printStackTrace();
							}
				    	}else {
						// BuyDialog receives this runnable. When it runs, flag 2 marks the entry
						// disabled and greys out and locks this row's button, then
						// ShopScreen.this.run() refreshes both currency labels.
						BuyDialog buyDialog = new BuyDialog(obj, new Runnable() {

							@Override
							public void run() {
								System.out.print("WWWWWWWWWW购买"+String.valueOf(obj));
								try {
									if (obj.getInt("flag") == 2) {
										obj.put("disable", 1);
										b1.setColor(Color.DARK_GRAY);
										b2.setColor(Color.DARK_GRAY);
										buy.setTouchable(Touchable.disabled);
									}

									ShopScreen.this.run();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						showDialog(buyDialog);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			}) ;
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Builds five tabs, each a 760x300 group holding a 740x260 GridLayout with 90-high cells half
	 * the grid's width. It then adds the currency bar and the recharge button and calls getShop
	 * last, because getShop's rebuild walks gridViews.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		Tab tab = new Tab();
		for (int i = 0; i < 5; i++) {
			VerticalGroup vGroup = new VerticalGroup();
			vGroup.setSize(760, 300);
			GridLayout gridLayout = new GridLayout(-1, 2, 740, 260);
			gridLayout.setCeilheight(90);
			gridLayout.setCeilwidth(gridLayout.getWidth() / 2);
			gridLayout.setName(i + "");
			gridViews.add(gridLayout);
			vGroup.addActor(gridLayout);
			TabItem tabItem = new TabItem(shopTabfont[i], vGroup);
			tabItem.setName(i + "");
			tab.addItem(tabItem);
		}

		tab.setPosition((getContentGroup().getWidth() - tab.getWidth()) / 2, 40);
		getContentGroup().addActor(tab);

		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setGravity(3);
		Image moneyIcon = new Image(factory.getDrawable("p252"));
		Image moneyIcon2 = new Image(factory.getDrawable("p114"));
		setJinbiGroup(new LabelGroup(UserData.jinbi + ""));
		lingshiGroup = new LabelGroup(UserData.lingshi + "");
		lingshiGroup.setWidth(100);
		getJinbiGroup().setWidth(100);
		horizontalGroup.addActor(moneyIcon);
		horizontalGroup.addActor(lingshiGroup);

		horizontalGroup.addActor(moneyIcon2);
		horizontalGroup.addActor(getJinbiGroup());

		horizontalGroup.setPosition(60, 23);
		// The currency bar is added to the content group's parent, so its position (60, 23) is in
		// the parent's coordinates, outside the content area.
		getContentGroup().getParent().addActor(horizontalGroup);

		// 充值
		TextButton apple = new TextButton(SkinFactory.getSkinFactory()
				.getDrawable("p271"), "blue");
		apple.setPosition(570, 350);
		getContentGroup().addActor(apple);
		apple.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().push(new ChongzhiScreen(Game.getGame()));
			}
		});
		getShop();
	}

	/**
	 * Maps a tab index to its list in shopTabfont order; any index outside 0–4 returns null.
	 */
	public ArrayList<JSONObject> getList(int index) {

		ArrayList<JSONObject> lisJsonObjects = null;
		switch (index) {
		case 0:
			lisJsonObjects = equipmentList;
			break;
		case 1:
			lisJsonObjects = pillList;
			break;
		case 2:
			lisJsonObjects = materialList;
			break;
		case 3:
			lisJsonObjects = itemList;
			break;
		case 4:
			lisJsonObjects = giftList;
			break;
		default:
			break;
		}
		return lisJsonObjects;
	}

	@Override
	public void updateAccount() {
		lingshiGroup.setText(UserData.lingshi + "");
	}

	/**
	 * Refreshes both currency labels; the buy callback in createItem calls this.
	 */
	@Override
	public void run() {
		lingshiGroup.setText(UserData.lingshi + "");
		getJinbiGroup().setText(UserData.jinbi + "");
	}

	public LabelGroup getJinbiGroup() {
		return jinbiGroup;
	}

	public void setJinbiGroup(LabelGroup jinbiGroup) {
		this.jinbiGroup = jinbiGroup;
	}
}
