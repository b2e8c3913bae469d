/*
 * Asks the player to confirm removing a friend. The yes button calls delefriend, which posts the
 * friend id to delfriend on the calling thread; a non-null reply hides the dialog, notifies the
 * Friend callback through addanddel, passes the reply array to the ReflashList callback and shows
 * a toast. The no button only hides the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class DelefriendDialog extends UIDialog {
	private ReflashList reflashList;
	private Friend friend;
	private int id;
	public DelefriendDialog(Game game,int id, Friend friend, ReflashList reflashList) {
		super(game);
		this.id = id;
		this.friend = friend;
		this.reflashList = reflashList;
	}

	public void delefriend() {
		try {
			JSONArray response = (JSONArray) game.post("delfriend",
					Integer.valueOf(id));
			// A null reply leaves the dialog open with no message; a timeout is only logged.
			if (response != null) {
				hide();
				friend.addanddel();
				reflashList.reflashlist(response);
				ToastHelper.make().show("已成功删除该好友");
			}
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreateContent(VerticalGroup contentGroup, Object... args) {
		SkinFactory factory = SkinFactory.getSkinFactory();
		
		LabelGroup labelGroup = new LabelGroup("是否删除此好友?");
		labelGroup.setScale(1.2f);
		labelGroup.setFontColor(Color.BLACK);
		labelGroup.setWidth(160);
		labelGroup.setHeight(50);
		labelGroup.setAlignment(1);
		// The content area shrinks to 80% width and half height before the button row reads its
		// width, so the row matches the shrunk size.
		contentGroup.setSize(contentGroup.getWidth() * 0.8f,
				contentGroup.getHeight() * 0.5f);
		contentGroup.addActor(labelGroup);
		
		
		HorizontalGroup group = new HorizontalGroup();
		group.setMargin(50);
		group.setWidth(contentGroup.getWidth());
		TextButton btn_ok = new TextButton(factory.getDrawable("p144"),"blue");

		group.addActor(btn_ok);
		TextButton btn_no = new TextButton(factory.getDrawable("p219"),"blue");
		group.addActor(btn_no);
		contentGroup.addActor(group);

		btn_ok.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				delefriend();
			}
		});
		btn_no.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});

	}
	/**
	 * Notified once per successful delete, before the list refresh.
	 */
	public interface Friend{
		public void addanddel();
	}
	/**
	 * Receives the friend array returned by the delete request.
	 */
	public interface ReflashList {
		public void reflashlist(JSONArray jsoFriends);
	}
}
