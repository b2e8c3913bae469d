/*
 * Builds a training screen with two tabs: one for learning the main character's skills, one for
 * passing one role's experience and attribute points to another. onCreate creates the portrait
 * images, builds both tabs, then calls check() to fetch the two pill counts and may start the
 * tutorial. Every server call (chuancheng, studySkill, check) runs game.post on a new Thread, then
 * hands widget changes to the render thread through Gdx.app.postRunnable. The selected roles role1
 * and role2 come back from RoleChoose2Screen through onSelect. The pill counts are held in count1
 * and count2, and update() uses them to enable the two inheritance buttons.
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.LibaoDialog;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.UserDatas.UserData;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 修炼所
 */
public class LiangongfangScreen extends UIScreen implements RoleChoose2Screen.RoleChangeListener {

    private Image hore1;
    private Image hore2;
    private LabelGroup labelGroup1;
    private LabelGroup labelGroup2;
    private String[] lianTabfont;

    private TextButton vbutton1;
    private TextButton vbutton2;
    private List<RoleData> roleDatas = new ArrayList<RoleData>();
    private RoleData role1 = null;
    private RoleData role2 = null;
    /**
     * Both counts start at 0, so the buttons stay disabled until check() returns. A successful
     * inheritance lowers count1 for code dj013 and count2 for any other code.
     */
    private int count1 = 0;//剩余传承点的数量
    private int count2 = 0;//剩余传承单的数量
    
    /**
     * One row per skill row in roleskill: column 0 is the reputation needed, column 1 the gold
     * cost. Row 0 is all zeros, so the first row passes the affordability test whenever reputation
     * and gold are non-negative.
     */
    private int[][] needs = {
    		{0,0},
    		{270,2500},
    		{2100,30000}};//主角技能解锁升级的需求

    public LiangongfangScreen(Game game) {
        super(game, "p164");

    }

    /**
     * 播放修炼所新手引导
     */
    private void playTutorial() {
        // The message depends on studyactor, which roleskill sets, so this must run after
        // roleskill has built the skill tab; onCreate keeps that order.
        Script script = new Script();
        script.focus();
        if(studyactor!=null){
        	script.say("HNPC2",true, "太好了，万剑诀可以学习了~继续增加自己的声望就可以开启更多技能，说不定有朝一日还可以有额外的好处呢!");	
        }else{
             script.say("HNPC2",true, "啊哦,好像还不能学习技能哦,继续打怪获得声望再来学习吧!");
        }  
        script.run(new Runnable() {

            @Override
            public void run() {
            	// onCreate starts the tutorial only when teachid is 6, so resetting it here keeps
            	// the tutorial from running on later visits.
            	UserData.teachid=0;
            	JSONObject object = new JSONObject();
            	try {
					object.put("ulid", -1);
					object.put("data", "jinbi*2800,jingyan*800");
				} catch (Exception e) {
				}
            	 LibaoDialog o = new LibaoDialog(game, object) {

                        @Override
                        public void onLingqu(JSONObject data, LibaoDialog dialog, JSONArray items) {

                             // Claiming the reward refreshes the inheritance buttons and count
                             // labels.
                             update();
                             
                         }
                   };
                   
              showDialog(o);	
            }
        });
        
        script.scriptEnd();
        runScript(script, null);
    }

    /**
     * Checks the giver before the receiver, so only one toast shows even when both are missing;
     * returns false if either slot is empty.
     */
    private boolean checkSelect() {
        boolean yuyuan = true;
        if (role1 == null) {
            ToastHelper.make().show("请选择给予传承的角色");
            yuyuan = false;
        } else if (role2 == null) {
            ToastHelper.make().show("请选择接受传承的角色");
            yuyuan = false;
        }
        return yuyuan;
    }

