/*
 * Shows a daily sign-in reward board of nine face-down cards, where the player may flip as many
 * cards as the server grants for the current sign-in streak. onCreate builds the layout and starts
 * getCardsCount, which fetches the streak on a background thread and sets cards and the labels on
 * the render thread. Each card's click listener from check draws a random award with getAward,
 * posts it to the server on its own thread, builds the card face with addInfo and plays a flip.
 * When the last allowed card is flipped, leftTurnBack reveals every other card with random awards
 * that are never posted.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.BaseDialog;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.screens.QuitDialog;

import java.util.ArrayList;
import java.util.Random;

/**
 * 签到对话框
 */
public class QianDaoDialog extends BaseDialog {
	private Game game;
	private SkinFactory factory;
	/**
	 * Seeded with the current time, so the card draws differ from run to run.
	 */
	Random ramdom = new Random(System.currentTimeMillis());
	private TextButton closeButt;
	/**
	 * Holds nine cards: indices 0 to 4 form the top row and 5 to 8 the bottom row. The index is
	 * the one check records in list.
	 */
	CardGroup[] group;
	private LabelGroup info;
	private LabelGroup lastdays;
	/**
	 * Stays 0 until the getCards response arrives. Clicks made before then fall into the no-draw
	 * branch of the card listener.
	 */
	private int cards; // 记录还有可以抽取卡片次数

	private Actor qiandao_bt;

