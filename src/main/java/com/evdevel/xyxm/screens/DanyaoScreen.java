/*
 * Builds a full-screen stage from a background, a frame, a title image, a close button that calls
 * game.pop(), and a ListView. The ListView's ListAdapter renders each String[] item as a row with
 * two halves. onCreate fills the adapter with eight identical items and opens xyxm.db after the
 * stage has been added.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Entitys.RoleData;

public class DanyaoScreen  extends BaseScreen{

	Database db;
	TextButton closeButton;
	SkinFactory factory;
	RoleData current;
	private ListView listview;
	ListAdapter adapter;
	public DanyaoScreen(Game game, RoleData current) {
		super(game);
		this.current = current;
	}

	/**
	 * Registered on closeButton in onCreate. Each click hands control back through game.pop().
	 */
	private SingleClickListener close=new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.pop();
		}
	};
	
	
	@Override
	protected void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		
		Image bg = new Image(factory.getDrawable("p001"));
		bg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bg);
		
		Image frame = new Image(factory.getDrawable("p"));
		frame.setPosition(13, 10);
		frame.setSize(771, 456);
		stage.addActor(frame);
		
		// listbg is created here but added after the title, so it comes after the title in the
		// stage's child order.
		Image listbg = new Image(factory.getDrawable("p039"));
		listbg.setPosition(20, 18);
		listbg.setSize(757, 381);
		
		Image title = new Image(factory.getDrawable("p224"));
		title.setPosition((stage.getWidth()-title.getWidth())/2, 408);
		stage.addActor(title);
		
		stage.addActor(listbg);
		
		
		// Uses the skin's "close" TextButtonStyle with an empty label, so the button shows only
		// the style's images.
		closeButton = new TextButton("", factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		stage.addActor(closeButton);
		closeButton.addListener(close);
		closeButton.setPosition(732,407);
		
		
		listview = new ListView(720,380,15f);
		listview.setScale(0.8f);
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		listview.setPosition(40, 25);
		stage.addActor(listview);
		
		
		
		// Each item must hold at least four strings, because getView reads indices 0 to 3.
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		adapter.addItem(new String[]{"1","2","3","4"});
		
		addStage(stage);
		
		
		db = SqliteHelper.getDatabase("xyxm.db");
	
	}
	
	
	/**
	 * An adapter over String[] items. Each getView call builds a new row for the item at the given
	 * position.
	 */
	class ListAdapter extends Adapter<String[]> {

		/**
		 * Builds a 700x85 row from two 350-wide halves. `leftHalf` sits at x=5 and `rightHalf`
		 * at x=375.
		 */
		@Override
		public Actor getView(int position) {
			HorizontalGroup horizontalGroup = new HorizontalGroup();
			horizontalGroup.setSize(700, 85);
			horizontalGroup.setPosition(20, 10);
			
			// datas[0] and datas[1] go to the left half's icon and count groups, and datas[2] and
			// datas[3] go to the right half's.
			String[] datas = getItem(position);
			
			HorizontalGroup leftHalf = new HorizontalGroup();
			leftHalf.setSize(350, 85);
			leftHalf.setBackground(factory.getDrawable("p026"));
			leftHalf.setPosition(5, 5);
			horizontalGroup.addActor(leftHalf);
			Group group = new Group();
			leftHalf.addActor(group);
			group.setSize(70, 70);
			group.setBackground(factory.getDrawable("p136"));
			group.setPosition(0, 0);
			LabelGroup mag = new LabelGroup(datas[0]);
			group.addActor(mag);
			leftHalf.addActor(group);
			Group yaoName = new Group();
			leftHalf.addActor(yaoName);
			yaoName.setSize(220, 70);
			yaoName.setBackground(factory.getDrawable("p026"));
			yaoName.setPosition(70, 0);
			leftHalf.addActor(yaoName);
			Group count = new Group();
			leftHalf.addActor(count);
			count.setSize(70, 70);
			LabelGroup countLabel = new LabelGroup(datas[1])	;
			count.addActor(countLabel);
			// count sits right after the 70-wide icon and the 220-wide name box, at 0 + 70 + 220 =
			// 290.
			count.setPosition(290, 0);
			leftHalf.addActor(count);
			
			HorizontalGroup rightHalf = new HorizontalGroup();
			rightHalf.setSize(350, 85);
			rightHalf.setBackground(factory.getDrawable("p026"));
			horizontalGroup.addActor(rightHalf);
			rightHalf.setPosition(375, 5);
			Group group1 = new Group();
			rightHalf.addActor(group1);
			group1.setSize(70, 70);
			group1.setBackground(factory.getDrawable("p136"));
			LabelGroup mag1 = new LabelGroup(datas[2]);
			group1.addActor(mag1);
			group1.setPosition(0, 0);
			rightHalf.addActor(group1);
			Group yao1Name = new Group();
			leftHalf.addActor(yao1Name);
			yao1Name.setSize(80, 70);
			yao1Name.setBackground(factory.getDrawable("p026"));
			yao1Name.setPosition(300, 0);
			rightHalf.addActor(yao1Name);
			Group count1 = new Group();
			leftHalf.addActor(count1);
			count1.setSize(70, 70);
			LabelGroup countLabel1 = new LabelGroup(datas[3]);
			count1.addActor(countLabel1);
			count1.setPosition(300, 0);
			rightHalf.addActor(count1);
			
			
			// The row is placed at (20, 10), and the list uses whatever position it finally
			// applies.
			return horizontalGroup;
		}
		
	}
	
	
}