    /**
     * 
     * 角色传承
     * 
     * @return
     */
    private Actor chuancheng() {
        // Lays out a header row (giver slot, p168 image, receiver slot), an arrow row, then two
        // cards. Each card holds an item icon, a count label, a description and a button.
        VerticalGroup chengchengGroup = new VerticalGroup();
        HorizontalGroup head = new HorizontalGroup();
        head.setMargin(40.0F);
        HorizontalGroup roleGroup1 = new HorizontalGroup(factory.getDrawable("p010"));
        roleGroup1.addListener(change);
        // hore1 and hore2 are created in onCreate before this method is called; they hold the
        // portraits that onSelect and the reset after a transfer change.
        roleGroup1.addActor(hore1);

        Image middle = new Image(factory.getDrawable("p168"));

        HorizontalGroup roleGroup2 = new HorizontalGroup(factory.getDrawable("p010"));
        roleGroup2.addListener(change2);
        roleGroup2.addActor(hore2);

        head.addActor(roleGroup1);
        head.addActor(middle);
        head.addActor(roleGroup2);

        chengchengGroup.addActor(head);

        HorizontalGroup arror = new HorizontalGroup();
        arror.setMargin(90.0f);
        arror.addActor(new Image(factory.getDrawable("p167")));
        arror.addActor(new Image(factory.getDrawable("p166")));
        chengchengGroup.addActor(arror);

        HorizontalGroup chengGroup = new HorizontalGroup();
        chengGroup.setMargin(20.0F);

        VerticalGroup chengcheng = new VerticalGroup(factory.getDrawable("p1015"));
        chengcheng.setWidth(350.0F);
        chengcheng.setHeight(170.0F);

        chengcheng.setGravity(1);
        HorizontalGroup item = new HorizontalGroup();
        item.setMargin(10.0F);
        item.setGravity(9);
        HorizontalGroup item1 = new HorizontalGroup(factory.getDrawable("p093"));

        VerticalGroup vg = new VerticalGroup();

        vg.setMargin(0.0f);

        item1.addActor(new Image(factory.getDrawable("dj013")));

        // labelGroup1 and labelGroup2 are kept as fields so update() can rewrite them as "x" plus
        // the count.
        labelGroup1 = new LabelGroup("x0");
        vg.addActor(item1);
        vg.addActor(labelGroup1);

        item.addActor(vg);

        HorizontalGroup insertItem = new HorizontalGroup(factory.getDrawable("p010"));
        insertItem.setGravity(3);
        insertItem.setWidth(210.0F);
        insertItem.setHeight(80.0F);
        insertItem.offx = 10.0F;
        LabelGroup labelGroup = new LabelGroup("角色间传承所需要的丹药，可以使某个大于等于2级的角色的80%经验和属性点传递给另一人");
        
        labelGroup.setFontColor(Color.BLACK);
        labelGroup.setScale(0.65f);
        labelGroup.setWrap(true);
        labelGroup.setWidth(330);
        insertItem.addActor(labelGroup);
        item.addActor(insertItem);
        chengcheng.addActor(item);

        vbutton1 = new TextButton(factory.getDrawable("p170"), "default");
        chengcheng.addActor(vbutton1);

        chengGroup.addActor(chengcheng);

        VerticalGroup chiyao = new VerticalGroup(factory.getDrawable("p1015"));
        chiyao.setWidth(350.0F);
        chiyao.setHeight(170.0F);
        chiyao.setGravity(1);
        item = new HorizontalGroup();
        item.setMargin(10.0F);
        item.setGravity(9);
        item1 = new HorizontalGroup(factory.getDrawable("p093"));

        vg = new VerticalGroup();
        vg.setMargin(0.0f);
        item1.addActor(new Image(factory.getDrawable("dj014")));
        labelGroup2 = new LabelGroup("x0");
        vg.addActor(item1);
        vg.addActor(labelGroup2);

        item.addActor(vg);

        HorizontalGroup c1 = new HorizontalGroup(factory.getDrawable("p010"));
        c1.setWidth(230.0F);
        c1.setHeight(80.0F);
        c1.offx = 10.0F;
        LabelGroup labelGroup4 = new LabelGroup("角色间传承所需要的秘制丹药，可以使某个大于等于2级的角色的经验和属性点无损传递给另一人");
        labelGroup4.setScale(0.65f);
        labelGroup4.setWrap(true);
        labelGroup4.setWidth(330);
        labelGroup4.setFontColor(Color.BLACK);
        c1.addActor(labelGroup4);
        item.addActor(c1);
        chiyao.addActor(item);
        vbutton2 = new TextButton(factory.getDrawable("p170"), "default");
        chiyao.addActor(vbutton2);

        chengGroup.addActor(chiyao);

        chengchengGroup.addActor(chengGroup);

        // The buttons start untouchable; only update() enables them, once a count is above zero.
        vbutton1.setTouchable(Touchable.disabled);
        vbutton2.setTouchable(Touchable.disabled);
        vbutton2.addListener(chuancheng2);
        vbutton1.addListener(chuancheng1);

        return chengchengGroup;
    }