	public QianDaoDialog(Game game,Actor qiandao_bt) {
		super();
		this.game = game;
		this.qiandao_bt = qiandao_bt;
		onCreate();
	}
	public void onCreate() {
		this.factory = SkinFactory.getSkinFactory();
		Group rootGroup = new Group();
		rootGroup.setScale(0.9f);
		rootGroup.setSize(Constant.ScreenWidth, Constant.ScreenHeight);

		Image bgbackground = new Image(factory.getDrawable("p001"));
		bgbackground.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
		rootGroup.addActor(bgbackground);

		Image background = new Image(factory.getDrawable("p052"));
		background.setSize(720, 360);
		background.setPosition(40, 40);
		rootGroup.addActor(background);

		HorizontalGroup top = new HorizontalGroup();
		top.addActor(new Image(factory.getDrawable("p266")));
		top.setPosition((Constant.ScreenWidth - top.getWidth()) / 2, 425);
		rootGroup.addActor(top);
		
		lastdays = new LabelGroup("");
		lastdays.setPosition(70, 420);
		lastdays.setScale(0.8f);
		lastdays.setFontColor(Color.RED);
		rootGroup.addActor(lastdays);
		info = new LabelGroup("");
		info.setPosition(180, 55);
		info.setScale(0.7f);
		info.setFontColor(Color.GREEN);
		rootGroup.addActor(info);
		closeButt = new TextButton("",
				factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButt.addListener(closeListener);
		closeButt.setPosition(746, 431);
		rootGroup.addActor(closeButt);

		group = new CardGroup[9];

		HorizontalGroup group1 = new HorizontalGroup();
		group1.setSize(622, 135);
		group1.setPosition(82, 251);
		group1.setMargin(10);
		rootGroup.addActor(group1);
		// Runs asynchronously, so the cards below are built before the count is known. The count
		// is applied later through Gdx.app.postRunnable.
		getCardsCount();

		for (int i = 0; i < 5; i++) {
			group[i] = new CardGroup();
			group[i].setSize(126, 142);
			group[i].setBackground(factory.getDrawable("p263"));
			group1.addActor(group[i]);
		}
		HorizontalGroup group2 = new HorizontalGroup();
		group2.setSize(500, 135);
		group2.setPosition(154, 95);
		group2.setMargin(10);
		rootGroup.addActor(group2);
		for (int i = 5; i < 9; i++) {
			group[i] = new CardGroup(factory.getDrawable("p263"));
			group[i].setSize(126, 142);
			group2.addActor(group[i]);
		}
		// Every card gets a listener tied to its array index. This lets leftTurnBack skip the
		// cards the player already drew.
		for (int i = 0; i < group.length; i++) {
			check(group[i], i);
		}
		rootGroup.sx = 0.9f;
		addActor(rootGroup);
	}

	/**
	 * A card slot whose face parts (gp, image, infoLabel) stay null until addInfo fills them. That
	 * is why the flip-end runnable checks each one for null.
	 */
	class CardGroup extends Group {
		public Group gp;
		public Image image;
		public LabelGroup infoLabel;

		public CardGroup() {
			super();
		}

		public CardGroup(Drawable drawable) {
			super(drawable);
		}
	}

	/**
	 * Builds the card face as a gray overlay group of the same 126x142 size. It holds the award
	 * icon and a "name xcount" label, for example "阴玉 x2". The flip-end runnable in check later
	 * turns these white. If the award lacks good_code or count, only the empty background is
	 * added. An exception part way through keeps whatever was already assigned; for example, the
	 * image may be set while the label stays null.
	 */
	private void addInfo(final CardGroup group, JSONObject jsonAward) {
		LabelGroup info = null;
		group.gp = new Group();
		group.gp.setSize(126, 142);
		group.gp.setBackground(factory.getDrawable("p264"));
		group.gp.setColor(Color.GRAY);
		try {
			if (jsonAward.has("good_code") && jsonAward.has("count")) {
				group.image = new Image(factory.getDrawable(jsonAward
						.getString("good_code")));
				// Centers the icon, then shifts it 5 left and 21 up, leaving the lower part of the
				// card for the label placed at y 12.
				group.image.setPosition((group.gp.getWidth() - group.image.getWidth()) / 2 - 5, (group.gp.getHeight() - group.image.getHeight()) / 2 + 21);
				group.image.setColor(Color.GRAY);
				
				info = new LabelGroup(jsonAward.getString("name") + " x"
						+ jsonAward.getInt("count"));
				info.setScale(0.6f);
				info.setSize(105, 35);
				info.setPosition(10, 12);
				info.setColor(Color.GRAY);
				info.setFontColor(Color.GRAY);
			}

		} catch (Exception e) {
		}
		if (group.image != null) {
			group.gp.addActor(group.image);
		}
		if (info != null) {
			group.gp.addActor(info);
		}
		// Set even when null, so the flip-end runnable never recolors a label from an earlier
		// face.
		group.infoLabel = info;

		group.addActor(group.gp);
	}

	/**
	 * Maps one uniform float in [0,1) onto consecutive half-open ranges, each giving one award.
	 * Carrot awards carry a "code" key and item awards carry a "type" key instead; check uses this
	 * difference to choose the server call. Example: rand 0.46 falls in [0.458, 0.468), giving
	 * dj005 with count 1. Since nextFloat never returns 1.0, the last range reaches the top and
	 * every draw matches some branch.
	 */
	private JSONObject getAward() {
		JSONObject jsonAward = new JSONObject();
		float rand = ramdom.nextFloat();
		try {
			// 43%胡萝卜
			if (rand < 0.04778 && rand >= 0.0f) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 1349);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.0956 && rand >= 0.04778) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 1199);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.1433 && rand >= 0.0956) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 1049);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.1911 && rand >= 0.1433) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 900);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.2389 && rand >= 0.1911) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 750);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.2867 && rand >= 0.2389) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 600);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.3344 && rand >= 0.2867) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 450);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.3822 && rand >= 0.3344) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 300);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			} else if (rand < 0.4300 && rand >= 0.3822) {
				jsonAward.put("good_code", "p114");
				jsonAward.put("count", 150);
				jsonAward.put("code", "jinbi");
				jsonAward.put("name", "胡萝卜");
			}
			// 5%印记
			else if (rand < 0.445 && rand >= 0.430) {
				jsonAward.put("good_code", "dj003");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "凡人印记");
			} else if (rand < 0.458 && rand >= 0.445) {
				jsonAward.put("good_code", "dj004");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "饕餮印记");
			} else if (rand < 0.468 && rand >= 0.458) {
				jsonAward.put("good_code", "dj005");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "混沌印记");
			} else if (rand < 0.475 && rand >= 0.468) {
				jsonAward.put("good_code", "dj006");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "穷奇印记");
			} else if (rand < 0.480 && rand >= 0.475) {
				jsonAward.put("good_code", "dj007");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "梼杌印记");
			}
			// 40%阴玉、阳玉
			else if (rand < 0.5244 && rand >= 0.48) {
				jsonAward.put("good_code", "dj001");
				jsonAward.put("count", 3);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阴玉");
			} else if (rand < 0.5689 && rand >= 0.5244) {
				jsonAward.put("good_code", "dj001");
				jsonAward.put("count", 2);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阴玉");
			} else if (rand < 0.6133 && rand >= 0.5689) {
				jsonAward.put("good_code", "dj001");
				jsonAward.put("count", 2);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阴玉");
			} else if (rand < 0.6578 && rand >= 0.6133) {
				jsonAward.put("good_code", "dj001");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阴玉");
			} else if (rand < 0.7022 && rand >= 0.6578) {
				jsonAward.put("good_code", "dj001");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阴玉");
			} else if (rand < 0.7467 && rand >= 0.7022) {
				jsonAward.put("good_code", "dj002");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阳玉");
			} else if (rand < 0.7911 && rand >= 0.7467) {
				jsonAward.put("good_code", "dj002");
				jsonAward.put("count", 1);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阳玉");
			} else if (rand < 0.8356 && rand >= 0.7911) {
				jsonAward.put("good_code", "dj002");
				jsonAward.put("count", 2);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阳玉");
			} else if (rand < 0.8800 && rand >= 0.8356) {
				jsonAward.put("good_code", "dj002");
				jsonAward.put("count", 2);
				jsonAward.put("type", 9);
				jsonAward.put("name", "阳玉");
			}
			// 7%宝箱
			else if (rand < 0.915 && rand >= 0.88) {
				jsonAward.put("good_code", "dj015");
				jsonAward.put("count", 1);
				jsonAward.put("type", 14);
				jsonAward.put("name", "铜宝箱");
			} else if (rand < 0.9383 && rand >= 0.915) {
				jsonAward.put("good_code", "dj016");
				jsonAward.put("count", 1);
				jsonAward.put("type", 14);
				jsonAward.put("name", "银宝箱");
			} else if (rand < 0.95 && rand >= 0.9383) {
				jsonAward.put("good_code", "dj017");
				jsonAward.put("count", 1);
				jsonAward.put("type", 14);
				jsonAward.put("name", "金宝箱");
			}
			// 5%钥匙
			else if (rand < 0.975 && rand >= 0.95) {
				jsonAward.put("good_code", "dj018");
				jsonAward.put("count", 1);
				jsonAward.put("type", 15);
				jsonAward.put("name", "铜钥匙");
			} else if (rand < 0.9917 && rand >= 0.975) {
				jsonAward.put("good_code", "dj019");
				jsonAward.put("count", 1);
				jsonAward.put("type", 15);
				jsonAward.put("name", "银钥匙");
			} else if (rand < 1.0f && rand >= 0.9917) {
				jsonAward.put("good_code", "dj020");
				jsonAward.put("count", 1);
				jsonAward.put("type", 15);
				jsonAward.put("name", "金钥匙");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonAward;
	}

	/**
	 * Becomes true after the first card is drawn. The close button asks for confirmation only when
	 * it is true and draws remain.
	 */
	private boolean flag = false;
	/**
	 * Indices of the cards the player drew, in click order. leftTurnBack reads it to leave those
	 * cards alone.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>(3);

	/**
	 * Attaches the click handling for one card. The flip halves the animation: the x scale goes to
	 * 0 over 0.2s, the card goes to 1 over 0.2s, and the face is then recolored white.
	 */
	public void check(final CardGroup group, int index) {
		final int i = index;
		group.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Built on every click but only run when a draw happens. When no draws remain, the
				// card does not animate.
				SequenceAction sequence = Actions.sequence(Actions.scaleTo(0f,
						1f, 0.2f), new RunnableAction(new Runnable() {
					@Override
					public void run() {
						group.setTouchable(Touchable.disabled);
					}
				}), Actions.scaleTo(1f, 1f, 0.2f), new RunnableAction(
						new Runnable() {
							@Override
							public void run() {
								group.setBackground(factory.getDrawable("p264"));
								if (group.image != null) {
									group.image.setColor(Color.WHITE);
								}
								if (group.gp != null) {
									group.gp.setColor(Color.WHITE);
								}
								if (group.infoLabel != null) {
									group.infoLabel
											.setFontColor(Color.WHITE);
								}
							}

						}));
				// The award is drawn, sent, shown and counted right away, before the animation
				// plays.
				if (cards > 0) {
					final JSONObject jsonAward = getAward();
					// Only carrot awards have "code", so this branch posts to qiandaoJinbi and
					// everything else takes the qiandaoDaoju branch below.
					if (jsonAward.has("code") && jsonAward.has("count")) {
						// The network post runs off the render thread. The toast reports the
						// outcome, and a failure here is silent.
						new Thread() {
							@Override
							public void run() {
								try {
									JSONArray array = (JSONArray) game
											.post("qiandaoJinbi", jsonAward);
									ToastHelper.make().show(
											"你已获得"
													+ jsonAward.getInt("count")
													+ "胡萝卜!");
								} catch (Exception e) {

								}
							}
						}.start();
					} else if (jsonAward.has("good_code")
							&& jsonAward.has("count")) {
						new Thread() {
							@Override
							public void run() {
								try {
									JSONArray array = (JSONArray) game.post(
											"qiandaoDaoju", jsonAward);

									System.out.println(jsonAward
											.getString("name"));
									if (jsonAward.getString("name").equals(
											"金币")) {
										ToastHelper.make()
												.show(array.getString(0)
														+ jsonAward
																.getInt("count")
														+ "个胡萝卜!");
									} else {
										ToastHelper
												.make()
												.show(array.getString(0)
														+ jsonAward
																.getInt("count")
														+ "个"
														+ jsonAward
																.getString("name"));

									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastHelper.make().show("奖励领取失败，请检查网络后重试");
								}
							}
						}.start();
					}
					// Builds the face now; the gray overlay becomes visible as the card scales
					// back and turns white at the end of the flip.
					addInfo(group, jsonAward);
					list.add(i);

					cards--;
					// Removes the externally supplied sign-in actor once the player has drawn.
					qiandao_bt.remove();
					flag = true;
					// On the last draw, the other cards are revealed only after this card's flip
					// has finished. For example, with 3 draws the third click chains leftTurnBack
					// after the sequence.
					if (cards == 0) {
						group.addAction(Actions.sequence(sequence,
								new RunnableAction(new Runnable() {
									@Override
									public void run() {
										leftTurnBack();
										group.setTouchable(Touchable.disabled);
									}
								})));
					} else {
						group.addAction(sequence);
					}

					// Disabled immediately, not just inside the animation, so a quick second click
					// on the same card cannot draw again.
					group.setTouchable(Touchable.disabled);
				} else {
					// Reached once the allowance is used up. A click on any other card then
					// reveals the rest; the list check keeps leftTurnBack from running before
					// anything was drawn.
					if (cards == 0 && !list.isEmpty()) {
						leftTurnBack();
						group.setTouchable(Touchable.disabled);
					}
				}

			}
		});

	}

	/**
	 * 退出对话框
	 */
	private SingleClickListener closeListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Warns only after at least one draw while draws remain. Closing before drawing
			// anything skips the prompt.
			if (cards > 0 && flag) {
				QuitDialog quitDialog = new QuitDialog(game, "还有" + cards
						+ "次奖励没有抽取，是否退出？") {
					@Override
					protected void onSub(Dialog dialog) {
						super.onSub(dialog);
						QianDaoDialog.this.hide();
					}
				};
				game.getScreen().showDialog(quitDialog);
			} else {
				hide();
			}

		}
	};

	/**
	 * Asks the server for the streak ("lasts") and caps the daily draws at 3. Example: lasts 1
	 * gives 1 card today and 2 tomorrow, while lasts 5 gives 3 and 3. A timeout or missing key
	 * leaves cards at 0 and the labels empty.
	 */
	public void getCardsCount() {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = (JSONObject) game.post("getCards",
							"0");
					try {
						final int val;
						final int last = jsonObject.getInt("lasts");
						final int next;
						if (last > 2) {
							next = 3;
							val = 3;
						} else {
							val = last;
							next = val + 1;
						}
						// Widget and field updates are posted to the render thread, because this
						// code runs on the background thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								lastdays.setText("连续签到" + last + "天");
								cards = val;
								info.setText("今天可抽取" + val + "张卡片作为奖励，明天签到可以抽取"
										+ next + "张卡片哦！");
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Flips every card whose index is not in list. Sizes 3 and 2 are handled explicitly; any other
	 * size takes the last branch, which skips only list.get(0).
	 */
	public void leftTurnBack() {
		int listCount = list.size();
		if (listCount == 3) {
			for (int i = 0; i < 9; i++) {
				if (i == list.get(0) || i == list.get(1) || i == list.get(2)) {

				} else {
					leftTurned(group[i]);
				}
			}
		} else if (listCount == 2) {
			for (int i = 0; i < 9; i++) {
				if (i == list.get(0) || i == list.get(1)) {

				} else {
					leftTurned(group[i]);
				}
			}
		} else {
			for (int i = 0; i < 9; i++) {
				if (i == list.get(0)) {

				} else {
					leftTurned(group[i]);
				}
			}
		}
	}

	/**
	 * Reveals one undrawn card with a freshly drawn random award, which is only displayed and
	 * never posted. The origin is set to the card center so the x-scale flip turns around the
	 * middle.
	 */
	public void leftTurned(final CardGroup card) {
		final JSONObject jsonAward = getAward();
		addInfo(card, jsonAward);
		final float originX = card.getWidth() / 2;
		final float originY = card.getHeight() / 2;
		card.setOrigin(originX, originY);
		SequenceAction sequence = Actions.sequence(Actions.sequence(
				Actions.scaleTo(0f, 1f, 0.2f), new RunnableAction(
						new Runnable() {
							@Override
							public void run() {

							}
						}), Actions.scaleTo(1f, 1f, 0.2f), new RunnableAction(
				new Runnable() {
					@Override
					public void run() {
						card.setTouchable(Touchable.disabled);
					}
				})));
		card.addAction(sequence);
	}
}
