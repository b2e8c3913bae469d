/*
 * Base for dialogs whose panel grows to fit their content. Each constructor stores the game and
 * runs init, which passes an empty vertical group and the extra arguments to onCreateContent, then
 * sizes and centers the panel and optionally adds a close image that hides the dialog and calls
 * onClose.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.BaseDialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

/**
 * 这是以UI框为背景，尺寸自适应的Dialog
 */
public abstract class UIDialog extends BaseDialog {
	
	/**
	 * Static, so every constructor overwrites one value shared by all dialogs of this family.
	 */
	protected static Game game;
	
	
	
	/**
	 * 默认显示关闭按钮
	 * @param game
	 */
	public UIDialog(Game game) {
		this.game = game;
		init(true);
	}
	public UIDialog(Game game,boolean showClose,Object... args) {
		this.game = game;
		init(showClose,args);
	}
	
	public UIDialog(Game game,Object... args) {
		this.game = game;
		init(true,args);
	}
	
	private void init(boolean showClose,Object... args) {
		SkinFactory factory = SkinFactory.getSkinFactory();
		Group root = new Group(factory.getDrawable("p038"));
		root.setSize(524, 400);
		VerticalGroup contentGroup = new VerticalGroup();
		contentGroup.setSize(500,380);
		contentGroup.setMargin(20);
		
		// Runs during the superclass constructor, before subclass fields are initialized, so
		// subclasses must take their data from args.
		onCreateContent(contentGroup,args);
		// Pads the panel by 60 across and 50 up, then sets content 10 below center: a 500x380
		// content group gives a 560x430 panel with content at (30, 15).
		root.setSize(contentGroup.getWidth()+60,contentGroup.getHeight()+50);
		contentGroup.setPosition((root.getWidth()-contentGroup.getWidth())/2,
				(root.getHeight()-contentGroup.getHeight())/2-10);
		root.addActor(contentGroup);
		if(showClose){
			Image closebtn = new Image(factory.getDrawable("p022"));
			closebtn.setPosition(root.getWidth()-closebtn.getWidth()-closebtn.getWidth()/4, root.getHeight()-closebtn.getHeight()-closebtn.getHeight()/3);
			closebtn.addListener(close);
			root.addActor(closebtn);
		}
		root.setPosition((Constant.ScreenWidth-root.getWidth())/2,(Constant.ScreenHeight-root.getHeight())/2);
		addActor(root);			
	}
	
	
	private  SingleClickListener close = new SingleClickListener(0,true) {
		
		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
			hide();
			onClose();
		}
	};
	
	protected void onClose(){}


	protected abstract void onCreateContent(VerticalGroup root,Object...objects);
}