    /**
     * The second card passes value 100 with item dj014, which its text describes as a lossless
     * transfer.
     */
    private SingleClickListener chuancheng2 = new SingleClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            if (checkSelect()) {
                chuancheng(100, "dj014");
            }
        }
    };

    /**
     * The first card passes value 80 with item dj013, which its text describes as an 80% transfer.
     */
    private SingleClickListener chuancheng1 = new SingleClickListener() {

        @Override
        public void onClicked(InputEvent event, float x, float y) {

            if (checkSelect()) {
                chuancheng(80, "dj013");
            }
        }
    };

    // 进行传承
    private void chuancheng(final int value, final String code) {
    	 // Runs on a worker thread. The request carries the value, the item code and both hero
    	 // ids; role1 and role2 must be non-null, which the click listeners ensure through
    	 // checkSelect.
    	 new Thread(){
        public void run() {
            JSONObject data = new JSONObject();
            try {
                data.put("value", value);
                data.put("code", code);
                data.put("hero_id1", role1.hero_id);
                data.put("hero_id2", role2.hero_id);
            } catch (Exception e) {
            }
            try {
				JSONObject object = (JSONObject) game.post("chuancheng", data);

	            try {
	                if (object.getBoolean("rs")) {

	                    JSONObject role = object.getJSONObject("new");

	                    ToastHelper.make().show("传承成功");
	                    // Only dj013 lowers count1; every other code lowers count2, so a new item
	                    // code would be counted against the second pill.
	                    if (code.equals("dj013")) {
	                        count1 -= 1;
	                    } else {
	                        count2 -= 1;
	                    }

	                    // The giver is reset locally to level 1 with zeroed points and stats,
	                    // while the receiver takes its new values from the server's "new" object.
	                    role1.dianshu = 0;
	                    role1.lev = 1;
	                    role1.jingyan = 0;
	                    role1.fashu = 0;
	                    role1.jueji = 0;
	                    role1.liliang = 0;
	                    

	                    role2.dianshu = role.getInt("dianshu");
	                    role2.lev = role.getInt("lev");
	                    role2.jingyan = role.getInt("jingyan");
	                    role2.fashu = role.getInt("fashu");
	                    role2.jueji = role.getInt("jueji");
	                    role2.liliang = role.getInt("liliang");

	                    // backup is called on both roles only after all their fields have been
	                    // set.
	                    role2.backup();
	                    role1.backup();

	                    // Clearing both selections means checkSelect rejects further clicks until
	                    // two roles are chosen again.
	                    role1 = null;
	                    role2 = null;

	                    Gdx.app.postRunnable(new Runnable() {
	                        @Override
	                        public void run() {
	                    // scene2d widgets are changed on the render thread. The slots go back to
	                    // the p015i placeholder that onCreate starts with, sized to the drawable's
	                    // minimum size.
	                    Drawable drawableH = factory.getDrawable("p015i");
	                    hore1.setDrawable(drawableH);
	                    hore1.setSize(drawableH.getMinWidth(), drawableH.getMinHeight());
	                    hore2.setDrawable(drawableH);
	                    hore2.setSize(drawableH.getMinWidth(), drawableH.getMinHeight());
	                    update();
	                        }
	                    });
	                } else {
	                    // rs false means the server refused; its info text is shown and the local
	                    // data stays unchanged.
	                    ToastHelper.make().show(object.getString("info"));
	                }
	            } catch (Exception e) {
	            	e.printStackTrace();
	                // Covers any failure while reading the response, including a missing field;
	                // the toast asks the user to retry.
	                ToastHelper.make().show("传承失败,请重试");
	            }
			} catch (TimeroutException e1) {
				e1.printStackTrace();
			}
        };
    	 }.start();
    }

    /**
     * Returns the first role with pos 0. If there is none, it returns a fresh RoleData, whose
     * skill fields are then whatever RoleData's defaults are.
     */
    private RoleData myrole() {
        RoleData myrole = new RoleData();
        for (RoleData r : roleDatas) {
            if (r.pos == 0) {
                myrole = r;
                break;
            }
        }
        return myrole;
    }

    /**
     * Set to the cost column of row 1 when that skill is not yet learned and is affordable;
     * playTutorial picks its message by whether this is null.
     */
    private Actor studyactor;

    /**
     * 
     * 主角技能
     * 
     * @return
     */
    private Actor roleskill() {

        VerticalGroup v = new VerticalGroup();
        // The skill code each row counts as learned; it is compared, ignoring case, with the main
        // character's skill in the same slot.
        String[] skills = { "tx0101", "tx0501", "tx1501" };
        RoleData roleData = myrole();
        String[] yyskills = { roleData.skill1, roleData.skill2, roleData.skill3 };

        for (int i = 0; i < 3; i++) {
            final int skillindex = i;
            HorizontalGroup allG = new HorizontalGroup();
            final HorizontalGroup bigG = new HorizontalGroup(factory.getDrawable("p026"));
            allG.setGravity(3);
            allG.setWidth(660f);
            bigG.setOffx(10f);
            HorizontalGroup backheader = new HorizontalGroup(factory.getDrawable("p106"));
            Image header = null;

            if (i == 0) {
                header = new Image(factory.getDrawable("JN01"));
            } else if (i == 1) {
                header = new Image(factory.getDrawable("JN05"));

            } else if (i == 2) {
                header = new Image(factory.getDrawable("JN15"));
            }
            backheader.addActor(header);

            backheader.setOrigin(backheader.getWidth() / 2, backheader.getHeight() / 2);
            backheader.setScale(1.1f);
            SkillData data = null;
            String clsName = "";
            if (i == 0) {
                clsName = "com.evdevel.xyxm.Entitys.DTX0101";
            } else if (i == 1) {
                clsName = "com.evdevel.xyxm.Entitys.DTX0501";
            } else if (i == 2) {
                clsName = "com.evdevel.xyxm.Entitys.DTX1501";
            }
            // Each row's SkillData is built by reflection through a constructor that takes one
            // int, called with 1. Exceptions are swallowed, so data stays null if the lookup
            // fails.
            Class<?> cls;
            try {
                cls = Class.forName(clsName);
                Constructor<?> con = cls.getConstructor(int.class);
                data = (SkillData) con.newInstance(1);
            } catch (Exception e) {
            }
            final SkillData study=data;
            
            LabelGroup labelGroup = new LabelGroup(data.name);
            labelGroup.setScale(0.7f);
            labelGroup.setFontColor(Color.YELLOW);
            bigG.addActor(backheader);

            VerticalGroup vvg = new VerticalGroup();
            VerticalGroup vg = new VerticalGroup(factory.getDrawable("p026"));
            vvg.setMargin(0.0f);
            vg.offx = 10.0F;
            vg.setWidth(350.0F);
            vg.setHeight(75.0F);
            vg.setGravity(3);
            vg.addActor(labelGroup);
            LabelGroup labelDes = new LabelGroup(data.des);
            labelDes.setScale(0.6f);
            labelDes.setWidth(200);
            vg.addActor(labelDes);
            HorizontalGroup hh = new HorizontalGroup();
            hh.setMargin(10.0f);
            for (final String att : data.getAtt()) {
                labelGroup = new LabelGroup(att);
                labelGroup.setScale(0.7f);
                labelGroup.setFontColor(Color.BLACK);
                hh.addActor(labelGroup);

            }
            vg.addActor(hh);
            vvg.addActor(vg);
            bigG.addActor(vvg);
            bigG.setSize(500f, 85f);
            VerticalGroup vver = new VerticalGroup();
            
            // The requirement labels read needs[i], so the displayed reputation and cost always
            // match the test at the affordability check.
            final LabelGroup shengwang1=new LabelGroup("解锁声望:"+needs[i][0]);
            vver.setWidth(170f);
            vver.setGravity(2);
            vver.addActor(shengwang1);
            shengwang1.setFontColor(Color.BLACK);
            final LabelGroup shangdian1=new LabelGroup("消耗金钱:"+needs[i][1]);
            shangdian1.setFontColor(Color.BLACK);
            shengwang1.setScale(0.8f);
            shangdian1.setScale(0.8f);
            vver.addActor(shangdian1);
            bigG.addActor(vver);

            allG.addActor(bigG);

            // A learned row shows the p079 background with the p148 image and gets no listener.
            if (yyskills[i].equalsIgnoreCase(skills[i])) {
                HorizontalGroup youT = new HorizontalGroup(factory.getDrawable("p079"));
                youT.setWidth(130.0f);
                youT.setHeight(64f);
                youT.addActor(new Image(factory.getDrawable("p148")));
                allG.addActor(youT);// 有
                
            } else {// 没有
                
                HorizontalGroup youT = new HorizontalGroup(factory.getDrawable("p078"));
                youT.setWidth(130.0f);
                youT.setHeight(64f);
                final Image wenhao = new Image(factory.getDrawable("p160"));
                youT.addActor(wenhao);

                allG.addActor(youT);
                // Request body for studySkill: the gold cost from needs, reputation 0, the row
                // index and the skill's code.
                final JSONObject js = new JSONObject();
                try {
                    js.put( "jinbi", needs[i][1]);
                    js.put( "shengwang", 0);
                    js.put("skillindex", i);
                    js.put("code", data.code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                // Balances are read once, when the tab is built. Example: row 1 needs 270
                // reputation and 2500 gold; with 300 reputation and 2000 gold the row turns gray
                // and gets no click listener, because 2500 > 2000.
                if (needs[i][0] > UserData.shengwang || needs[i][1] > UserData.jinbi) {
                    vver.setColor(Color.DARK_GRAY);
                    wenhao.setColor(Color.DARK_GRAY);
                }else{
                	// Only row 1 can become studyactor, and only the first time it qualifies.
                	if(studyactor==null&&i==1){
                		studyactor=vver;
                	}
                	youT.addListener( new SingleClickListener() {
						
						@Override
						public void onClicked(InputEvent event, float x, float y) {
							studySkill(study, skillindex, wenhao, js);
						}
					});
                }

            }
            v.addActor(allG);// 头像 有无

        }
        return v;
    }

    /**
     * 修炼技能
     * 
     * @param js
     */
    private void studySkill(final SkillData study, final int index,final Image wenhao,final JSONObject js) {
    // Runs on a worker thread; the response replaces the local gold and reputation totals with the
    // server's values.
    new Thread(){
        public void run() {
            try {
				JSONObject object =(JSONObject) game.post("studySkill", js);

	            try {
	                if (object.getBoolean("rs")) {

	                    UserData.jinbi = object.getInt("jinbi");
	                    UserData.shengwang = object.getInt("shengwang");
	                    // Updates the first entry of myRoleDatas, not the pos 0 role that myrole()
	                    // finds. Index 1 sets skill2; every other index sets skill3, each at level
	                    // 1.
	                    RoleData data = UserData.myRoleDatas.get(0);
	                    if (index == 1) {
	                        data.skill2 = study.code;
	                        data.skill2lev = 1;
	                    } else {
	                        data.skill3 = study.code;
	                        data.skill3lev = 1;
	                    }

	                    ToastHelper.make().show("技能学习成功");
	                    Gdx.app.postRunnable(new Runnable() {
	                        @Override
	                        public void run() {
	                    // Gives the row the same look as a row that was learned when the tab was
	                    // built: the p148 image, the p079 background and touch disabled, so it
	                    // cannot be clicked again.
	                    wenhao.setDrawable(factory.getDrawable("p148"));
	                    HorizontalGroup he=(HorizontalGroup) wenhao.getParent();
	                    he.setBackground(factory.getDrawable("p079"));
	                    he.setTouchable(Touchable.disabled);
	                        }
	                    });

	                } else {
	                    ToastHelper.make().show(object.getString("info"));
	                }

	            } catch (Exception e) {
	                // Any failure while reading the response ends here; local data may already be
	                // partly updated if the failure comes after the balance assignments.
	                ToastHelper.make().show("技能学习失败,请重试");

	            }
			} catch (TimeroutException e1) {
				e1.printStackTrace();
			}
        };
    	
    }.start();
    

    }

    /**
     * A count of zero or less disables the button and turns it gray; a positive count enables it.
     * Enabling does not change its color.
     */
    private void update() {
        if (count1 <= 0) {
            vbutton1.setTouchable(Touchable.disabled);
            vbutton1.setColor(Color.GRAY);
        } else {
            vbutton1.setTouchable(Touchable.enabled);
        }
        if (count2 <= 0) {
            vbutton2.setTouchable(Touchable.disabled);
            vbutton2.setColor(Color.GRAY);
        } else {
            vbutton2.setTouchable(Touchable.enabled);
        }

        labelGroup1.setText("x" + count1);
        labelGroup2.setText("x" + count2);

    }

    /**
     * 
     * 检查传承单数量
     */
    public void check() {
    	// Posts getChuangchengdan with 1, stores count1 and count2 on the worker thread, then
    	// calls update() on the render thread.
    	new Thread(){
        public void run() {

            try {
				JSONObject object = (JSONObject) game.post("getChuangchengdan", 1);

	            count1 = object.getInt("count1");
	            count2 = object.getInt("count2");
	            Gdx.app.postRunnable(new Runnable() {
	                @Override
	                public void run() {
	                    update();
	                }
	            });
			} catch (TimeroutException e) {
				// On a timeout or bad JSON the error is only printed, so the counts stay as they
				// were and the buttons keep their last state.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

        };
    	 }.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tab order: index 0 is the skill tab, index 1 the inheritance tab.
        lianTabfont = new String[] { "主角技", "角色传承" };
        // roleDatas now refers to the shared UserData list, which myrole() searches.
        roleDatas = UserData.myRoleDatas;
        // Both portrait images must exist before chuancheng() builds the layout that contains
        // them.
        hore1 = new Image(factory.getDrawable("p015i"));

        hore2 = new Image(factory.getDrawable("p015i"));

        Tab tabPane = new Tab();
        VerticalGroup tab1 = new VerticalGroup();
        tab1.setSize(760f, 300f);
        TabItem tabItem0 = new TabItem(lianTabfont[0], tab1);
        tabItem0.setName("0");
        // Building the skill tab here sets studyactor before the tutorial check below reads it.
        tab1.addActor(roleskill());

        tabPane.addItem(tabItem0);

        // ***初始化附加标签
        VerticalGroup tab2 = new VerticalGroup();
        tab2.setSize(760f, 300f);
        TabItem tabItem1 = new TabItem(lianTabfont[1], tab2);
        tabItem1.setName("1");
        tab2.addActor(chuancheng());

        tabPane.addItem(tabItem1);

        // Centers the tab pane horizontally in the content group, 40 units from the bottom.
        tabPane.setPosition((getContentGroup().getWidth() - tabPane.getWidth()) / 2, 40);
        getContentGroup().addActor(tabPane);
        check(); // 检查传承丹数量

        // 修炼所新手指引
        if (UserData.teachid==6) {
            playTutorial();
        }
    }

    // 传承左侧角色切换
    private SingleClickListener change = new SingleClickListener(0) {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            // Opens the role picker for the left (giver) slot and passes both current selections;
            // the result comes back through onSelect.
            game.push(new RoleChoose2Screen(game, 0, 2, LiangongfangScreen.this, role1, role2));
        }

    };

    // 传承右侧角色切换
    private SingleClickListener change2 = new SingleClickListener(0) {

        @Override
        public void onClicked(InputEvent event, float x, float y) {

            // Same picker for the right (receiver) slot, with different arguments.
            game.push(new RoleChoose2Screen(game, 1, 1, LiangongfangScreen.this, role1, role2));

        }

    };

    @Override
    public void onSelect(RoleData role, int selet) {
        // selet 0 fills the giver slot; any other value fills the receiver slot. The portrait
        // drawable is "h" plus hero_code, set to a fixed 55 by 55.
        if (selet == 0) {
            this.role1 = role;
            hore1.setDrawable(factory.getDrawable("h" + this.role1.hero_code));
            hore1.setSize(55, 55);
        } else {
            role2 = role;
            hore2.setDrawable(factory.getDrawable("h" + role2.hero_code));
            hore2.setSize(55, 55);
        }
    }
}
