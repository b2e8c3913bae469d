/*
 * Lets the user write a message to the role identified by you_id, with the recipient's nickname
 * shown as the header. The confirm button calls sendtoMsg, which checks the text and then posts
 * "sendmsg" from a new thread. Whatever the server replies, a toast is shown and the dialog is
 * hidden; only a timeout leaves it open.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.MinGanCi;
import com.evdevel.xyxm.UserDatas.UserData;

public class SendMsgDialog extends UIDialog{
	private EditView text;
	private int you_id;
	private String nickname;
	public SendMsgDialog(Game game,int you_id,String nickname) {
		// The nickname is passed as the dialog param; onCreateContent reads it back as params[0]
		// to show the recipient.
		super(game, nickname);
		this.you_id = you_id;
		this.nickname=nickname;
	}
	
	public void msghide() {
		hide();
	}
	@Override
	protected void onCreateContent(VerticalGroup vGroup, Object... params) {
		// Shrinks the content area to 80% of its current height.
		vGroup.setHeight(vGroup.getHeight()*0.8f);
		String param = (String) params[0];
		SkinFactory factory = SkinFactory.getSkinFactory();
		VerticalGroup v_toip = new VerticalGroup();
		HorizontalGroup h_toname = new HorizontalGroup();
		h_toname.setGravity(3);
		h_toname.offy=10;
		LabelGroup label = new LabelGroup("收件人:"+param);
		label.setFontColor(Color.BLACK);
		h_toname.addActor(label);
		v_toip.addActor(h_toname);
		HorizontalGroup h_content = new HorizontalGroup();
		text = new EditView("", factory.getStyle("default", EditView.EditViewStyle.class),Game.getGame().keyBoardInterface);
		text.setSize(440, 130);
		h_content.addActor(text);
		v_toip.addActor(h_content);
		HorizontalGroup button = new HorizontalGroup();
		TextButton sure = new TextButton(factory.getDrawable("p941"));
		sure.addListener(new SingleClickListener(0) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				sendtoMsg();
			}
		});
		button.addActor(sure);
		v_toip.addActor(button);
		vGroup.addActor(v_toip);
	}
	
	/**
	 * The checks apply in order: exactly empty (so whitespace-only text passes), sensitive words,
	 * then more than 150 characters. String.length counts UTF-16 units, so 151 characters of
	 * Chinese text are rejected even though the message speaks of bytes.
	 */
	public void sendtoMsg(){
		
		String param = text.getText();
		if(param.equals(""))//判断发送内容是否为空
			ToastHelper.make().show("内容不能为空");
		else if(MinGanCi.isMinGan(param))//判断敏感词
			ToastHelper.make().show("您输入的内容包含敏感词");
		else if(param.length()>150)//判断输入内容大小
			ToastHelper.make().show("您输入的能容不能大于150个字节");
		else{
			new Thread(){
				public void run() {
					try {
						JSONObject parms = new JSONObject();
						try {
							parms.put("you_id", you_id);
							// The sender name is the name of the first entry in
							// UserData.myRoleDatas.
							parms.put("nickname", UserData.myRoleDatas.get(0).name);
							// The text is read again on the worker thread rather than reusing the
							// value that was checked.
							parms.put("context", text.getText());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject obj = (JSONObject) game.post("sendmsg", parms);
						try {
							// The reply counts as a success only when its "info" value equals the
							// success string; any other value gets the failure toast, and the
							// dialog is hidden in both cases.
							if(obj.get("info").equals("发送成功")){
								ToastHelper.make().show("发送成功");
								msghide();
							}else{
								ToastHelper.make().show("发送失败");
								msghide();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (TimeroutException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
}
