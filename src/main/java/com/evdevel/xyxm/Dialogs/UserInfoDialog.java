/*
 * Builds a player-info dialog showing the first role's portrait, name and level, the currency
 * counts from UserData, and a 兔粮 store counter capped at 30 with two countdowns. onCreateContent
 * lays out three rows and uses createItem to make the counter and timer rows, keeping references
 * in daliwanGroup, lTimerlabel and lTimerlabel2. Its last step calls getDanliwan, which fetches
 * the current count on a background thread; on success update rewrites the counter and resets both
 * timers from the server time. The first timer's onUpdate hook calls getDanliwan again, so the
 * fetch repeats whenever that timer reports an update.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.CallBackInterface;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.ui.Timerlabel;

import java.util.Calendar;

public class UserInfoDialog extends UIDialog {
	/**
	 * Countdowns to the next bag and to a full store; createItem assigns them for types 1 and 2,
	 * and update resets them.
	 */
	private Timerlabel lTimerlabel,lTimerlabel2;
	public UserInfoDialog(Game g) {
		super(g);

	}
	/**
	 * Parsed in onCreateContent; zhi colors item titles, so it must be set before createItem runs.
	 */
	public Color blue,zhi;
	/**
	 * Counter label that createItem assigns for type 0 and update rewrites.
	 */
	private LabelGroup daliwanGroup;
/**
 * Pairs a "title:" label with a value actor: a plain LabelGroup when timer is false, otherwise a
 * Timerlabel counting to times. type picks the field that keeps the value actor (0 daliwanGroup, 1
 * lTimerlabel, 2 lTimerlabel2; other values keep nothing), so the casts below need type 0 with
 * timer false and types 1 and 2 with timer true.
 */
private HorizontalGroup createItem(String title,String value,boolean timer,long times,final int type){
	HorizontalGroup leveGroup = new HorizontalGroup();
	LabelGroup label1 = new LabelGroup(title+":");
	label1.setFontColor(zhi);
	Actor label2 ;
	if(!timer)
		label2= new LabelGroup(value);
	else{
		// Only the type 1 timer triggers a refetch from its onUpdate hook.
		if(type==1)
			label2 = new Timerlabel(times){
				@Override
				protected void onUpdate() {
					getDanliwan();
				}
			};
		else{
			label2 = new Timerlabel(times);
		}
	}
	label2.setWidth(120);
	leveGroup.addActor(label1);
	leveGroup.addActor(label2);
	leveGroup.setScale(0.8f);
	leveGroup.sx = 0.7f;
	switch (type) {
	case 0:
		daliwanGroup = (LabelGroup) label2;
		break;
	case 1:
		lTimerlabel = (Timerlabel) label2;
		
		break;
	case 2:
		lTimerlabel2 = (Timerlabel) label2;
		
		break;

	default:
		break;
	}
	return leveGroup;
}
/**
 * Posts "getdaliwan" from a new thread. A non-null JSON reply stores its daliwan field in
 * UserData.daliwan and then calls update; if parsing fails the error is printed and update still
 * runs with the old value. Timeouts and failures do nothing.
 */
