/*
 * Shows a purchase dialog for one shop item described by the data JSON, with its icon, name,
 * level, star, attribute, price and description. A TurnPage reports the chosen quantity through
 * change, which stores the count and shows the total price. The buy button posts a "buy" request
 * on a background thread and hands the reply to the render thread through Gdx.app.postRunnable. A
 * success updates lingshi and jinbi, runs the caller's runnable and closes the dialog. An info
 * value of -1 opens a notice dialog chosen by currency, and any other failure shows a toast.
 */
package com.evdevel.xyxm.dialog;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.PageChangeLister;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.TurnPage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.Tools;
import com.evdevel.xyxm.Dialogs.ChongzhiNoticeDialog;
import com.evdevel.xyxm.Dialogs.JinbiNoticeDialog;
import com.evdevel.xyxm.Dialogs.ScczDialog;
import com.evdevel.xyxm.UserDatas.UserData;

public class BuyDialog extends Dialog implements PageChangeLister{
	private Table table;
	private Runnable runnable;
	/**
	 * Overwritten in the constructor from uselingshi. It keeps this default when that key is
	 * missing or not a boolean, and it later decides which notice dialog a -1 reply opens.
	 */
	private String unitname="余额";
	/**
	 * The quantity chosen on the TurnPage; it starts at 1.
	 */
	private int count=1;
	private Label countLabel;
	/**
	 * The unit price, set in content from the lingshi or jinbi field.
	 */
	private int price;
	public JSONObject data;
	public BuyDialog(JSONObject data, Runnable runnable) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.runnable = runnable;
		clear();
		this.data = data;
		
		try {
			// Any exception here is swallowed, leaving unitname at its default.
			if(data.getBoolean("uselingshi")){
				unitname="金萝卜";
			}else{
				unitname="胡萝卜";
			}
		} catch (Exception e) {
		}
		table=new Table();
		table.setBackground(SkinFactory.getSkinFactory().getDrawable("p038"));
		table.setSize(513,319);
		addActor(table);
		// content and drawShut both add actors to table, so table must exist first; drawShut also
		// reads its 513x319 size.
		content();

