/*
 * Runs the daily sign-in reward screen: nine face-down cards, of which the player may flip as many
 * as the server-reported `cards` count allows. getCardsCount fetches that count in the background
 * and writes it back on the render thread. Each click handler installed by check draws a weighted
 * random award with getAward, claims it through game.post on a worker thread, and builds the card
 * face with addInfo. Once the count reaches zero, leftTurnBack reveals every unpicked card with a
 * freshly drawn, unclaimed award. `cards`, `list` and `flag` are shared between the click handlers
 * and the close button.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

import java.util.ArrayList;
import java.util.Random;

public class QianDaoScreen extends BaseScreen {
	private SkinFactory factory;
	private TextButton closeButt;
	private LabelGroup info;
	/**
	 * Remaining flips for today; stays 0 until the getCards response is applied, so clicks before
	 * that do nothing.
	 */
	private int cards;
	private LabelGroup lastdays;
	CardGroup[] group;// 存放每个CardGrop里面图片和标题
	/**
	 * Seeded from the clock and shared by every getAward call, for both claimed and merely
	 * revealed cards.
	 */
	Random ramdom = new Random(System.currentTimeMillis());
	/**
	 * Becomes true after the first successful flip; the close button only asks for confirmation
	 * once this is set.
	 */
	private boolean flag = false;

	/**
	 * Array indices (0..8) of the cards the player flipped, in click order; leftTurnBack uses it
	 * to skip those cards.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>(3);

	/**
	 * With flips left and at least one already taken, closing asks through QuitDialog with the
	 * remaining count; in every other case the screen is popped at once.
	 */
	private SingleClickListener msgDialog = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if (cards > 0) {
				if (flag) {
					QuitDialog dialog = new QuitDialog(game, "还有"+cards + "次奖励没有抽取，是否退出？");
					showDialog(dialog);
				} else {
					game.pop();
				}
			} else {
				game.pop();
			}
		}
	};

	public QianDaoScreen(Game game) {
		super(game);
	}

	/**
	 * One card slot; its fields stay null until addInfo builds the face, which is why the reveal
	 * code null-checks each of them.
	 */
	class CardGroup extends Group {
		public Image image;
		public LabelGroup infoLabel;// 标题
		public Group gp;

		public CardGroup() {
			super();
		}

		public CardGroup(Drawable drawable) {
			super(drawable);
		}

	}

	/**
	 * 初始化卡牌正面的奖励信息
	 */
	private void addInfo(final CardGroup group, final JSONObject obj) {
		// Builds the front face as a child group the same size as the card (126x142), drawn gray
		// so that unpicked reveals stay dimmed; the flip animation in check later turns the picked
		// card white.
		group.gp = new Group();
		group.gp.setSize(126, 142);
		group.gp.setBackground(factory.getDrawable("p264"));
		group.gp.setColor(Color.GRAY);

		LabelGroup labe = null;
		try {
			// An award lacking good_code or count gets a blank face, and any JSON error is
			// swallowed, leaving image or label null.
			if (obj.has("good_code") && obj.has("count")) {
				group.image = new Image(factory.getDrawable(obj.getString("good_code")));
				group.image.setPosition(group.gp.getWidth() / 2 - group.image.getWidth() / 2 - 5, group.gp.getHeight() / 2 - group.image.getHeight()
						/ 2 + 21);
				group.image.setColor(Color.GRAY);

				labe = new LabelGroup("  "+obj.getString("name") + " x" + obj.getInt("count"));
				labe.setScale(0.6f);
				labe.setSize(105, 35);
				labe.setPosition(10, 12);
				labe.setColor(Color.GRAY);
				labe.setFontColor(Color.GRAY);
			}
		} catch (Exception e) {
		}
		// Only non-null parts are attached, and infoLabel may be stored as null, which the reveal
		// runnable in check allows for.
		if (group.image != null) {
			group.gp.addActor(group.image);
		}
		if (labe != null) {
			group.gp.addActor(labe);
		}
		group.infoLabel = labe;
		group.addActor(group.gp);
	}

	/**
	 * 按概率区间随机抽取一项奖励
	 * 
	 * @return
	 */

	private JSONObject getAward() {
		JSONObject object = new JSONObject();
		// nextFloat returns a value in [0,1), and the bands below tile that range with no gaps, so
		// every draw fills the object. For example, f = 0.2 falls in [0.1911, 0.2389) and yields
		// 750 of p114.
		float f = ramdom.nextFloat();
		try {
			// The first nine bands, each about 0.048 wide and covering [0, 0.43), all give p114
			// with code "jinbi", from 1349 down to 150. Only these awards carry a "code" key,
			// which check uses to choose the claim request.
			if (f >= 0 && f < 0.04778) {
				object.put("good_code", "p114");
				object.put("count", 1349);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.04778 && f < 0.0956) {
				object.put("good_code", "p114");
				object.put("count", 1199);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.0956 && f < 0.1433) {
				object.put("good_code", "p114");
				object.put("count", 1049);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.1433 && f < 0.1911) {
				object.put("good_code", "p114");
				object.put("count", 900);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.1911 && f < 0.2389) {
				object.put("good_code", "p114");
				object.put("count", 750);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.2389 && f < 0.2867) {
				object.put("good_code", "p114");
				object.put("count", 600);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.2867 && f < 0.3344) {
				object.put("good_code", "p114");
				object.put("count", 450);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.3344 && f < 0.3822) {
				object.put("good_code", "p114");
				object.put("count", 300);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.3822 && f < 0.4300) {
				object.put("good_code", "p114");
				object.put("count", 150);
				object.put("code", "jinbi");
				object.put("name", "金币");
			} else if (f >= 0.43 && f < 0.445) {
				object.put("good_code", "dj003");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "凡人印记");
			} else if (f >= 0.445 && f < 0.458) {
				object.put("good_code", "dj004");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "饕餮印记");
			} else if (f >= 0.458 && f < 0.468) {
				object.put("good_code", "dj005");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "混沌印记");
			} else if (f >= 0.468 && f < 0.475) {
				object.put("good_code", "dj006");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "穷奇印记");
			} else if (f >= 0.475 && f < 0.48) {
				object.put("good_code", "dj007");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "梼杌印记");
			} else if (f >= 0.48 && f < 0.5244) {
				object.put("good_code", "dj001");
				object.put("count", 3);
				object.put("type", 9);
				object.put("name", "阴玉");
			} else if (f >= 0.5244 && f < 0.5689) {
				object.put("good_code", "dj001");
				object.put("count", 2);
				object.put("type", 9);
				object.put("name", "阴玉");
			} else if (f >= 0.5689 && f < 0.6133) {
				object.put("good_code", "dj001");
				object.put("count", 2);
				object.put("type", 9);
				object.put("name", "阴玉");
			} else if (f >= 0.6133 && f < 0.6578) {
				object.put("good_code", "dj001");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "阴玉");
			} else if (f >= 0.6578 && f < 0.7022) {
				object.put("good_code", "dj001");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "阴玉");
			} else if (f >= 0.7022 && f < 0.7467) {
				object.put("good_code", "dj002");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "阳玉");
			} else if (f >= 0.7467 && f < 0.7911) {
				object.put("good_code", "dj002");
				object.put("count", 1);
				object.put("type", 9);
				object.put("name", "阳玉");
			} else if (f >= 0.7911 && f < 0.8356) {
				object.put("good_code", "dj002");
				object.put("count", 2);
				object.put("type", 9);
				object.put("name", "阳玉");
			} else if (f >= 0.8356 && f < 0.88) {
				object.put("good_code", "dj002");
				object.put("count", 2);
				object.put("type", 9);
				object.put("name", "阳玉");
			} else if (f >= 0.88 && f < 0.915) {
				object.put("good_code", "dj015");
				object.put("count", 1);
				object.put("type", 14);
				object.put("name", "铜宝箱");
			} else if (f >= 0.915 && f < 0.9383) {
				object.put("good_code", "dj016");
				object.put("count", 1);
				object.put("type", 14);
				object.put("name", "银宝箱");
			} else if (f >= 0.9383 && f < 0.95) {
				object.put("good_code", "dj017");
				object.put("count", 1);
				object.put("type", 14);
				object.put("name", "金宝箱");
			} else if (f >= 0.95 && f < 0.975) {
				object.put("good_code", "dj018");
				object.put("count", 1);
				object.put("type", 15);
				object.put("name", "铜钥匙");
			} else if (f >= 0.975 && f < 0.9917) {
				object.put("good_code", "dj019");
				object.put("count", 1);
				object.put("type", 15);
				object.put("name", "银钥匙");
			} else if (f >= 0.9917 && f < 1) {
				object.put("good_code", "dj020");
				object.put("count", 1);
				object.put("type", 15);
				object.put("name", "金钥匙");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * 检测点
	 * 
	 * @param group
	 */
	public void check(final CardGroup group, final int index) {
		// Attaches the click handler for the card at array position `index`; the index is recorded
		// in `list` when the card is picked.
		group.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {

				// Flip animation: shrink horizontally to zero in 0.2s, block touches, expand back
				// in 0.2s, then show the front background and turn the face white.
				final SequenceAction sequenceAction = Actions.sequence(Actions.scaleTo(0, 1, 0.2f),
						new RunnableAction(new Runnable() {

							@Override
							public void run() {
								group.setTouchable(Touchable.disabled);
							}
						}), Actions.scaleTo(1f, 1, 0.2f), new RunnableAction(new Runnable() {

							@Override
							public void run() {
								group.setBackground(factory.getDrawable("p264"));// 将翻过去的牌子设置为正面
								if (group.image != null) {
									group.image.setColor(Color.WHITE);
								}
								if (group.gp != null) {
									group.gp.setColor(Color.WHITE);
								}
								if (group.infoLabel != null) {
									group.infoLabel.setFontColor(Color.WHITE);
								}
							}
						}));

				// Before the count arrives or after it runs out, this branch is skipped, so no
				// award is drawn or claimed.
				if (cards > 0) {

					final JSONObject obj = getAward();
					// Awards with a "code" are claimed via qiandaoJinbi and the reply's first
					// string is toasted; any failure, including a timeout or a bad reply, shows
					// the retry toast.
					if (obj.has("code") && obj.has("count")) {

						new Thread() {
							public void run() {
								try {
									JSONArray arr = (JSONArray) game.post("qiandaoJinbi", obj);
									ToastHelper.make().show(arr.getString(0));
								} catch (Exception e) {
									ToastHelper.make().show("奖励领取失败，请稍后重试");
								}
							}
						}.start();
					} else if (obj.has("good_code") && obj.has("count")) {

						// Other awards go through qiandaoDaoju, and the toast appends the count
						// and name, e.g. reply + "2个" + name.
						new Thread() {
							public void run() {
								try {
									JSONArray arr = (JSONArray) game.post("qiandaoDaoju", obj);
									ToastHelper.make().show(arr.getString(0) + obj.getInt("count") + "个" + obj.getString("name"));
								} catch (Exception e) {
									ToastHelper.make().show("奖励领取失败，请稍后重试");
								}
							}
						}.start();
					}
					// The face is built right away while the card starts shrinking, so the new
					// content is already there when it expands again.
					addInfo(group, obj);
					list.add(index);
					cards--;
					flag = true;

					// On the last flip, the reveal of the remaining cards is chained after this
					// card's animation, so it starts only after about 0.4s.
					if (cards == 0) {
						// 当cards为0的时候。最后一次点击卡牌播放动画后去除卡牌touch，并将剩下的卡牌通过动画反转过来
						group.addAction(Actions.sequence(sequenceAction, new RunnableAction(new Runnable() {

							@Override
							public void run() {
								leftTurnBack();
								group.setTouchable(Touchable.disabled);
							}
						})));

					} else {
						group.addAction(sequenceAction);

					}
					// Touches are disabled immediately, not only inside the animation, so a second
					// click during the 0.4s flip cannot claim again.
					group.setTouchable(Touchable.disabled);
				} else {
					// When no flips remain but the player already picked some, clicking reveals
					// the unpicked cards; with an empty list nothing happens, which also covers
					// clicks before the count has loaded.
					if (cards == 0 && !list.isEmpty()) {
						leftTurnBack();
						group.setTouchable(Touchable.disabled);
					}
				}
			}
		});
	}

	/**
	 * 获取卡片数量
	 */
	public void getCardsCount() {
		// Uses the `lastdays` and `info` labels, so onCreate creates them before calling this.
		new Thread() {// 开启新的线程请求卡片数量，防止主线程阻塞
			public void run() {
				try {
					final JSONObject object = (JSONObject) game.post("getCards", "0");

					// The reply is applied on the render thread through postRunnable, so `cards`
					// and the labels change between frames. A TimeroutException leaves `cards` at
					// 0 and the labels empty.
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					try {
						cards = object.getInt("cards");
						lastdays.setText("连续签到" + object.getInt("lasts") + "天");
						// Tomorrow's card count comes from the streak length: lasts >= 2 gives 3,
						// lasts == 1 gives 2, anything else gives 1. For example, lasts = 1 shows
						// 2.
						int n = 1;
						if (object.getInt("lasts") >= 2) {
							n = 3;
						} else if (object.getInt("lasts") == 1) {
							n = 2;
						}
						info.setText("今天可抽取" + cards + "张卡片作为奖励，明天签到可以抽取" + n + "张卡片哦！");

					} catch (JSONException e) {
						e.printStackTrace();
					}
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/*
	 * 反向翻转
	 */
	public void leftTurnBack() {
		// Reveals every one of the nine cards whose index is not among the first one to three
		// picked indices. For example, with list = [4, 7], the other seven cards are flipped.
		int length = list.size();
		if (length == 3) {
			for (int i = 0; i < 9; i++) {
				if (i != list.get(0) && i != list.get(1) && i != list.get(2)) {
					leftTurned(group[i]);
				}
			}
		} else if (length == 2) {
			for (int i = 0; i < 9; i++) {
				if (i != list.get(0) && i != list.get(1)) {
					leftTurned(group[i]);
				}
			}
		} else {
			for (int i = 0; i < 9; i++) {
				if (i != list.get(0)) {
					leftTurned(group[i]);
				}
			}
		}

	}

	public void leftTurned(final CardGroup card) {
		// Reveal-only: the award is drawn for display and never posted to the server, and the face
		// keeps addInfo's gray tint.
		addInfo(card, getAward());

		// Centering the origin makes the horizontal scale collapse toward the middle of the card.
		card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
		card.addAction(Actions.sequence(Actions.sequence(Actions.scaleTo(0, 1, 0.2f), new RunnableAction(new Runnable() {

			@Override
			public void run() {

			}
		}), Actions.scaleTo(1f, 1, 0.2f), new RunnableAction(new Runnable() {

			@Override
			public void run() {
				card.setTouchable(Touchable.disabled);
			}
		}))));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// Fixed-size stage of Constant.ScreenWidth x Constant.ScreenHeight; the layout positions
		// below are absolute within it.
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);
		Image groundImage = new Image(factory.getDrawable("p001"));
		groundImage.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		stage.addActor(groundImage);
		Image image = new Image(factory.getDrawable("p"));
		image.setSize(760, 440);
		image.setPosition(20, 20);
		stage.addActor(image);

		Image image11 = new Image(factory.getDrawable("p103"));
		image11.setSize(720, 360);
		image11.setPosition(40, 40);
		stage.addActor(image11);
		HorizontalGroup titleGp = new HorizontalGroup(factory.getDrawable("p058"));
		titleGp.setPosition((Constant.ScreenWidth - titleGp.getWidth()) / 2, 400);
		Image image2 = new Image(factory.getDrawable("p266"));
		titleGp.addActor(image2);
		stage.addActor(titleGp);

		lastdays = new LabelGroup("");

		lastdays.setPosition(40, 420);
		lastdays.setScale(0.8f);
		lastdays.setFontColor(Color.BLACK);
		stage.addActor(lastdays);

		info = new LabelGroup("");
		info.setPosition(180, 55);
		info.setScale(0.7f);
		stage.addActor(info);

		closeButt = new TextButton("",
				factory.getStyle("close",
						com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButt.addListener(msgDialog);
		closeButt.setPosition(726, 416);
		stage.addActor(closeButt);

		// Array positions 0..8 must match the indices passed to check, because leftTurnBack walks
		// the same array.
		group = new CardGroup[9];
		// 初始化前5个CardGroup
		HorizontalGroup header = new HorizontalGroup();
		header.setSize(622, 135);
		header.setPosition(82, 251);
		header.setMargin(10);
		stage.addActor(header);
		// Started before the cards exist; the reply only touches `cards` and the labels, which are
		// created above.
		getCardsCount();

		// Row of five cards at the top; they use the back background p263 until they are flipped.
		for (int i = 0; i < 5; i++) {
			group[i] = new CardGroup();
			group[i].setSize(126, 142);
			group[i].setBackground(factory.getDrawable("p263"));
			header.addActor(group[i]);

		}

		// 初始化后4个CardGrop
		HorizontalGroup footer = new HorizontalGroup();
		footer.setSize(500, 135);
		footer.setPosition(154, 95);
		footer.setMargin(10);
		stage.addActor(footer);
		for (int i = 5; i < 9; i++) {

			// Row of the remaining four cards, which pass the back drawable through the
			// constructor instead.
			group[i] = new CardGroup(factory.getDrawable("p263"));
			group[i].setSize(126, 142);
			footer.addActor(group[i]);

		}
		// Handlers are attached only after all nine slots are filled, so leftTurnBack never meets
		// a null entry.
		for (int i = 0; i < this.group.length; i++) {

			check(group[i], i);
		}

		addStage(stage);
		addProcessor(stage);
	}

}