private void getDanliwan(){
	new Thread(){
		@Override
		public void run() {
			try {
				game.post("getdaliwan", 1, new CallBackInterface() {

					@Override
					public void callTimeOut() {
					}

					@Override
					public void callSuccess(Object data) {
						JSONObject rtnObj = (JSONObject) data;
						if(rtnObj!=null){
							try {
								UserData.daliwan = rtnObj.getInt("daliwan");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							update();
						}
					}

					@Override
					public void callFail() {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}.start();
}
/**
 * 取出下一个整点或半点时间
 */
private long getNexttime(){
	// Rounds the server time up to the next half or whole hour, e.g. 10:17:42 gives 10:30:00.
	long time = ((com.evdevel.xyxm.Game)game).getServertime();
	Calendar calendar = Calendar.getInstance();
	calendar.setTimeInMillis(time);
	
	int minute = calendar.get(Calendar.MINUTE);
	int val;
	int minval;
	// Minute 30 or later moves to the next hour at minute 0 (10:30 gives 11:00); earlier minutes
	// stay in the hour at minute 30 (10:00 gives 10:30).
	if(minute>=30){
		val = 1;
		minval = 0;
	}else{
		val = 0;
		minval = 30;
	}
	// Adding to HOUR_OF_DAY rolls into the next day, so 23:40 gives 00:00.
	calendar.add(Calendar.HOUR_OF_DAY, val);
	calendar.set(Calendar.MINUTE, minval);
	calendar.set(Calendar.SECOND, 0);
	return calendar.getTimeInMillis();
}
/**
 * Recomputes from UserData.daliwan: the shown count is capped at 30 and jia is the number of
 * missing bags. With 27 bags jia is 3, so the first timer runs to the next half hour and the
 * second to that time plus 2×30 minutes, one bag arriving per half hour. When the store is full
 * hTime is 0 and both timers get false as their second argument.
 */
private void update(){
	int tnum = 30;
	int danliwan = Math.min(tnum, UserData.daliwan);
	int jia = tnum-danliwan;
	daliwanGroup.setText(danliwan+"/"+tnum);
	daliwanGroup.setFontColor(Color.RED);
	long hTime;
	if(jia>0)
		hTime = getNexttime();
	else
		hTime=0;
	lTimerlabel.setNextTime(hTime,hTime>0);
	lTimerlabel.setFontColor(Color.GREEN);
	lTimerlabel2.setNextTime(hTime+(jia-1)*30*60*1000,hTime>0);
	lTimerlabel2.setFontColor(Color.RED);
	
}
		/**
		 * Colors are set first because createItem reads zhi, and createItem runs for types 0, 1
		 * and 2 so that update finds all three fields set.
		 */
		@Override
		protected void onCreateContent(VerticalGroup contentGroup, Object... args) {

			blue = Color.valueOf("0194a6");
			zhi = Color.valueOf("9b623b");
			contentGroup.setSize(430,280);
			contentGroup.setGravity(1);
			contentGroup.setMargin(10);
			SkinFactory factory = SkinFactory.getSkinFactory();
			contentGroup.addActor(new Image(factory.getDrawable("p248")));
			// 玩家信息
			HorizontalGroup playerinfo = new HorizontalGroup(factory.getDrawable("p052"));
			playerinfo.setGravity(3);
			playerinfo.setSize(400, 70);
			playerinfo.setMargin(30);
			HorizontalGroup headpic = new HorizontalGroup(factory.getDrawable("p093"));
			headpic.setSize(70, 70);

			// Only the first role is shown; get(0) throws if myRoleDatas is empty.
			RoleData role = UserData.myRoleDatas.get(0);
			Image hpic = new Image(factory.getDrawable("h" + role.hero_code));
			hpic.setSize(58, 58);
			headpic.addActor(hpic);
			playerinfo.addActor(headpic);
			VerticalGroup group = new VerticalGroup();
			group.setGravity(3);
			Label title = new Label(role.name);
			title.setColor(blue);

			title.setWidth(150);
			group.addActor(title);
			LabelGroup level = new LabelGroup("LV:" + role.lev);
			level.setFontColor(Color.GREEN);
			level.setScale(0.8f);
			group.addActor(level);

			playerinfo.addActor(group);
			// 货币信息
			HorizontalGroup moneyInfo = new HorizontalGroup(factory.getDrawable("p052"));
			moneyInfo.setGravity(3);
			moneyInfo.setSize(400, 70);

			HorizontalGroup moneygroup = new HorizontalGroup();
			// 金币
		LabelGroup hubin = new LabelGroup("胡萝卜:");
		hubin.setScale(0.8f);
		hubin.setFontColor(zhi);
			LabelGroup jb = new LabelGroup(UserData.jinbi + "");
			jb.setFontColor(Color.RED);
			jb.setScale(0.8f);
			jb.setWidth(120);
			moneygroup.addActor(new Image(factory.getDrawable("p114")));
			moneygroup.addActor(hubin);
			moneygroup.addActor(jb);
			// 灵石
		LabelGroup lingshiTitle = new LabelGroup("金萝卜:");
		lingshiTitle.setScale(0.8f);
		lingshiTitle.setFontColor(zhi);
			LabelGroup ls = new LabelGroup(UserData.lingshi + "");
			ls.setFontColor(Color.RED);
			ls.setScale(0.8f);
			ls.setWidth(120);
			moneygroup.addActor(new Image(factory.getDrawable("p252")));
			moneygroup.addActor(lingshiTitle);
			moneygroup.addActor(ls);
			//声望
			HorizontalGroup moneygroup2= new HorizontalGroup();
			moneygroup2.setMargin(10);
			LabelGroup sw = new LabelGroup("声望:");
			sw.setScale(0.8f);
			sw.setFontColor(zhi);
				LabelGroup sw2 = new LabelGroup(UserData.shengwang + "");
				sw2.setFontColor(Color.RED);
				sw2.setScale(0.8f);
				sw2.setWidth(120);
				moneygroup2.addActor(new Image(factory.getDrawable("p950")));
				moneygroup2.addActor(sw);
				moneygroup2.addActor(sw2);
				//兔粮仓库
				int tnum = 30;
				int danliwan = Math.min(tnum, UserData.daliwan);
				int jia = tnum-danliwan;
				moneygroup2.addActor(new Image(factory.getDrawable("p951")));
				HorizontalGroup leveGroup = createItem("兔粮", danliwan+"/"+tnum,false,0,0);
				moneygroup2.addActor(leveGroup);
				
				VerticalGroup moneyV = new VerticalGroup();
				moneyV.addActor(moneygroup);
				moneyV.addActor(moneygroup2);
				moneyInfo.addActor(moneyV);
			//兔粮产生
				HorizontalGroup daliwangroup= new HorizontalGroup(factory.getDrawable("p052"));
				daliwangroup.setGravity(3);
				daliwangroup.setSize(400, 70);
				// Initial timer targets follow the same rule as update: 0 when the store is full.
				long hTime = getNexttime();
				if(jia<=0){
					hTime=0;
				}
				
		VerticalGroup daliwanTimerV = new VerticalGroup();
		HorizontalGroup tuiliangtime = createItem("下一袋兔粮产出时间", "00:00:00", true,hTime,1);
				daliwanTimerV.addActor(tuiliangtime);
				HorizontalGroup tuitime = createItem("兔粮仓库装满所需时间", "00:00:00", true,hTime+(jia-1)*30*60*1000,2);
				daliwanTimerV.addActor(tuitime);
				daliwangroup.addActor(daliwanTimerV);
			contentGroup.addActor(playerinfo);
			contentGroup.addActor(moneyInfo);
			contentGroup.addActor(daliwangroup);
			// Runs last because its success path calls update, which dereferences the three fields
			// filled by createItem.
			getDanliwan();
		}

	}