		drawShut();
	}
	

	private void content() {
		try {
			SkinFactory skinFactory = SkinFactory.getSkinFactory();
			VerticalGroup main = new VerticalGroup();
			main.setSize(500,260);

			HorizontalGroup heng = new HorizontalGroup();
			heng.setSize(400, 98);
			heng.setBackground(skinFactory.getDrawable("p052"));

			Group group = new Group();
			group.setSize(75,75);
			group.setBackground(skinFactory.getDrawable("p093"));
			Image image = new Image(skinFactory.getDrawable(UserData.getImage(data)));
			// Centres the icon in the 75x75 frame, e.g. a 60x60 image sits at (7.5, 7.5).
			image.setPosition((group.getWidth()-image.getWidth())/2,(group.getHeight()-image.getHeight())/2);
			group.addActor(image);
			heng.addActor(group);
			VerticalGroup shugn = new VerticalGroup();
			shugn.setSize(310, 90);
			shugn.setMargin(1);
			shugn.setGravity(10);

			LabelGroup name = new LabelGroup(data.getString("name"), skinFactory.getStyle("default", LabelStyle.class));
			name.setSize(120,28);
			name.setColor(Color.GREEN);
			shugn.addActor(name);

			name.setFontColor(Color.GREEN);

			HorizontalGroup djdw = new HorizontalGroup();
			djdw.setSize(250, 28);
		
			djdw.setGravity(3);
	
			// The level and star labels are added only when those keys exist.
			if (data.has("level")) {
				LabelGroup lv = new LabelGroup("等级:"+ data.getInt("level")+"级", skinFactory.getStyle("default", LabelStyle.class));
				lv.setSize(110, 28);
				lv.setFontColor(Color.BLACK);
				djdw.addActor(lv);
				lv.setScale(0.8f);
			}
			if (data.has("star")) {
				LabelGroup star = new LabelGroup("品级:"+ data.getInt("star")+"品", skinFactory.getStyle("default", LabelStyle.class));
				star.setSize(110,28);
				star.setFontColor(Color.BLACK);
				djdw.addActor(star);
				star.setScale(0.8f);
				
			}
			shugn.addActor(djdw);

			HorizontalGroup sx = new HorizontalGroup();
			sx.setSize(310, 28);
			sx.setGravity(3);
			if (data.has("att")) {
				LabelGroup sx1 = new LabelGroup(UserData.getEquipAttName(data.getInt("type")) + ":" + data.getInt("att"));
				sx1.setScale(0.8f);
				sx1.setWidth(140);
				sx1.setFontColor(Color.BLACK);
				sx.addActor(sx1);
			}
			int JiaGeText = 0;
			String JiaGeTextunit = "";
			// uselingshi picks the price field, e.g. uselingshi true with lingshi 50 shows 50 in
			// the gold-carrot unit.
			if (data.getBoolean("uselingshi")) {
				JiaGeText = data.getInt("lingshi");
				JiaGeTextunit = "金萝卜";
			}else {
				JiaGeText = data.getInt("jinbi");
				JiaGeTextunit = "胡萝卜";
			}
			 price=JiaGeText;
			LabelGroup jinglixingxing = new LabelGroup("价格:" + JiaGeText+
					JiaGeTextunit);
			jinglixingxing.setScale(0.8f);
			jinglixingxing.setFontColor(Color.BLACK);
			sx.addActor(jinglixingxing);
			shugn.addActor(sx);
			heng.addActor(shugn);
			main.addActor(heng);

			HorizontalGroup shu = new HorizontalGroup();
			shu.setGravity(10);
			shu.setSize(400, 75);
			shu.setBackground(skinFactory.getDrawable("p127"));
			shu.offx = 10;
			shu.offy = -5;

		

			shu.setGravity(10);
			LabelGroup description = new LabelGroup("" + data.getString("desc"),skinFactory.getStyle("default", LabelStyle.class));
			description.setFontColor(Color.BLACK);
			description.setWrap(true);
			description.setScale(0.7f);
			description.setWidth(550);
			description.setHeight(80);
			shu.addActor(description);
			main.addActor(shu);
			table.addActor(main);
			main.setY(80);

			Image leftup = new Image(SkinFactory.getSkinFactory().getDrawable("p273"));
			Image rightup = new Image(SkinFactory.getSkinFactory().getDrawable("p274"));
			leftup.setPosition(50, 85);
			rightup.setPosition(300, 85);
			table.addActor(leftup);
			table.addActor(rightup);
			TurnPage turnPage = new TurnPage();
			// Registers this dialog so the TurnPage calls change with the selected quantity.
			turnPage.setLister(this);
			turnPage.setPosition(105, 80);
			table.addActor(turnPage);
			
			
			HorizontalGroup amountlb = new HorizontalGroup(SkinFactory.getSkinFactory().getDrawable("p010"));
			amountlb.setSize(84, 36);
			// Starts at the unit price, which is the total for the initial count of 1.
			countLabel = new Label(JiaGeText+"",SkinFactory.getSkinFactory().getSkin("build/defaultskin.json"),"default-font",Color.BLACK);
			amountlb.addActor(countLabel);
			amountlb.setPosition(355, 80);
			table.addActor(amountlb);

			HorizontalGroup op = new HorizontalGroup(SkinFactory.getSkinFactory().getDrawable("p919"));
			op.setSize(145, 47);
			op.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("p270")));
			op.setPosition(190, 24);
			table.addActor(op);
			
			op.addListener(new SingleClickListener() {
				public void onClicked(InputEvent event, float x, float y) {
					final JSONObject parameters=new JSONObject();
					JSONArray goods=new JSONArray();
					try {
						// 类型 13：data 字段列出所含的多件物品及数量
						if(data.getInt("type")==13){
							String data2 = data.getString("data");
							for(Object [] pair : Tools.getGoodsCount(data2)){
								JSONObject goodjs=new JSONObject();
								goodjs.put("code", pair[0]);
								goodjs.put("count", pair[1]);
								JSONObject codejs = UserData.codeMap.get(pair[0]);
								if(codejs==null){
									goodjs.put("type", -1);
								}else{
									goodjs.put("type", codejs.getInt("type"));
								}
								goods.add(goodjs);
							}
						}else{
							// Every other type sends one goods entry carrying the selected count.
							JSONObject goodjs=new JSONObject();
							goodjs.put("code",data.getString("code"));
							goodjs.put("type",data.getInt("type"));
							goodjs.put("count", count);
							goods.add(goodjs);
						}
						// "buy" carries the unit price, while the quantity travels separately in
						// "count".
						parameters.put("buy", price);
						parameters.put("uselingshi", data.getBoolean("uselingshi"));
						parameters.put("code", data.getString("code"));
						parameters.put("type", data.getInt("type"));
						parameters.put("count", count);
						parameters.put("goods", goods);
					} catch (JSONException e) {
						// A JSON error is only printed, and the request is still sent with
						// whatever fields were put.
						e.printStackTrace();
					}
					// The network call runs off the render thread, and the reply is handled in
					// postRunnable because it touches scene2d actors and dialogs.
					new Thread(){
						public void run() {
							try {
								System.out.print("WWWWWWININININ1");
								final Object object = Game.getGame().post("buy", parameters);
								System.out.print("WWWWWWININININ2");
								Gdx.app.postRunnable(new Runnable(){
								public void run(){
								try {
								// A null reply does nothing, so the dialog stays open.
								if(object!=null){
									JSONObject jSONObject = (JSONObject)object;
									if(jSONObject.getBoolean("rs")){
										// A success requires both jinbi and lingshi in the reply.
										int nbb = jSONObject.getInt("jinbi");
										UserData.lingshi = jSONObject.getInt("lingshi");
										UserData.jinbi = nbb;
										
										ToastHelper.make().show("购买成功!");
										if(runnable!=null)runnable.run();
										hide();
									}else{
										if(jSONObject.getInt("info")==-1){
											// The carrot unit opens JinbiNoticeDialog, whose
											// onSuccess also runs the caller's runnable. The
											// gold-carrot unit opens ChongzhiNoticeDialog when
											// firstCharge is null, and otherwise shows a shortage
											// toast and ScczDialog.
											if(unitname.equals("胡萝卜")){
												hide();
												// Built with com.evdevel.xyxm.Game, which is a
												// different class from the imported
												// com.evdevel.screens.Game.
												JinbiNoticeDialog dialog=new JinbiNoticeDialog(com.evdevel.xyxm.Game.getGame()){
													public void onSuccess() {
														super.onSuccess();
														if (runnable != null)runnable.run();
													};
												};
												Game.getGame().getScreen().showDialog(dialog);
											}else{
												hide();
												if(UserData.firstCharge==null){
													ChongzhiNoticeDialog dialog=new ChongzhiNoticeDialog(Game.getGame());
													Game.getGame().getScreen().showDialog(dialog);
												}else{
													ToastHelper.make().show("金萝卜不足！");
													ScczDialog sc=new ScczDialog(Game.getGame(),UserData.firstCharge);
													Game.getGame().getScreen().showDialog(sc);
												}
											}
										}else{
											// Reached for any info value other than -1.
											ToastHelper.make().show("该物品只能购买一次!");
										}
									}
								}
								} catch (Exception e) {
									// A parse failure inside the reply handling shows the failure
									// toast on the render thread.
									e.printStackTrace();
									ToastHelper.make().show("购买失败!");
								}
								}
								});
								
							}catch (TimeroutException e) {
							} 
							catch (Exception e) {
								// Any exception other than a timeout prints its trace and shows
								// the failure toast. A timeout is caught above it with no message.
								e.printStackTrace();
								ToastHelper.make().show("购买失败!");
							}
						};
					}.start();
					
				}
			});
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void drawShut() {
		Image close = new Image(SkinFactory.getSkinFactory().getDrawable("p022"));
		// Places the close icon in the top-right corner, at x = 513 - width - 5 and y = 319 -
		// height - 10.
		close.setPosition(table.getWidth() - close.getWidth() - 5, table.getHeight() - close.getHeight() - 10);
		close.addListener(new SingleClickListener(0, true) {
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		table.addActor(close);

	}


	@Override
	public void change(int content) {
		// Shows the total price, e.g. a unit price of 30 with a count of 3 shows 90; if content
		// failed before countLabel was created, the resulting exception is caught and printed.
		try {
			count=content;
			countLabel.setText(price*count+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
