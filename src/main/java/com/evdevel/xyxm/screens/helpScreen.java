/*
 * Shows a fixed help text in a scrolling pane on its own full-screen stage. The stage is
 * registered as an input processor so the pane can be dragged.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

public class helpScreen extends UIScreen {
	public helpScreen(Game game) {
		super(game, "p945");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Stage stage = new Stage(Constant.ScreenWidth,Constant.ScreenHeight, false);
		addStage(stage);
		addProcessor(stage);
		Group g = setTipGroup();
		g.setPosition(0, 40);
		stage.addActor(g);
	}
	/**
	 * Builds an 800 by 400 group holding a 750 by 300 scroll pane. The label wraps at 700 wide, so
	 * it fits the pane's width.
	 */
	public Group setTipGroup() {
		Group g = new Group();
		Label l = new Label(" 基本信息\n1.胡萝卜:能用于购买装备,锻造装备和购买丹药等,可以通过斩妖除魔来获得.\n2.金萝卜:可以在商城内购买更加强力的装备.\n3.声望:用于解锁技能和伙伴,可以通过战胜BOSS和完成任务获得。\n4.兔粮:即行动点,每一场战斗消耗1份兔粮.\n5.包裹:能查看您当前拥有的物品和更换装备.\n6.商城:可以购买商城道具。\n建筑功能\n1.兔子王城:角色属性界面,有查看装备,属性加点,替换伙伴等功能.\n2.丹药作坊:生产各种丹药的场所.\n3.武技道场:升级技能的场所。\n4.兔子宝库:在兔子宝库中拔萝卜,可获得大量胡萝卜.\n战斗方式\n玩家在选择关卡后进入战斗,角色会自动寻找敌人进行攻击,如需切换攻击目标,点击敌方目标角色即可。游戏中可使用场外技能，按住技能键拖动到目标敌人身上即可。每种技能的冷却时间不同。等级越高的技能冷却时间越长。", Color.BLACK);
		l.setWidth(700);
		l.setWrap(true);
		// top | left
		l.setAlignment(10);
		ScrollPane pane = new ScrollPane(l);
		pane.setSize(750,300);
		g.setSize(800, 400);
		pane.setPosition(25,50);
		g.addActor(pane);
		return g;

	}
}
