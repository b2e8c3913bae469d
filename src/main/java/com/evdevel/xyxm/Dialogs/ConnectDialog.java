/*
 * Shows a message with a reconnect countdown and drives the reconnect from act(). While counting
 * down it adds each frame's delta to a timer; at zero it marks itself ready, and the next frame it
 * shows the connecting text and calls connect() once, then waits. connectResult(true) shows
 * success and hides after 0.3 s, while update() shows a new message and restarts the countdown.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.BaseDialog;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;

public class ConnectDialog extends BaseDialog {
	private Game game;
	/**
	 * left is the countdown length in seconds and t the time elapsed in the current countdown;
	 * reaching zero and update() both reset t.
	 */
	private float left = 5, t = 0;
	private LabelGroup msgLabel;
	private LabelGroup status;

	// 0: 倒计时, 1: 准备连接, 2: 连接中
	private int connectstatus = 0;

	public ConnectDialog(Game game, String msg) {
		super();
		this.game = game;
		msgLabel = new LabelGroup(msg);
		status = new LabelGroup(left + "s后自动重连", Color.RED);
		status.setScale(0.8f);
		VerticalGroup contentGroup = new VerticalGroup();
		contentGroup.setSize(500, 300);
		contentGroup.addActor(msgLabel);
		contentGroup.addActor(status);
		addActor(contentGroup);
	}

	private void connect() {
		// A non-zero user id is sent inside a JSON request; with a zero id an empty string is
		// passed instead.
		if (UserData.user_id != 0) {
			JSONObject request = new JSONObject();
			try {
				request.put("user_id", UserData.user_id);
				((com.evdevel.xyxm.Game) game).connectEx(request);
			} catch (Exception e) {

			}
		} else {
			((com.evdevel.xyxm.Game) game).connectEx("");
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (connectstatus == 2) {
			return;
		}
		if (connectstatus == 1) {
			status.setText("正在连接...");
			connectstatus = 2;
			connect();
			return;
		}
		t += delta;
		// Whole seconds left, truncated: with t = 1.3, (int)(5 - 1.3) = 3; once t reaches 5 it is
		// 0 and the state moves to ready.
		int last = (int) (left - t);
		if (last <= 0) {
			t = 0;
			connectstatus = 1;
		}
		status.setText(last + "s后自动重连");
	}

	public void connectResult(boolean rs) {
		if (rs) {
			status.setText("连接成功");
			status.setFontColor(Color.GREEN);
			status.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
				@Override
				public void run() {
					hide();
				}
			})));
		}
	}

	public void update(String msg) {
		msgLabel.setText(msg);
		status.setFontColor(Color.RED);
		t = 0;
		connectstatus = 0;
	}
}
