/*
 * Asks whether to open a box with a key: wp describes the box, wp1 the key, and has says whether
 * the key is owned. Both item images are shown, with the key dimmed when has is false, along with
 * a message built from both names. Only when has is true is an open button added. Clicking it
 * posts the box and key codes to "openbox" on a new thread; on success it hides the dialog and
 * passes the reward to the OpenListener.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;

public class OpenBoxDialog extends Dialog {
	private Group dialog;
	private Group imageGroup;
	private LabelGroup deslabel;
	private SkinFactory factory;
	private Game game;
	private JSONObject wp1;
	private boolean has;
	private OpenListener listener;

	private SingleClickListener close = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			OpenBoxDialog.this.hide();

		}
	};

	/**
	 * Fields are stored before init because the open button's handler reads wp1, game and
	 * listener. Any exception from reading wp or building the layout is only printed, and the
	 * dialog is left without content.
	 */
	public OpenBoxDialog(Game game, JSONObject wp, JSONObject wp1, boolean has, OpenListener listener) {
		super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
		this.wp1 = wp1;
		this.has = has;
		this.game = game;
		this.listener = listener;
		Equip.TYPE type;
		try {
			type = UserData.getEquipType(wp.getInt("type"));
			init(type, wp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init(Equip.TYPE type, final JSONObject wp) throws Exception {
		factory = SkinFactory.getSkinFactory();

		dialog = new Group();
		dialog.setSize(524, 296);

		VerticalGroup verticalGroup = new VerticalGroup();
		verticalGroup.setSize(500, 274);
		verticalGroup.setBackground(factory.getDrawable("p038"));

		HorizontalGroup group = new HorizontalGroup();
		group.setSize(400, 98);
		group.setBackground(factory.getDrawable("p052"));
		group.setMargin(20);
		imageGroup = new Group();
		imageGroup.setSize(75, 75);
		imageGroup.setBackground(factory.getDrawable("p093"));
		Image boxImage = new Image(factory.getDrawable(UserData.getImage(wp.getString("code"), type)));
		boxImage.setPosition((imageGroup.getWidth() - boxImage.getWidth()) / 2, (imageGroup.getHeight() - boxImage.getHeight()) / 2);
		imageGroup.addActor(boxImage);
		group.addActor(imageGroup);

		Image arrowImage = new Image(factory.getDrawable("p015i"));
		group.addActor(arrowImage);

		// Reassigns imageGroup, so from here on the field refers to the key slot, not the box
		// slot.
		imageGroup = new Group();
		imageGroup.setSize(75, 75);
		imageGroup.setBackground(factory.getDrawable("p093"));
		group.addActor(imageGroup);

		verticalGroup.addActor(group);

		Image keyImage = new Image(factory.getDrawable(UserData.getImage(wp1)));
		keyImage.setPosition((imageGroup.getWidth() - keyImage.getWidth()) / 2, (imageGroup.getHeight() - keyImage.getHeight()) / 2);
		imageGroup.addActor(keyImage);
		if (!has) {
			imageGroup.setColor(Color.DARK_GRAY);
			keyImage.setColor(Color.DARK_GRAY);
		}

		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.setGravity(10);
		horizontalGroup.setSize(400, 74);
		horizontalGroup.setBackground(factory.getDrawable("p052"));
		horizontalGroup.offx = 10;
		horizontalGroup.offy = -5;
		horizontalGroup.setGravity(10);

		String text = null;

		HorizontalGroup group2 = null;
		if (has) {
			// The message names the box and key from their "name" fields; getString throws if
			// either is missing, and the constructor's catch absorbs it.
			text = "打开" + "\"" + wp.getString("name") + "\"" + "需要消耗一把" + "\"" + wp1.getString("name") + "\",您是否要开启该宝箱?";
			group2 = new HorizontalGroup();
			group2.setMargin(40);
			final TextButton open = new TextButton(factory.getDrawable("topen"), "blue");
			group2.addActor(open);
			open.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					// The request runs on its own thread, so hide and onOpen are called off the
					// thread that handled the click.
					new Thread() {
						public void run() {
							JSONObject json = new JSONObject();
							try {
								json.put("box", wp.getString("code"));
								json.put("key", wp1.getString("code"));
								JSONObject rs = (JSONObject) game.post("openbox", json);
								// A true "rs" means the box opened: the dialog hides and the
								// listener gets the box, the key and the response's "reward"
								// object; false shows a retry toast.
								if (rs.getBoolean("rs")) {
									hide();
									if (listener != null) {
										listener.onOpen(wp, wp1, rs.getJSONObject("reward"));
									}
								} else {
									ToastHelper.make().show("打开失败，请重试!");
								}
							} catch (TimeroutException e) {
								e.printStackTrace();
							} catch (Exception e) {
								ToastHelper.make().show("打开失败，请重试!");
							}

						};
					}.start();
				}
			});
		} else {
			text = "打开" + "\"" + wp.getString("name") + "\"" + "需要一把" + "\"" + wp1.getString("name") + "\",去商店购买一把吧!";
		}

		deslabel = new LabelGroup(text, factory.getStyle("default", Label.LabelStyle.class));
		deslabel.setFontColor(Color.BLACK);
		deslabel.setWrap(true);
		deslabel.setScale(0.8f);
		deslabel.setWidth(440f);
		deslabel.setHeight(80f);
		horizontalGroup.addActor(deslabel);
		verticalGroup.addActor(horizontalGroup);

		// group2 exists only when has is true, so without the key the close button is the only
		// control.
		if (group2 != null)
			verticalGroup.addActor(group2);

		dialog.addActor(verticalGroup);

		Button closebt = new Button(factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
		closebt.setPosition(460, 225);
		closebt.addListener(close);
		dialog.addActor(closebt);

		// Centered on the Gdx.graphics dimensions, not the Constant screen size that NewUiDialog
		// uses.
		dialog.setPosition((Gdx.graphics.getWidth() - dialog.getWidth()) / 2, (Gdx.graphics.getHeight() - dialog.getHeight()) / 2);
		addActor(dialog);
	}

	/**
	 * Receives the box, the key and the server's reward object after a successful open.
	 */
	public interface OpenListener {
		public void onOpen(JSONObject wp, JSONObject wp2, JSONObject equip);
	}
}
