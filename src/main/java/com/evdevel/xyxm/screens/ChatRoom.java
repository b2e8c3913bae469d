/*
 * Chat screen that shows a message list with a text field and send button, and talks to the server
 * through "chat" messages. Sending appends the message locally at once, clears the field, and
 * sends the user name, time and content as JSON. Incoming "chat" requests are bound by
 * @Request/@Param to chat, which adds only messages from other user names, so the sender's own
 * echo is not listed twice. Each list item is a String[] {time, name, content} drawn by
 * ChatAdapter.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.UserDatas.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoom extends BaseScreen {
	private SkinFactory factory;
	private ListView talkListView;
	private ChatAdapter adaper;
	private TextButton closeButton;
	private EditView contentField;
	private TextButton sendButton;

	public ChatRoom(Game game) {
		super(game);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// All positions below are in this Constant.ScreenWidth by Constant.ScreenHeight space.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image bg = new Image(factory.getDrawable("p001"));
		bg.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(bg);
		Image background = new Image(factory.getDrawable("p"));
		background.setSize(780, 460);
		background.setPosition(10, 10);
		stage.addActor(background);

		Image panel = new Image(factory.getDrawable("p103"));
		panel.setSize(720, 320);
		panel.setPosition(40, 83);
		stage.addActor(panel);

		Label label = new com.evdevel.gdxui.Label("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
		label.setPosition(354, 427);
		label.setSize(183, 113);
		stage.addActor(label);
		HorizontalGroup hg = new HorizontalGroup(factory.getDrawable("p153"));
		hg.setSize(250, 70);
		hg.setPosition(280, 400);
		Image image = new Image(factory.getDrawable("p030"));
		image.setSize(160, 56);
		hg.addActor(image);// 标题
		stage.addActor(hg);

		closeButton = new TextButton("", factory.getStyle("close",
				com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(726, 416);
		closeButton.addListener(close);
		stage.addActor(closeButton);

		talkListView = new ListView(630, 270, 5f);
		talkListView.setPosition(85, 110);
		adaper = new ChatAdapter();
		talkListView.setAdapter(adaper);
		stage.addActor(talkListView);

		// The field takes its keyboard from the running Game's keyBoardInterface.
		contentField = new EditView("", factory.getStyle("default", EditView.EditViewStyle.class), Game.getGame().keyBoardInterface);
		contentField.setPosition(57, 35);
		contentField.setSize(504, 47);

		stage.addActor(contentField);
		sendButton = new TextButton(factory.getDrawable("p020"));
		sendButton.setPosition(570, 38);
		sendButton.addListener(send);
		stage.addActor(sendButton);

		addStage(stage);
		addProcessor(stage);
	}


	@Override
	protected boolean onLoadResource(ResManager res) {
		super.onLoadResource(res);
		return false;
	}

	private SingleClickListener close = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent e, float x, float y) {
			game.pop();
		}
	};
	private SingleClickListener send = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent e, float x, float y) {
			// Uses the local clock, e.g. 14:05:09. Empty text shows a toast and sends nothing.
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
			String content = contentField.getText();
			if(content.equals("")){
				ToastHelper.make().show("请至少输入一个字符");
				return;
			}
			// The local line uses the first role's name, while the server payload carries
			// user_name. The line is added before the JSON is built, so it stays listed even if
			// building fails.
			adaper.addItem(new String[] { time, UserData.myRoleDatas.get(0).name,content });
			contentField.setText("");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("user_name", UserData.user_name);
				jsonObject.put("time", time);
				jsonObject.put("content", content);
				game.send("chat", jsonObject);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	};
	
	@Request("chat")
	public void chat(@Param("user_name")String userName,@Param("time")String time,@Param("content")String content){
		if(!userName.equals(UserData.user_name)){
			adaper.addItem(new String[]{time,userName,content});
		}
	}

	/**
	 * Items are three-element arrays: time, speaker name and text.
	 */
	class ChatAdapter extends Adapter<String[]> {

		@Override
		public Actor getView(int positon) {
			VerticalGroup group = new VerticalGroup();
			// Rows ignore touches, so their labels never act on a tap.
			group.setTouchable(Touchable.disabled);
			group.setWidth(650);
			group.setGravity(18);
			group.setMargin(0);
			group.offx = 5;
			group.offy = -5;
			String[] item = getItem(positon);
			// For {"14:05:09", "player1", "hi"} the yellow header reads "14:05:09—player1说 :" and
			// "hi" appears below it.
			LabelGroup labelGroup = new LabelGroup(item[0] + "—" + item[1] + "说 :");
			labelGroup.setFontColor(Color.YELLOW);
			LabelGroup labelGroup2 = new LabelGroup(item[2]);
			labelGroup2.setWidth(600);
			group.addActor(labelGroup);
			group.addActor(labelGroup2);
			return group;
		}

	}
}
