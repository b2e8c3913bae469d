/*
 * An abstract base dialog. Each constructor stores the game and calls init, which builds a framed
 * panel and lets the subclass fill a VerticalGroup through onCreateContent, passing along the
 * constructor's extra arguments. init then sizes the frame around that content, optionally adds a
 * close image, and centers the panel on an 800x480 area. Clicking the close image hides the dialog
 * and then calls onClose.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public abstract class UIDialog extends BaseDialog {
	/**
	 * Static, so every dialog shares whichever game was passed in last.
	 */
	protected static Game game;
	
	public UIDialog(Game game) {
		this.game = game;
		// Field initializers such as close run before this body. A subclass's own fields are not
		// yet initialized when onCreateContent runs from here.
		init(true);
	}
	public UIDialog(Game game,Object ... objects) {
		this.game = game;
		init(true,objects);
	}
	public UIDialog(Game game,boolean close,Object ... objects) {
		this.game = game;
		init(close,objects);
	}

	private void init(boolean showClose,Object ... objects) {
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		float width = 524;
		float height = 400;
		float margin = 20;
		Group group = new Group(skinFactory.getDrawable("p038"));
		group.setSize(width, height);
		VerticalGroup content = new VerticalGroup();
		content.setSize(500, 380);
		content.setMargin(margin);
		onCreateContent(content,objects);
		// The frame is the content size plus 60 in width and 50 in height. With the default
		// 500x380 content that gives 560x430, and it follows any size set in onCreateContent.
		group.setSize(content.getWidth()+margin * 3, content.getHeight()+25 * 2);
		// Centers the content, shifted 12 pixels down. For 560x430 around 500x380 that places it
		// at (30, 13).
		content.setPosition((group.getWidth() - content.getWidth()) / 2,(group.getHeight() - content.getHeight()) / 2 - 12);
		group.addActor(content);
		if(showClose){
			//关闭
			com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(skinFactory.getDrawable("p022"));
			// Centers the close icon on the content's top-right corner, lowered by 10 pixels.
			image.setPosition(content.getRight() - image.getWidth()/2,content.getTop() - image.getHeight()/2 - 10);
			image.addListener(close);
			group.addActor(image);
		}
		//居中
		group.setPosition((800 - group.getWidth()) / 2,
				(480 - group.getHeight()) / 2);
		addActor(group);
	}
	private SingleClickListener close = new SingleClickListener(0, true){
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			hide();
			onClose();
		}
	};
	/// 点击关闭
	protected void onClose(){
	}
	
	/**
	 * Receives a 500x380 group with a 20-pixel margin and may resize it, since the frame is sized
	 * from it afterwards.
	 */
	protected abstract void onCreateContent(VerticalGroup content,Object ... objects);
}
