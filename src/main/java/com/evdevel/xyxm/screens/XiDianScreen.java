/*
 * Lays out a fixed 960×540 stage holding a 467×257 background, a hero portrait frame, a content
 * panel with a label, and two text buttons along the bottom, each wired to its own click listener.
 * The actors are kept in fields so they stay reachable after onCreate has finished.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

/**
 * 系点功能
 */
public class XiDianScreen extends BaseScreen {

	
	private SkinFactory factory;
	private Group roleIcon;
	private Group contentGroup;
	private TextButton closeButton;
	private TextButton xiDianButton;
	private Label contentLable;
	
	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
		}

	};

	private SingleClickListener xiDian = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};
	
	
	
	public XiDianScreen(Game game) {
		super(game);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// The stage uses fixed dimensions rather than the Constant screen size used by other
		// screens.
		Stage uiStage = new Stage(960, 540, false);
		
		//背景
		Image image = new Image(factory.getDrawable("p011"));
		image.setSize(467, 257);
		uiStage.addActor(image);
		
		//英雄头像
		 roleIcon = new Group();
		 // The 102×102 portrait frame sits at the left of the background, next to the content
		 // panel.
		 roleIcon.setPosition(35, 124);
		 roleIcon.setSize(102, 102);
		 roleIcon.setBackground(factory.getDrawable("p098"));
		uiStage.addActor(roleIcon);

		//提示内容
		contentGroup = new Group();
		// The panel spans x 158 to 434, which stays inside the 467-pixel-wide background.
		contentGroup.setPosition(158, 113);
		contentGroup.setSize(276, 120);
		contentGroup.setBackground(factory.getDrawable("p026"));
		contentLable = new Label("label", factory.getStyle("default", LabelStyle.class));
		// The label's position is relative to the panel, so y 90 places it near the top of the
		// 120-pixel-high panel.
		contentLable.setPosition(1, 90);
		contentGroup.addActor(contentLable);
		
		uiStage.addActor(contentGroup);
		
		
		
		//关闭按钮
		 closeButton = new TextButton(("\ufffd\u0631\ufffd"),
				factory.getStyle("default", TextButtonStyle.class));
		// Both buttons share the baseline y = 16, one at x 50 and one at x 245.
		closeButton.setPosition(50, 16);
		closeButton.addListener(close);
		uiStage.addActor(closeButton);
		
		
		//系点按钮
		xiDianButton = new TextButton(("\u03f4\ufffd\ufffd") ,
				factory.getStyle("default", TextButtonStyle.class));
		xiDianButton.setPosition(245, 16);
		xiDianButton.addListener(xiDian);
		uiStage.addActor(xiDianButton);
		
		// The stage is added only after all of its actors have been attached.
		addStage(uiStage);
		
	}
	
	
	
	
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		return false;
	}

}
