/*
 * Shows a role-creation form for the menpai value given to the constructor: a nickname field, two
 * portrait choices and a large preview of the chosen role. onCreate builds the layout and selects
 * the first portrait, and each portrait click calls setSelect, which records the role code and
 * swaps the preview. The complete button calls sub, which posts the form on a new thread; when the
 * reply's rs is true, it stores the user and opens Main. The close button returns to
 * ChooseRoleScreen with the same user name.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.SingleSelectGroup;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.GameActor.GameRole;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建角色
 *
 */
public class CreateRoleScreen extends BaseScreen {

	private Group maleIcon, femaleIcon, showSelRole;
	/**
	 * Holds the selected icon's actor name, which doubles as the role code; sub does nothing while
	 * it is null.
	 */
	private String rolecode;
	/**
	 * Preview actors keyed by role name, so switching back and forth reuses one GameRole per
	 * portrait instead of building a new one.
	 */
	private Map<String, GameRole> gMap = new HashMap<String, GameRole>();

	private TextButton completeButton, closeButton;

	private EditView nameField;// 输入框

	private SkinFactory factory;
	private SingleSelectGroup headGroup;
	private String name;
	private int menpai;

	/**
	 * name is the account user name: it becomes the field's initial text and hint and is sent as
	 * user_name. selectmenpai picks the drawables and role names.
	 */
	public CreateRoleScreen(Game g, String name,int selectmenpai) {
		super(g);
		this.menpai = selectmenpai;
		this.name = name;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		factory = SkinFactory.getSkinFactory();

		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image in = new Image(factory.getDrawable("p001"));
		in.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		headGroup = new SingleSelectGroup(factory.getDrawable("p258"));

		stage.addActor(in);

		Image in3 = new Image(factory.getDrawable("p038"));
		in3.setPosition(23, 17);

		in3.setSize(753, 444);
		stage.addActor(in3);
		Image in2 = new Image(factory.getDrawable("p009"));
		in2.setPosition(62, 384);
		stage.addActor(in2);

		nameField = new EditView(name,
				factory.getStyle("default", EditView.EditViewStyle.class),
				Game.getGame().keyBoardInterface);
		nameField.setPosition(171, 378);
		nameField.setHint(name);
		nameField.setSize(297, 44);
		nameField.setMaxLength(8);
		stage.addActor(nameField);

		completeButton = new TextButton(factory.getDrawable("pp010"));
		completeButton.setPosition(176, 56);
		completeButton.addListener(onComplete);
		stage.addActor(completeButton);

		closeButton = new TextButton("", factory.getStyle("close",
				com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(732, 410);
		closeButton.addListener(onClose);
		stage.addActor(closeButton);

		maleIcon = new Group();
		maleIcon.setPosition(94, 175);
		maleIcon.setSize(140, 140);
		maleIcon.setBackground(factory.getDrawable("p039"));
		maleIcon.addListener(onMaleSel);

		// Both the drawable and the actor name embed menpai. With menpai 3 this portrait uses
		// "hrole31" and is named "role31", and setSelect uses that name as the role code.
		Image ima = new Image(factory.getDrawable("hrole" + menpai + "1"));
		ima.setSize(120, 120);
		ima.setPosition(10, 10);
		maleIcon.addActor(ima);
		maleIcon.setName("role" + menpai + "1");

		stage.addActor(maleIcon);

		femaleIcon = new Group();
		femaleIcon.setPosition(293, 175);
		femaleIcon.setSize(140, 140);
		femaleIcon.setBackground(factory.getDrawable("p039"));
		femaleIcon.addListener(onFemaleSel);
		Image ima2 = new Image(factory.getDrawable("hrole" + menpai + "2"));
		ima2.setSize(120, 120);
		ima2.setPosition(10, 10);
		femaleIcon.addActor(ima2);
		femaleIcon.setName("role" + menpai + "2");

		stage.addActor(femaleIcon);

		showSelRole = new Group();
		showSelRole.setPosition(486, 70);
		showSelRole.setSize(220, 300);
		showSelRole.setBackground(factory.getDrawable("p039"));
		stage.addActor(showSelRole);

		headGroup.add(femaleIcon);
		headGroup.add(maleIcon);
		// This marks the male icon in headGroup; the separate setSelect call below is what sets
		// rolecode and the preview.
		headGroup.setSelect(maleIcon);

		addStage(stage);
		setSelect(maleIcon);
	}

	private void login(JSONObject obj) {
		// 记录当前user
		UserData.login(obj);
		game.setScreen(new Main(game));

	}

	private SingleClickListener onComplete = new SingleClickListener(0) {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			sub();

		}
	};
	private SingleClickListener onClose = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			game.setScreen(new ChooseRoleScreen(game, name));
		}
	};

	/**
	 * Reads the role code from the target's actor name and fetches or creates its preview at scale
	 * 2. It clears the preview box first so only one role is shown.
	 */
	private void setSelect(Group target) {
		String rolename = target.getName();
		GameRole role = gMap.get(rolename);
		if (role == null) {
			role = new GameRole(rolename);
			role.setScale(2);
			gMap.put(rolename, role);
		}
		rolecode = rolename;// 记录选中的角色
		showSelRole.clear();
		showSelRole.addActor(role);
		role.setPosition(140, 50);
	}

	private SingleClickListener onMaleSel = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			setSelect(maleIcon);
		}
	};
	private SingleClickListener onFemaleSel = new SingleClickListener(0) {

		@Override
		public void onClicked(InputEvent event, float x, float y) {
			setSelect(femaleIcon);
		}
	};

	/**
	 * Each call starts its own thread, so the post runs off the caller's thread. The nickname is
	 * trimmed, so "  ab " is sent as "ab". A false rs or a JSON error shows a retry toast, while a
	 * timeout only prints its stack trace.
	 */
	private void sub() {
		if (rolecode != null) {
			new Thread() {
				@Override
				public void run() {
					JSONObject params = new JSONObject();
					try {
						params.put("role", rolecode);
						params.put("menpai", menpai);
						params.put("user_name", name);
						params.put("nickname", nameField.getText().trim());// 去掉空格
						JSONObject jb = (JSONObject) game.post("createrole",
								params);
						if (jb.getBoolean("rs")) {
							login(jb);
						} else {
							ToastHelper.make().show("创建角色失败,请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastHelper.make().show("创建角色失败,请重试");
					} catch (TimeroutException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Runs the base loader but returns false whatever the base returned.
	 */
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);

		return false;
	}
}
