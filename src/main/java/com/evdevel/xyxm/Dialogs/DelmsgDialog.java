/*
 * Confirms deleting one message: its only button posts the message id to delmessage on the calling
 * thread, and on a non-null reply asks the Fanhuimsg callback to show the messages again, hides
 * the dialog and shows a toast.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class DelmsgDialog extends UIDialog {
	private Fanhuimsg fanhuimsg;
	private int id;
	public DelmsgDialog(Game game, Fanhuimsg fanhuimsg,int id) {
		// The id is also passed to the superclass as a content argument.
		super(game,id);
		this.id=id;
		this.fanhuimsg=fanhuimsg;
	}

	public void delemsg() {
		try {
			JSONObject response = (JSONObject) game
					.post("delmessage", Integer.valueOf(id));
			// A null reply leaves the dialog open silently; a timeout is only logged.
			if (response != null) {
				fanhuimsg.showMessage();
				hide();
				ToastHelper.make().show("已成功删除该消息");
			}
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreateContent(VerticalGroup contentGroup, Object... args) {
		contentGroup.setSize(400, 200);
		SkinFactory factory = SkinFactory.getSkinFactory();
		LabelGroup g2 = new LabelGroup("是否删除此条信息?");
		g2.setScale(1.2f);
		g2.setFontColor(Color.BLACK);
		contentGroup.addActor(g2);

		TextButton btn_ok = new TextButton(factory.getDrawable("p144"),"blue");

		contentGroup.addActor(btn_ok);

		btn_ok.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				delemsg();
			}
		});

	}
	/**
	 * Called after a successful delete, before the dialog hides.
	 */
	public interface Fanhuimsg{
		public void showMessage();
	}

}
