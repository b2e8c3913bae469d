/*
 * Lets the player look up other players by name and send friend requests from the results. A
 * search click is validated on the render thread, then a worker thread posts a "searchFriend"
 * request and hands the returned array back through Gdx.app.postRunnable to fill a two-column
 * grid. Each row's add button is enabled only when its user_id is absent from myFriendsNew, the
 * list passed to the constructor. friendArrayList keeps the last displayed results so the grid can
 * be rebuilt after an add. onCreate must run first, since it creates editView and gridLayout.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.MinGanCi;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;

public class SearchFriend extends UIScreen {
	private Group bgGroup;
	private EditView editView;
	private GridLayout gridLayout;
	/**
	 * Results currently shown in the grid; starts as an empty array in onCreate and is replaced on
	 * every updateAdapter call.
	 */
	private JSONArray friendArrayList;
	/**
	 * Existing friends, matched against each result row by user_id string every time a row is
	 * built.
	 */
	public ArrayList<JSONObject> myFriendsNew;

	public SearchFriend(Game game, ArrayList<JSONObject> myFriendsNew) {
		super(game, "");
		this.myFriendsNew = myFriendsNew;
	}

	public void addSuccess(JSONArray array) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		friendArrayList = new JSONArray();
		bgGroup = new Group(SkinFactory.getSkinFactory().getDrawable(""));
		// The 760x350 panel is centred in the content group, e.g. a 960-wide content area gives x
		// = (960 - 760) / 2 = 100.
		bgGroup.setSize(760, 350);
		bgGroup.setPosition(
				(getContentGroup().getWidth() - bgGroup.getWidth()) / 2,
				(getContentGroup().getHeight() - bgGroup.getHeight()) / 2);
		getContentGroup().addActor(bgGroup);

		HorizontalGroup hStack = new HorizontalGroup();
		hStack.setMargin(30);
		editView = new EditView("",
				factory.getStyle("default", EditView.EditViewStyle.class),
				Game.getGame().keyBoardInterface);
		editView.setSize(497, 44);
		editView.setHint("请输入好友的名字");
		editView.setBackground(factory.getDrawable(""));
		// Caps typed names at 5 characters.
		editView.setMaxLength(5);
		hStack.addActor(editView);
		TextButton button = new TextButton(SkinFactory.getSkinFactory()
				.getDrawable(""));
		button.addListener(searchListener);
		hStack.addActor(button);
		// Centres the search row horizontally and places its top 10 px below the panel's top edge.
		hStack.setPosition((bgGroup.getWidth() - hStack.getWidth()) / 2,
				bgGroup.getHeight() - hStack.getHeight() - 10);
		bgGroup.addActor(hStack);

		// The cell width is half of the 760 grid width, so the two columns each get 380x90 cells,
		// enough for the 350-wide rows createItem builds.
		gridLayout = new GridLayout(-1, 2, 760, 260);
		gridLayout.setCeilheight(90);
		gridLayout.setCeilwidth(gridLayout.getWidth() / 2);
		gridLayout.setPosition((bgGroup.getWidth() - gridLayout.getWidth()) / 2,
				10);
		bgGroup.addActor(gridLayout);

	}

	/**
	 * 搜索
	 */
	SingleClickListener searchListener = new SingleClickListener() {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Whitespace-only input counts as empty and no request is sent.
			if (editView.getText().trim().trim().length() == 0) {
				ToastHelper.make().show("不能输入为空!");
				return;
			}
			if (MinGanCi.isMinGan(editView.getText().trim().trim())) {
				ToastHelper.make().show("");
				return;
			}
			searchFriend();
		}
	};

	/**
	 * 搜索朋友
	 */
	public void searchFriend() {
		// The blocking post runs on a worker thread; results come back through postRunnable
		// because scene2d actors must be changed on the render thread.
		new Thread() {

			@Override
			public void run() {
				try {
					JSONObject jsobj = new JSONObject();
					// The raw, untrimmed field text is sent, while validation checked the trimmed
					// text.
					jsobj.put("name", editView.getText());
					// Reads the first role's user_id, so myRoleDatas must hold at least one entry.
					jsobj.put("user_id", UserData.myRoleDatas.get(0).user_id);
					final JSONArray array = (JSONArray) game.post("searchFriend",
							jsobj);
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					// An empty result only shows a "friend not found" toast and leaves the
					// previous grid contents in place.
					if (array.size() == 0) {
						ToastHelper.make().show("没有查到该好友!");
					} else {
						updateAdapter(array);
					}
						}
					});

				} catch (JSONException e1) {
					// Failures are only printed: no toast is shown and the grid stays unchanged.
					e1.printStackTrace();
				} catch (TimeroutException e2) {
					e2.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 创建单个好友条目，失败时返回 null
	 */
	private Actor createItem(JSONObject jsonObject) {
		// Stays null if building fails at any step, which is the documented null return.
		HorizontalGroup root = null;
		try {
			root = new HorizontalGroup(factory.getDrawable(""));
			root.setGravity(1);
			root.offx = 2;
			root.setSize(340, 80);
			HorizontalGroup imageGroup = new HorizontalGroup(
					factory.getDrawable(""));
			root.addActor(imageGroup);
			imageGroup.setSize(70, 70);
			Image image1 = new Image(factory.getDrawable(""
					+ jsonObject.getString("code")));
			imageGroup.addActor(image1);
			HorizontalGroup imageGroup2 = new HorizontalGroup(
					factory.getDrawable(""));
			imageGroup2.setMargin(3);
			imageGroup2.setGravity(10);
			imageGroup2.setSize(210, 70);
			LabelGroup lb_name = new LabelGroup(jsonObject.getString("user_name"));
			lb_name.setFontColor(Color.ORANGE);
			lb_name.setScale(0.7f);
			imageGroup2.addActor(lb_name);
			HorizontalGroup hGroup = new HorizontalGroup();
			hGroup.setMargin(5);
			hGroup.setSize(200, 65);
			hGroup.setGravity(1);
			LabelGroup lb_nickname = new LabelGroup(
					jsonObject.getString("nickname"));
			lb_nickname.setFontColor(Color.YELLOW);
			lb_nickname.setWidth(100);
			hGroup.addActor(lb_nickname);
			LabelGroup lb_nickname2 = new LabelGroup(""
					+ jsonObject.getString(""));
			lb_nickname2.setSize(63, 28);
			lb_nickname2.setAlignment(16);
			lb_nickname2.setColor(Color.GREEN);
			hGroup.addActor(lb_nickname2);

			HorizontalGroup addImage = new HorizontalGroup(
					factory.getDrawable(""));
			addImage.addActor(new Image(factory.getDrawable("")));
			tianjia(addImage, jsonObject);
			hGroup.addActor(addImage);
			root.addActor(hGroup);
			// Widens the row by 10 px after its children are added, e.g. 340 becomes 350.
			root.setSize(root.getWidth() + 10, root.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a missing key in the JSON object, discards the partly built
			// row.
			root = null;
		}
		return root;
	}

	/**
	 * 添加好友按钮：尚未是好友时点击添加，已是好友则置灰
	 */
	public void tianjia(HorizontalGroup image, final JSONObject user) {
		// Linear scan by user_id string; an entry that throws JSONException is logged and skipped,
		// so it cannot disable the button.
		boolean b = true;
		for (JSONObject jsonObject : myFriendsNew) {
			try {
				if (user.getString("user_id").equals(
						jsonObject.getString("user_id"))) {
					b = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (b) {
			image.addListener(new SingleClickListener() {

				@Override
				public void onClicked(InputEvent event, float x, float y) {
					try {

						// The user_id string is parsed to an int and boxed before being posted as
						// the request payload.
						JSONArray array = (JSONArray) game.post("addfriend",
								Integer.valueOf(Integer.parseInt(user.getString("user_id"))));

						addSuccess(array);
						// Rebuilds the grid from the stored results, so every row's button state
						// is checked again against myFriendsNew.
						updateAdapter(friendArrayList);
					} catch (TimeroutException e1) {
						e1.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			// Already a friend: no listener is added, and the container and each child are tinted
			// dark grey.
			image.setColor(Color.DARK_GRAY);
			for (Actor imageView : image.getChildren()) {
				imageView.setColor(Color.DARK_GRAY);
			}
		}
	}

	public void updateAdapter(JSONArray friendArrayList) {
		try {
			// Old cells are cleared first, so each call replaces the grid; e.g. 3 results fill two
			// rows of the two-column grid.
			gridLayout.clearLayout();
			this.friendArrayList = friendArrayList;
			for (int i = 0; i < friendArrayList.size(); i++) {
				Actor actor = createItem(friendArrayList.getJSONObject(i));
				gridLayout.add(actor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
