/*
 * Shows a hero's worn pills in three tabs, one per pill type, each tab a grid of five tier rows
 * holding 3 to 7 slots. onCreate builds the tabs, grid and stat labels, then getDanyao fetches
 * worn and bag pills on a worker thread and hands them to the render thread, where setBagDanYao
 * splits the bag by type and setDanyao fills danyaos. update redraws one type: it empties every
 * slot, places worn pills tier by tier, then setJiaHao adds at most one add icon per tier with bag
 * stock. Clicking an icon posts addDanYao and, on success, raises a role stat and redraws through
 * eat.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * 内丹界面
 */
public class NeiDanScreen extends UIScreen implements Tab.TabListener {

	/**
	 * Labels for roledata.dliliang, djueji and dfashu; update rewrites all three from roledata on
	 * every redraw.
	 */
	private LabelGroup liliang;
	private LabelGroup jueji;
	private LabelGroup fashu;
	/**
	 * pinjieGroups keeps the tier lists in order one to five, so its index is the 0-based tier
	 * that setJiaHao passes to getDanYaoNum; the lists stay empty until onCreate fills them.
	 */
	public  NeiDanScreen(Game game,RoleData data) {
		super(game, "p930");
		this.roledata = data;
		tabFont = new String[]{"力量丹","绝技丹","法术丹"};
		yiPinDanGroup = new ArrayList<Group>();
		erPinDanGroup = new ArrayList<Group>();
		sanPinDanGroup = new ArrayList<Group>();
		siPinDanGroup = new ArrayList<Group>();
		wuPinDanGroup = new ArrayList<Group>();
		pinjieGroups = new ArrayList<List<Group>>();
		pinjieGroups.add(yiPinDanGroup);
		pinjieGroups.add(erPinDanGroup);
		pinjieGroups.add(sanPinDanGroup);
		pinjieGroups.add(siPinDanGroup);
		pinjieGroups.add(wuPinDanGroup);
	}
	

	/**
	 * The line and scriptEnd are added only when teachActor is set, which is what setDanyao checks
	 * before calling this.
	 */
	private void showTeachHint(){
		final Script script = new Script();
		script.focus();
		if(teachActor != null){
			script.say("HNPC2", true,"点击空白框就可以将已经制造完成的丹药装上，角色的实力会直接得到提升。");
			script.scriptEnd();
		}
		runScript(script, null);
	}

	/**
	 * Adds one unit of code to the worn list and redraws the current tab, so the new pill takes
	 * the first free slot of its tier row.
	 */
	private void eat(String code){
		danyaos.add(code);
		update(currType);
	}

	private GridLayout layout;
	/**
	 * images holds every usable slot, 25 in all (3+4+5+6+7), so update can empty them in one pass;
	 * danyaos holds one code per worn unit, so a count of 3 becomes three equal entries.
	 */
	private List<Group> images = new ArrayList<Group>();
	private List<String> danyaos= new ArrayList<String>();
	/**
	 * Selected tab: 0 力量, 1 绝技, 2 法术; it also picks which stat a successful add raises.
	 */
	int currType = 0;
	private RoleData roledata;

	/**
	 * Maps the player's level to a value in bands of five: below 5 gives 0, then 30, 50, 100, 200,
	 * and 300 from level 25 on; level 12 falls in the 10–14 band and gives 50.
	 */
	public static int getDanjia() {
		int lev = UserData.getLev();
		if (lev < 5) {
			return 0;
		} else if (lev < 10) {
			return 30;
		} else if (lev < 15) {
			return 50;
		} else if (lev < 20) {
			return 100;
		} else if (lev < 25) {
			return 200;
		} else {
			return 300;
		}
	}

