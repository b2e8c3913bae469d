/*
 * Shows each role in UserData.bufRoleDatas as a card in a two-column grid, and on close swaps the
 * checked role with the current one. Each card shows a portrait, name, level, three attribute
 * totals and a CheckBox, and all the CheckBoxes share one RadioGroup. The role behind each
 * CheckBox is attached to it, which is how onClose gets the choice back. onClose sends the swap to
 * the server on a worker thread and, only when the status is 0, swaps the two roles' pos values
 * and their places in the two lists, then tells the listener.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.graphics.Color;
import com.evdevel.Exception.TimeroutException;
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

/**
 * 角色选择页面
 */
public class RoleChooseScreen extends UIScreen {
	private RoleData current;
	public RoleChooseScreen(Game game, RoleData current,RoleChangeListener listener) {
		super(game, "p947");
		this.current = current;
		this.listener = listener;
	}
	private RoleChangeListener listener;
	@Override
	public void onCreate() {
		super.onCreate();
		Group content = getContentGroup();

		// Two columns; the grid is 40 px smaller than the content in each direction, and
		// setPosition(20, 20) below centres it with a 20 px margin all round.
		GridLayout gridLayout = new GridLayout(-1, 2, content.getWidth() - 40, content.getHeight() - 40);
		// A card is half the grid width minus 10, so it leaves 10 px of its column free; for
		// example a 800 px grid gives 400 px columns and 390 px cards.
		float wid = gridLayout.getWidth() / 2 - 10;
	
		gridLayout.setCeilheight(90);
		gridLayout.setCeilwidth(gridLayout.getWidth()/2);
		gridLayout.setPosition(20, 20);
		content.addActor(gridLayout);
		radioGroup = new RadioGroup();
		for(final RoleData rd : UserData.bufRoleDatas){
			rd.backup();
			// Base attributes are looked up by hero_code; a hero with no entry shows 1 for all
			// three.
			int[] ints = UserData.roleproperty.get(rd.hero_code);
			if(ints == null){
				ints = new int[]{1,1,1};
			}
			HorizontalGroup hg = new HorizontalGroup(factory.getDrawable("p026"));
			hg.setGravity(3);
			hg.offx = 5;
			hg.setSize(wid, 80);
			HorizontalGroup hg_icon = new HorizontalGroup(factory.getDrawable("p093"));
			hg.addActor(hg_icon);
			hg_icon.setSize(70, 70);
			Image attr = new Image(factory.getDrawable("h"+rd.hero_code));
			hg_icon.addActor(attr);
			VerticalGroup vg = new VerticalGroup(factory.getDrawable("p1015"));
			vg.setMargin(3);
			vg.offx = 5;
			vg.offy = -5;
			vg.setGravity(10);
			vg.setSize(200,70);
			LabelGroup name = new LabelGroup(rd.name);
			name.setFontColor(Color.ORANGE);
			name.setScale(0.7f);
			LabelGroup lev = new LabelGroup("等级:"+rd.lev+"级");
			lev.setScale(0.6f);
			HorizontalGroup q = new HorizontalGroup();
			q.setGravity(2);
			// Each shown value is base plus the d-prefixed field plus the plain field, e.g. base
			// 1, dliliang 2, liliang 3 gives "力量:6"; the same sum is used for 绝技 and 法术.
			LabelGroup liliang = new LabelGroup("力量:"+(ints[0]+rd.dliliang+rd.liliang));
			liliang.setWidth(100);
			liliang.setScale(0.6f);
			LabelGroup jueji = new LabelGroup("绝技:"+(ints[1]+rd.djueji+rd.jueji));
			jueji.setWidth(100);
			jueji.setScale(0.6f);
			LabelGroup fashu = new LabelGroup("法术:"+(ints[2]+rd.dfashu+rd.fashu));
			fashu.setWidth(100);
			fashu.setScale(0.6f);
			q.addActor(liliang);
			q.addActor(jueji);
			q.addActor(fashu);
			vg.addActor(name);
			vg.addActor(lev);
			vg.addActor(q);
			hg.addActor(vg);
			CheckBox cb = new CheckBox();
			hg.addActor(cb);
			// onClose reads this object back from the selected box to know which role was picked.
			cb.setObject(rd);
			radioGroup.add(cb);
			gridLayout.add(hg);
		}
	}
	private RadioGroup radioGroup;
	@Override
	public void onClose() {
		System.out.println("rolechoose    close");
		CheckBox box = (CheckBox) radioGroup.getSelect();
		if(null != box){
			final RoleData role = (RoleData)box.getObject();
			if(role != null){
				// The request runs on a new thread, so the list updates, the listener call and
				// game.pop() all happen off the calling thread.
				new Thread(){
					public void run() {
						JSONArray sqls = new JSONArray();
						try {
							// The two entries give each hero the other's pos, so together they
							// describe one exchange.
							sqls.put("pos="+role.pos+" where hero_id="+current.hero_id);
							sqls.put("pos="+current.pos+" where hero_id="+role.hero_id);
							int status = (Integer) game.post("changerole",sqls);
							// Only status 0 changes local state; any other status, or a timeout,
							// leaves both roles and both lists as they were.
							if(status == 0){
								int pos2 = role.pos;
								role.pos = current.pos;
								current.pos = pos2;
								// The chosen role takes current's slot in myRoleDatas and current
								// takes its slot in bufRoleDatas; current must be in myRoleDatas
								// and role in bufRoleDatas, because indexOf returns -1 otherwise
								// and List.set rejects that index.
								int index = UserData.myRoleDatas.indexOf(current);
								UserData.myRoleDatas.set(index, role);
								index = UserData.bufRoleDatas.indexOf(role);
								UserData.bufRoleDatas.set(index, current);
								if(listener != null){
									listener.onSwitchRole(role);
								}
							}else{
								System.out.println("保存失败");
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
						game.pop();
							
					};
				}.start();
			}else{
				game.pop();
			}
			
		}else{
			game.pop();
		}
	}

/**
 * Called with the newly chosen role only after the server has accepted the swap.
 */
public	static  interface RoleChangeListener{
		public void onSwitchRole(RoleData role);
	}
}
