/*
 * Shows a dialog listing the money and experience values passed in, plus a fixed role level, with
 * one confirm button. Pressing it hides the dialog and branches on whether a username was given:
 * with one it opens role selection, without one it shows a registration dialog.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.ChooseRoleScreen;
import com.evdevel.xyxm.screens.EvdevelLoginScreen;
import com.evdevel.xyxm.screens.WordsScreen;

public class WinDialog extends UIDialog{

	int jinbi;
	int shengwang;
	String username;
	/**
	 * Handed to the registration dialog; when run it switches to WordsScreen.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			game.setScreen(new WordsScreen(game));
		}
	};
	public WinDialog(Game game,Object ...args) {
		super(game,false,args);
		
	}

	@Override
	protected void onCreateContent(VerticalGroup group,Object...args) {

		SkinFactory     factory     = SkinFactory.getSkinFactory();  //换皮肤工厂
		group.setMargin(5);         //设置面板左右边线与图片之间的白边
		 
		// Positions 0 and 1 must be Integer objects; any other type throws ClassCastException, and
		// fewer than two args throws an index exception.
		jinbi = (Integer) args[0];
		shengwang = (Integer) args[1];
		// Position 2 is optional; a missing or null entry leaves username null, which selects the
		// registration path.
		if(args.length>2 && args[2]!=null){
			username = args[2].toString();
		}
		 
		group.setSize(450, 300);    //设置主面板面板     
		Image TitleImg      = new Image(factory.getDrawable("p094"));
		group.addActor(TitleImg);  //在面板顶部添加标题图片   
		 
		VerticalGroup GroupTop  = new VerticalGroup(factory.getDrawable("p127"));
		GroupTop.setSize(300, 120);     

		Label l = new Label("金钱:"+jinbi);
		l.setColor(Color.BLACK);
		GroupTop.addActor(l);
		
		GroupTop.setMargin(10);  //设置玩家得到经验值和角色升级的文字面板
		 
		
		Label l2 = new Label("经验:"+shengwang);
		GroupTop.addActor(l2);
		l2.setColor(Color.BLACK);
		
		// The level text is a constant 2, not read from args.
		Label l3 = new Label("角色等级:"+2+"级");
		GroupTop.addActor(l3);
		l3.setColor(Color.BLACK);
		
		group.addActor(GroupTop);   
		TextButton OKBtn = new TextButton();
		OKBtn.setWidth(200);
		
		OKBtn.setImageText(factory.getDrawable("p188"));
		 
		group.addActor(OKBtn);//在对话框底部添加关闭按钮
		 
		OKBtn.addListener(new SingleClickListener(){
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				WinDialog.this.hide();
				if(username==null){
					// The anonymous subclass overrides onClose to send the player to the login
					// screen.
					RegDialog dialog = new RegDialog(game, runnable,true){
						@Override
						protected void onClose() {
							game.setScreen(new EvdevelLoginScreen(game));
						}
					};
					game.getScreen().showDialog(dialog);
				}else{
					game.setScreen(new ChooseRoleScreen(game, username));
				}

			}
		});
	}
}