	/**
	 * Any exception from the request or reply parse only shows a toast, so nothing is posted and
	 * the slots stay empty.
	 */
	private void getDanyao() {
		new Thread() {

			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("hero_id", roledata.hero_id);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					JSONArray herodanyao = null;
					JSONArray bagdanyao = null;
					Object ret = game.post(
							"getdanyao",
							json);
					// A null reply is treated as an empty hero and bag, so the screen still
					// redraws with no pills.
					if (ret != null) {
						JSONObject jsonobj = (JSONObject) ret;
						herodanyao = jsonobj
								.getJSONArray("hero_danyao");
						bagdanyao = jsonobj.getJSONArray("bag_danyao");
					} else {
						herodanyao = new JSONArray();
						bagdanyao = new JSONArray();
					}
					// The bag lists must be filled first, because setDanyao ends in update, and
					// its setJiaHao reads them. Both run on the render thread.
					final JSONArray hero = herodanyao, bag = bagdanyao;
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							try {
								setBagDanYao(bag);
								setDanyao(hero);
							} catch (Exception e) {
								e.printStackTrace();
								ToastHelper.make().show("丹药获取失败,请重试");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					ToastHelper.make().show("丹药获取失败,请重试");
				}
			};
		}.start();
	}

	/**
	 * Same level bands as getDanjia, returning 5, 10, 15, 20, 25 and 30; level 7 gives 10.
	 */
	public static int getMaxGesuh(int lev) {
		if (lev < 5) {
			return 5;
		} else if (lev < 10) {
			return 10;
		} else if (lev < 15) {
			return 15;
		} else if (lev < 20) {
			return 20;
		} else if (lev < 25) {
			return 25;
		} else {
			return 30;
		}
	}

	/**
	 * Rebuilds the worn list from entries of code and count, repeating each code count times; an
	 * entry missing either key is skipped silently, and a count of zero or less adds nothing.
	 */
	private void setDanyao(JSONArray danyaoarr) {
		danyaos.clear();
		for (int i = 0; i < danyaoarr.length(); i++) {
			try {
				JSONObject danobj = danyaoarr.getJSONObject(i);
				String code = danobj.getString("code");
				int count = danobj.getInt("count");
				for (int j = 0; j < count; j++) {
					danyaos.add(new String(code));
				}
			} catch (Exception e) {
			}
		}
		update(0);
		if (teachActor != null) {
			if (UserData.teachid == 10) {
				showTeachHint();
			}
		}
	}


	/**
	 * Slots are emptied first, so pills and add icons from an earlier draw never pile up.
	 */
	private void update(int type) {
		liliang.setText(""+roledata.dliliang);
		fashu.setText(""+roledata.dfashu);
		jueji.setText(""+roledata.djueji);
		//先清除格子上的丹药
		for (int i = 0; i < images.size(); i++) {
			if(images.get(i).findActor("image")!=null){
				images.get(i).findActor("image").setName("");
			}
			images.get(i).clear();
		}
		for (int i = 0; i < danyaos.size(); i++) {
			String code = danyaos.get(i);
			// Digits 2–3 of the code give type and tier: 1–5 are type 0, 6–10 type 1, 11–15 type
			// 2, each with tier 1–5. Digits 07 give 7/5 = 1 for type and 7%5 = 2 for tier; 05
			// gives 5/5-1 = 0 and tier 5.
			int pinjie = Integer.valueOf(code.substring(2, 4));
			int danType = (pinjie%5==0?pinjie/5-1:pinjie/5);
			//判断类型对应显示
			if(danType == type){
				int danTier = (pinjie%5==0?5:pinjie%5);
				// Each pill fills the first free slot of its tier row through setpinjie; once a
				// row is full, further pills of that tier are not drawn.
				switch (danTier) {
				case 1:
					setpinjie(yiPinDanGroup, code);
					break;
				case 2:
					setpinjie(erPinDanGroup, code);
					break;
				case 3:
					setpinjie(sanPinDanGroup, code);
					break;
				case 4:
					setpinjie(siPinDanGroup, code);
					break;
				case 5:
					setpinjie(wuPinDanGroup, code);
					break;
				}
			}
		}
		// Add icons go in after worn pills, because setJiaHao skips slots that already hold an
		// image.
		setJiaHao(type);
	}
	
	  ArrayList<JSONObject> array;
	/**
	 * Returns the first entry whose tier, counted from 0, equals pingJie and whose count is above
	 * zero, or null. The list is already filtered by type, so only tier is compared: good_code
	 * digits 08 give tier 3 and match pingJie 2. An entry with a bad good_code or count is logged
	 * and passed over.
	 */
	public JSONObject getDanYaoNum(ArrayList<JSONObject> array,int pingJie){
		
		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = array.get(i);
			try {
				int bagPingJie = Integer.valueOf(obj.getString("good_code").substring(2, 4));
				int danptier = (bagPingJie%5==0?5:bagPingJie%5);
				System.out.println("品阶"+danptier);
				if((danptier-1) == pingJie && obj.getInt("count")>0){
					return obj;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Bag entries by type, filled in setBagDanYao; null until the fetch finishes, which setJiaHao
	 * covers with an empty list.
	 */
	private ArrayList<JSONObject> liLiangDans;
	private ArrayList<JSONObject> faShuDans;
	private ArrayList<JSONObject> jueJiDans;

	/**
	 * The tab index selects the type shown; indexes outside 0–2 leave the screen as it is.
	 */
	@Override
	public void onChange(int index, int currentIndex) {
		switch (index) {
		case 0:
			System.out.println("力量丹");
			currType = 0;
			update(0);
			break;
		case 1:
			System.out.println("绝技丹");
			currType = 1;
			update(1);
			break;
		case 2:
			System.out.println("法术丹");
			currType = 2;
			update(2);
			break;
		}
	}
	private Actor teachActor;
	String[] tabFont;
	private List<Group> yiPinDanGroup;
	private List<Group> erPinDanGroup;
	private List<Group> sanPinDanGroup;
	private List<Group> siPinDanGroup;
	private List<Group> wuPinDanGroup;
	private ArrayList<List<Group>> pinjieGroups;

	/**
	 * A container for tabs, grid and stats goes on stage1 while the base content group is hidden.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Tab tab = new Tab();
		
		// Three tabs named by index; the listener hands that index to onChange.
		for(int i=0;i<3;i++){
			VerticalGroup vg = new VerticalGroup();
			vg.setSize(760, 360);
			TabItem item = new TabItem(tabFont[i], vg);
			item.setName(i+"");
			tab.addItem(item);
		}
		tab.setListener(this);
		Group actor = new Group();
		actor.setPosition(25, 25);
		actor.setSize(749, 384);
		stage1.addActor(actor);
		getContentGroup().setVisible(false);

		//选项卡
		tab.setPosition((actor.getWidth()-tab.getWidth())/2,actor.getHeight()-tab.getHeight()-8);
		actor.addActor(tab);
		
		// Five rows of eight cells; column 0 of each row holds a row image, drawable p925 to p929,
		// since i/7 gives 0–4 for i = 0, 8, 16, 24, 32.
		layout = new GridLayout(5, 8, actor.getWidth()-50, actor.getHeight());
		actor.addActor(layout);
		layout.setCeilwidth(layout.getWidth()/8);
		layout.setCeilheight(64);
		layout.setY(-50);
		layout.setX(15);
		for (int i = 0; i < 40; i++) {
			if(i % 8 == 0){
				Image image = new Image(factory.getDrawable("p"+(925+(i/7))));
				layout.add(image);
				continue;
			}

			// For row r = i/8 the left test always holds, and the right one opens columns up to
			// 9r+3−8r: row 0 gets 3 slots (i 1–3), row 1 gets 4 (i 9–12), up to row 4 with 7 (i
			// 33–39). Other cells become invisible placeholders that keep the grid aligned.
			if (i > (i / 8 * 8 - 1) && i < (i / 8 * 9 + 4)) {
				final Group group = new Group(factory.getDrawable("p010"));
				group.setSize(62, 62);
				images.add(group);
				
				// The row decides the tier list, so row 0 slots are tier-1 slots.
				switch (i / 8) {
				case 0:
					yiPinDanGroup.add(group);
					break;
				case 1:
					erPinDanGroup.add(group);
					break;
				case 2:
					sanPinDanGroup.add(group);
					break;
				case 3:
					siPinDanGroup.add(group);
					break;
				case 4:
					wuPinDanGroup.add(group);
					break;
				}
				
				layout.add(group);
			} else {
				Group group = new Group();
				group.setVisible(false);
				group.setSize(62, 62);
				layout.add(group);
			}
		}

		// Stat column with an icon and a green label for each of 力量, 绝技 and 法术, in tab order.
		VerticalGroup vg = new VerticalGroup();
		vg.setGravity(3);
		vg.setMargin(40);

		HorizontalGroup use  = new HorizontalGroup();
		use.setGravity(3);
		use.addActor(new Image(factory.getDrawable("p214")));
		liliang = new LabelGroup(""+roledata.dliliang);
		liliang.setFontColor(Color.GREEN);
		use.setWidth(150);
		use.addActor(liliang);
		vg.addActor(use);

		use = new HorizontalGroup();
		use.setGravity(3);
		use.addActor(new Image(factory.getDrawable("p216")));
		jueji = new LabelGroup(""+roledata.djueji);
		jueji.setFontColor(Color.GREEN);
		use.setWidth(150);
		use.addActor(jueji);
		vg.addActor(use);
		
		use = new HorizontalGroup();
		use.setGravity(3);
		use.addActor(new Image(factory.getDrawable("p215")));
		fashu = new LabelGroup(""+roledata.dfashu);
		fashu.setFontColor(Color.GREEN);
		use.setWidth(150);
		use.addActor(fashu);
		vg.addActor(use);

		actor.addActor(vg);
		vg.setPosition(620, 160);
		// The fetch starts last because its results reach update, which writes to the labels and
		// slots built above.
		getDanyao();
	}
	
	/**
	 * Sorts entries by type from digits 2–3 of good_code with a 1-based formula: 1–5 go to
	 * liLiangDans, 6–10 to jueJiDans, 11–15 to faShuDans, and any other number matches no case and
	 * is dropped. Each call starts new lists, so a later fetch replaces the earlier one.
	 */
	public void setBagDanYao(JSONArray array){
		liLiangDans = new ArrayList<JSONObject>();
		jueJiDans = new ArrayList<JSONObject>();
		faShuDans = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject bagDanYao = array.getJSONObject(i);
				int bagPingJie = Integer.valueOf(bagDanYao.getString("good_code").substring(2, 4));
				int danptier = (bagPingJie%5==0?bagPingJie/5:bagPingJie/5+1);
				switch (danptier) {
				case 1:
					liLiangDans.add(bagDanYao);
					break;
				case 2:
					jueJiDans.add(bagDanYao);
					break;
				case 3:
					faShuDans.add(bagDanYao);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	

	/**
	 * For each tier row, places an add icon in the first slot without an image when the bag holds
	 * that tier with stock; the break keeps it to one icon per row, and a full row gets none.
	 */
	public void setJiaHao(final int type){
			switch (type) {
			case 0:
				array = liLiangDans;
				break;
			case 1:
				array = jueJiDans;
				break;
			case 2:
				array = faShuDans;
				break;
			}

		// Before the bag fetch completes the chosen list is null; an empty list gives no icons.
		if(array == null){
			array = new ArrayList<JSONObject>();
		}
		System.out.println("背包丹药"+array);
		for (int i = 0; i < pinjieGroups.size(); i++) {
			List <Group> pingjie = pinjieGroups.get(i);
			for (int j = 0; j < pingjie.size(); j++) {
				final Group group = pingjie.get(j);
				if (group.findActor("image") != null) {
					continue;
				}
				
				if(getDanYaoNum(array, i)==null){
					continue;
				}
				
				final JSONObject currBagDanyao = getDanYaoNum(array, i);
				
				Image tianJiaImg = new Image(factory.getDrawable("p015i"));
				tianJiaImg .addListener(new SingleClickListener() {
					@Override
					public void onClicked(InputEvent arg0, float arg1, float arg2) {
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("bag_id", currBagDanyao.getInt("bag_id"));
						// A count of 1 tells the server this use removes the bag entry; the same
						// flag decides locally whether the entry is removed or decremented.
						boolean isDelete = (currBagDanyao.getInt("count") == 1?true:false);
						jsonobj.put("isDelete", isDelete);
						jsonobj.put("hero_id", roledata.hero_id);
						jsonobj.put("good_code", currBagDanyao.getString("good_code"));
						
						new Thread(){
							public void run() {
								try {
									Object ret = game.post("addDanYao", jsonobj);
									// A reply of 0 means success. The bag entry, the stats and
									// the slots change on the render thread.
									if ((Integer)ret == 0) {
										Gdx.app.postRunnable(new Runnable() {
											public void run() {
										try {
											if (isDelete) {
												array.remove(currBagDanyao);
											}else{
												currBagDanyao.put("count", currBagDanyao.getInt("count")-1); 
											}
											//根据code中的阶去判断
											int bagPingJie = Integer.valueOf(currBagDanyao.getString("good_code").substring(2, 4));
											int danptier = (bagPingJie%5==0?5:bagPingJie%5);
											// The stat raised follows currType when the reply is
											// handled, and grows by tier squared: a tier-3 pill
											// adds 9.
											switch (currType) {
											case 0:
												roledata.dliliang = roledata.dliliang+  danptier*danptier;
												break;
											case 1:
												roledata.djueji = roledata.djueji+  danptier*danptier;
												break;
											case 2:
												roledata.dfashu = roledata.dfashu+   danptier*danptier;
												break;
											}
											System.out.println(currBagDanyao.getString("good_code"));
											
											// eat records the pill and redraws, which also
											// rebuilds the add icons from the changed bag list.
											eat(currBagDanyao.getString("good_code"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
											}
										});
									}else {
										// Any non-zero reply leaves the bag, stats and slots
										// unchanged.
										ToastHelper.make().show("添加丹药失败!");
									}
								} catch (TimeroutException e) {
									ToastHelper.make().show("请求超时,请稍后重试!");
								}
							};
						}.start();
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				tianJiaImg.setPosition((group.getWidth() - tianJiaImg.getWidth()) / 2, (group.getHeight() - tianJiaImg.getHeight()) / 2);
				group.addActor(tianJiaImg);
				break;
			}
			
		}
	}
	
	/**
	 * Puts the drawable named by code into the first slot of the row without a child named image,
	 * centred and named image so later passes treat the slot as taken; when every slot is taken
	 * nothing is added.
	 */
	public void setpinjie(List<Group> group,String code){
		for (int i = 0; i < group.size(); i++) {
			Group group1 = group.get(i);
			if (group1.findActor("image")!=null) {
				continue;
			}
			Image image = new Image(factory.getDrawable(code));
			image.setPosition((group1.getWidth() - image.getWidth()) / 2, (group1.getHeight() - image.getHeight()) / 2);
			image.setName("image");
			group1.addActor(image);
			break;
		}
	}
	
}
