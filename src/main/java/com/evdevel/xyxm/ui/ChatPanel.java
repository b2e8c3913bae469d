/*
 * A chat panel that slides sideways. It holds a message list capped at ten rows, a text field with
 * a send button, and an arrow image that slides the panel left by its own width and back. Sending
 * checks the text, appends it locally under the first role's name with the current time, clears
 * the field and passes a JSON "chat" message to Game.send. show records which side the panel rests
 * on, and flag blocks a new slide while one is running. The arrow's X scale flips between 1 and -1
 * to follow the slide direction.
 */
package com.evdevel.xyxm.ui;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.MinGanCi;
import com.evdevel.xyxm.UserDatas.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatPanel extends Group {
	/**
	 * Rows from the public append, oldest first, so the oldest can be dropped once there are more
	 * than ten.
	 */
	List<HorizontalGroup> child = new ArrayList<HorizontalGroup>();
	private VerticalGroup content;

	private Image bt;
	private Image text;
	private boolean show = true;
	private EditView contentField;
	/**
	 * Handler for the send button group added at the end of the constructor.
	 */
	private SingleClickListener send = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// A 24-hour timestamp such as 14:05:09, used both for the local line and for the
			// message to the server.
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
			String content = contentField.getText();
			// Text that is empty or only whitespace shows a toast, and nothing is appended or
			// sent.
			if(content.trim().length() == 0){
				ToastHelper.make().show("请输入内容!");
			}else if(MinGanCi.isMinGan(content.trim())){
				ToastHelper.make().show("含有敏感词,请重新输入!");
			}else{
				// The sender name is read from the first entry of UserData.myRoleDatas, so that
				// list must hold at least one role.
				append(UserData.myRoleDatas.get(0).name, time, content);
				contentField.setText("");
				// 告诉服务器
				final JSONObject msg = new JSONObject();
				try {
					msg.put("user_name", UserData.myRoleDatas.get(0).name);// 自己角色的名字
					msg.put("time", time);
					msg.put("content", content);
					Game.getGame().send("chat", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	public ChatPanel() {
		super(SkinFactory.getSkinFactory().getDrawable("p1015"));
		setSize(550, 350);

		content = new VerticalGroup();
		content.setGravity(10);
		// The list is inset by 40 from the panel size, giving 510 by 310 at (25, 10).
		content.setSize(getWidth() - 40, getHeight()-40);
		content.setPosition(25, 10);
		addActor(content);

		bt = new Image(SkinFactory.getSkinFactory().getDrawable("p120"));
		bt.setOrigin(bt.getWidth() / 2, bt.getHeight() / 2);
		bt.setRotation(180);
		// x = 550 - width + 40 pushes the arrow 40 units past the right edge. After the panel
		// moves left by 550, that strip is still on screen and can be clicked to slide the panel
		// back.
		bt.setPosition(getWidth() - bt.getWidth() + 40, (getHeight() - bt.getHeight()) / 2);
		bt.setScaleX(1);
		addActor(bt);

		text = new Image(SkinFactory.getSkinFactory().getDrawable("p1000"));
		// Lined up with the arrow and centred on it vertically; it becomes visible only while the
		// panel is hidden.
		text.setPosition(bt.getX(), bt.getY() + (bt.getHeight() - text.getHeight()) / 2);
		text.setVisible(false);
		// Touch is disabled so clicks on this image fall through to the arrow beneath it.
		text.setTouchable(Touchable.disabled);
		addActor(text);

		bt.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				System.out.println(show);
				// Decides by the resting state, and hide or show ignores the click if a slide is
				// still running.
				if (show) {
					hide();
				} else {
					show();
				}
			}
		});
		
	    contentField = new EditView("", 
					SkinFactory.getSkinFactory().getStyle("default", EditView.EditViewStyle.class),
					Game.getGame().keyBoardInterface);
		contentField.setBackground(SkinFactory.getSkinFactory().getDrawable("p1014"));
		contentField.setFocusBackground(SkinFactory.getSkinFactory().getDrawable("p1014"));
		contentField.setPosition(25, 22);
		contentField.setFontColor(Color.WHITE);
		contentField.setSize(380, 40);
		// Input is limited to 18 characters.
		contentField.setMaxLength(18);
		addActor(contentField);
		
		
		Group group = new Group();
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("p919"));
		image.setSize(80, 40);
		group.setSize(80, 40);
		group.addActor(image);
		Image image2 = new Image(SkinFactory.getSkinFactory().getDrawable("p941"));
		group.addActor(image2);
		image2.setPosition((group.getWidth()-image2.getWidth())/2, (group.getHeight()-image2.getHeight())/2);
		// The send group starts 5 units right of the field (25 + 380 + 5 = 410) and is centred on
		// it vertically.
		group.setPosition(contentField.getRight()+5,contentField.getY() +(contentField.getHeight()-group.getHeight())/2 );
		addActor(group);
		group.addListener(send);
	}

	/**
	 * Builds one row of three labels: the name, or a red system label when the name is "-1", then
	 * "time:" and the content. It adds the row to gr and returns it. When a is true it uses a blue
	 * and red palette and a row subclass that removes itself when delta exceeds 60; the public
	 * append always passes false.
	 */
	private HorizontalGroup append(String name, String time, String content,VerticalGroup gr,boolean a) {
		HorizontalGroup g;
		if(a)
			g = new HorizontalGroup(){
				@Override
				public void act(float delta) {
					super.act(delta);
					if(delta > 60){
						remove();
					}
				}
			};
		else
			g=new HorizontalGroup();
		Color systemColor = Color.RED;
		Color color;
		Color color2;
		Color color3;
		if(a){
			color = Color.BLUE;
			color2 = Color.RED;
			color3 = Color.WHITE;
		}else{
			color = Color.YELLOW;
			color2 = Color.ORANGE;
			color3 = Color.WHITE;
		}
		if(name.equals("-1")){
			g.addActor(new Label("系统", systemColor));
			g.addActor(new Label(time + ":", color2));
			g.addActor(new Label(content, color3));
		}else{
			g.addActor(new Label(name, color));
			g.addActor(new Label(time + ":", color2));
			g.addActor(new Label(content, color3));
		}
		g.sx = 0.7f;
		g.setScale(0.7f);
		gr.addActor(g);
		return g;
	}

	/**
	 * Keeps at most ten rows: when an eleventh row arrives, remove(0) takes the oldest from the
	 * list and remove() detaches it from the VerticalGroup.
	 */
	public void append(String name, String time, String content) {
		child.add(append(name, time, content,this.content,false));
		if(child.size()>10)
			child.remove(0).remove();
	}

	/**
	 * Hides the panel at once, with no animation: the panel jumps left by its width. This happens
	 * only when no slide is running and the panel is shown.
	 */
	public void close() {
		if (!flag && show) {
			show = false;
			bt.setScaleX(-1);
			setX(getX() - getWidth());
			text.setVisible(true);
		}
	}

	/**
	 * True while a slide animation is running; hide, show and close do nothing while it is set.
	 */
	private boolean flag = false;

	/**
	 * Slides left by the panel width over 0.3 s. show and the arrow direction change only in the
	 * runnable after the move, so clicks made during the slide cannot start a second move.
	 */
	public void hide() {
		if (!flag) {
			flag = true;
			bt.setScaleX(1);
			addAction(Actions.sequence(
					Actions.moveTo(getX() - getWidth(), getY(), 0.3f, Interpolation.circleIn),
					new RunnableAction(new Runnable() {
						@Override
						public void run() {
							flag = false;
							show = false;
							bt.setScaleX(-1);
							text.setVisible(true);
						}
					})
					));
		}
	}

	/**
	 * The reverse of hide: the label image is hidden at the start, and the panel moves right by
	 * its width.
	 */
	public void show() {
		if (!flag) {
			flag = true;
			bt.setScaleX(-1);
			text.setVisible(false);
			addAction(Actions.sequence(
					Actions.moveTo(getX() + getWidth(), getY(), 0.3f, Interpolation.circleIn),
					new RunnableAction(new Runnable() {
						@Override
						public void run() {
							flag = false;
							show = true;
							bt.setScaleX(1);
						}
					})
					));
		}
	}

}
