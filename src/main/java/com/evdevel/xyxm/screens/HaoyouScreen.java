/*
 * Builds a three-tab social screen: a friends grid, a grid of nearby players who can be added, and
 * a mailbox grid. onCreate creates the grids in the order friends, nearby, mail, so gridView
 * entries 0, 1 and 2 match the tabs, then starts the loaders. getRole and getMessage call
 * game.post on a new thread and hand the replies to the render thread. There they are appended to
 * myFriends, nearRoles or msg, and the grids are rebuilt through updata or updatamsg. Click
 * handlers on rows open a player's details, add a friend or delete a message, and each one edits
 * the shared lists before rebuilding.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.GridLayout;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Tab;
import com.evdevel.gdxui.TabItem;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.DelefriendDialog;
import com.evdevel.xyxm.Dialogs.DelmsgDialog;
import com.evdevel.xyxm.UserDatas.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友界面
 * 
 */
public class HaoyouScreen extends UIScreen implements PlayerdataScreen.Add, DelefriendDialog.ReflashList {
	/**
	 * Tab titles, filled in onCreate; indices 0 to 2 are the friends, recommended and mailbox
	 * tabs.
	 */
	private String[] HaoTabFont;

	/**
	 * Filled by onCreate in tab order; updata uses entries 0 and 1, and updatamsg uses entry 2.
	 */
	private List<GridLayout> gridView = new ArrayList<GridLayout>();// 列表视图
	private ArrayList<JSONObject> myFriends = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> nearRoles = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> searchRoles = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> msg = new ArrayList<JSONObject>();
	/**
	 * Whichever list getList chose last. createItem compares it by identity with nearRoles to pick
	 * the nearby layout, so getList must run before each batch of createItem calls.
	 */
	private ArrayList<JSONObject> rs = null;
	/**
	 * Set by the background thread in showData and passed to the PlayerdataScreen it opens.
	 */
	private JSONObject playerobj = null;

	/**
	 * Used both to parse and to print send_time in createItem2, so a value that doesn't match this
	 * pattern makes that row fail.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public HaoyouScreen(Game game) {
		super(game, "p936");
	}

	/**
	 * Builds one 80-high row for a friend or nearby player: avatar, user name, nickname and level,
	 * plus an add button in the nearby tab. A missing key or a non-numeric user_id lands in the
	 * catch, and the method returns null.
	 */
	private Actor createItem(final JSONObject obj) {
		HorizontalGroup group = null;
		try {
			group = new HorizontalGroup(factory.getDrawable("p026"));
			group.setGravity(1);
			group.offx = 2;
			group.setSize(340, 80);

			HorizontalGroup tou = new HorizontalGroup(factory.getDrawable("p093"));
			group.addActor(tou);
			tou.setSize(70, 70);
			// The avatar drawable name is "h" followed by the code field.
			Image image=new Image(factory.getDrawable("h"+obj.getString("code")));
			
			tou.addActor(image);
			// Clicking the avatar opens that player's details through showData.
			showData(tou, Integer.parseInt(obj.getString("user_id")));

			HorizontalGroup siginfo = new HorizontalGroup(factory.getDrawable("p052"));
			siginfo.setMargin(3);
			siginfo.setGravity(10);
			siginfo.setSize(210, 70);
			LabelGroup sign = new LabelGroup(obj.getString("user_name"));
			sign.setFontColor(Color.ORANGE);
			sign.setScale(0.7f);
			siginfo.addActor(sign);

			HorizontalGroup info = new HorizontalGroup();
			// rs is the list updata is rendering, so this picks the nearby layout, whose smaller
			// margin leaves room for the add button.
			if (rs == nearRoles) {
				info.setMargin(5);
			} else {
				info.setMargin(40);
			}

			info.setSize(200, 65);
			info.setGravity(1);
			LabelGroup name = new LabelGroup(obj.getString("nickname"));
			name.setFontColor(Color.YELLOW);
			name.setWidth(100);
			info.addActor(name);
			LabelGroup level = new LabelGroup("LV." + obj.getString("dj"));
			level.setSize(63, 28);
			level.setAlignment(16);
			level.setColor(Color.GREEN);
			info.addActor(level);

			if (rs == nearRoles) {
				HorizontalGroup tianjia = new HorizontalGroup(factory.getDrawable("p005"));
				tianjia.addActor(new Image(factory.getDrawable("p237")));
				tianjia(tianjia, obj);
				info.addActor(tianjia);
			}

			group.addActor(info);
			group.setSize(group.getWidth() + 10, group.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			group = null;
		}
		return group;
	}

	/**
	 * Points rs at the list for tab 0, 1 or 2 and returns it; any other index leaves rs unchanged,
	 * so the previously chosen list is returned.
	 */
	private ArrayList<JSONObject> getList(int selectedTabPos) {
		// 初始化
		switch (selectedTabPos) {
		case 0:
			rs = myFriends;
			break;
		case 1:
			rs = nearRoles;
			break;
		case 2:
			rs = searchRoles;
			break;
		default:
			break;
		}
		return rs;
	}

	/**
	 * Builds one mailbox row: sender and time above a wrapped 600-wide text, with a delete button
	 * to the right. Returns null if a key is missing, send_time doesn't parse or id isn't an
	 * integer.
	 */
	public Actor createItem2(final JSONObject obj) {
		HorizontalGroup group = null;
		try {
			group = new HorizontalGroup(factory.getDrawable("p026"));
			group.setWidth(740);
			group.setMargin(20);
			group.setGravity(3);
			
			// 文本框
			VerticalGroup item = new VerticalGroup(factory.getDrawable("p1015"));
			item.setGravity(3);
			item.offx = 2;
			item.offy = 2;
			item.setMargin(5);
			
			
			HorizontalGroup head=new HorizontalGroup();
			head.offx=5;head.offy=-5;
			head.setMargin(10);
			LabelGroup label = new LabelGroup("来自:" + obj.getString("nick_name"));
			label.setFontColor(Color.BLACK);
			head.addActor(label);
			// Round-trips send_time through format, so a parse failure drops the whole row.
			label = new LabelGroup("  "+format.format(format.parse(obj.getString("send_time"))));
			label.setFontColor(Color.BLACK);
			head.addActor(label);
			item.addActor(head);
			head.setScale(0.8f);
			
			HorizontalGroup body=new HorizontalGroup();
			body.offx=5;body.offy=0;
			String s=obj.getString("context");
		
			
			Label label2=new Label(s);
			label2.setWrap(true);
			label2.setWidth(600);
			label2.setAlignment(10);
			label2.setHeight(80);
			body.addActor(label2);
			body.setHeight(80);
			item.addActor(body);
			
			item.setWidth(610);
			group.addActor(item);

			HorizontalGroup siginfo = new HorizontalGroup(factory.getDrawable("p054"));
			siginfo.setSize(70, 70);
			LabelGroup sign = new LabelGroup("删除");
			sign.setFontColor(Color.GRAY);
			siginfo.addActor(sign);
			// The delete button carries this message's id.
			delemsg(siginfo, Integer.parseInt(obj.getString("id")));
			group.addActor(siginfo);
		} catch (Exception e) {
			e.printStackTrace();
			group = null;
		}
		return group;
	}

	/**
	 * Adds a click listener that opens a DelmsgDialog for msg_id. When the dialog calls
	 * showMessage, the matching entry is dropped from msg and the mailbox grid is rebuilt.
	 */
	public void delemsg(Actor actor, final int msg_id) {
		actor.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				DelmsgDialog ddd = new DelmsgDialog(game, new DelmsgDialog.Fanhuimsg() {
					@Override
					public void showMessage() {
						for (JSONObject obj : msg) {
							try {
								// Breaking right after the remove keeps the for-each loop from
								// throwing ConcurrentModificationException.
								if (obj.get("id").equals(msg_id)) {
									msg.remove(obj);
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						updatamsg();
					}
				}, msg_id);
				showDialog(ddd);
			}
		});

	}

	/**
	 * 获取站内信息
	 * 
	 */
	public void getMessage() {
		new Thread() {
			public void run() {
				try {
					// Messages are appended to msg and nothing clears it first. After a timeout
					// the list keeps what it had, and updatamsg still runs. Both run on the
					// render thread.
					final JSONArray jsonarray = (JSONArray) game.post("getmessage", UserData.user_id);
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					for (int i = 0, len = jsonarray.length(); i < len; i++) {
						try {
							msg.add(jsonarray.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
				// Posted after the append runnable, and runnables run in the order posted, so
				// updatamsg sees the new messages.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						updatamsg();
					}
				});
			};
		}.start();
	}

	/**
	 * 获取附近玩家及自己的好友列表
	 */
	public void getNearRole() {
		// Delegates to getRole.
		getRole();
	}

	public void getRole() {
		new Thread() {
			public void run() {
				try {
					// If getnear times out, getfriend is skipped. updata runs in both cases, so
					// the grids show whatever was loaded. The lists and grids change only on the
					// render thread, in the order the replies came.
					final JSONArray near = (JSONArray) game.post("getnear", UserData.user_id);
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					JSONArray jsonarray = near;
					for (int i = 0, len = jsonarray.length(); i < len; i++) {
						try {

							nearRoles.add(jsonarray.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						}
					});
					final JSONArray friends = (JSONArray) game.post("getfriend", UserData.user_id);
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
					JSONArray jsonarray = friends;
					for (int i = 0, len = jsonarray.length(); i < len; i++) {
						try {
							System.out.println(jsonarray.getJSONObject(i));
							myFriends.add(jsonarray.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
				// Queued after both append runnables, so updata renders the fully appended lists.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						updata();
					}
				});
			};
		}.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HaoTabFont = new String[] { "好友列表", "推荐好友", "信箱" };
		Tab tab = new Tab();
		// Builds the friends and nearby tabs, each a two-column grid whose cells are half of 760
		// wide (380) and 90 high.
		for (int i = 0; i < 2; i++) {
			VerticalGroup grouprole = new VerticalGroup();
			grouprole.setSize(760, 300);
			grouprole.setMargin(45);

			GridLayout gridView = new GridLayout(-1, 2, 760, 260);
			gridView.setCeilheight(90);
			gridView.setCeilwidth(gridView.getWidth() / 2);
			// Names 0 and 1 match the index used in gridView and getList.
			gridView.setName(i + "");
			this.gridView.add(gridView);
			gridView.setY(0);
			grouprole.addActor(gridView);
			gridView.setX((grouprole.getWidth() - gridView.getWidth()) / 2);
			TabItem tabItem = new TabItem(HaoTabFont[i], grouprole);
			tabItem.setName(i + "");
			tab.addItem(tabItem);

		}

		TextButton textButton = new TextButton(factory.getDrawable("p932"), "blue");
		textButton.setPosition(570, 350);
		getContentGroup().addActor(textButton);
		textButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// SearchFriend gets the live myFriends list; addSuccess runs when it reports an
				// added player.
				game.push(new SearchFriend(game, myFriends) {
					@Override
					public void addSuccess(JSONArray roles) {
						if (roles != null) {
							ToastHelper.make().show("已成功添加对方为好友");
							try {
								myFriends.add(roles.getJSONObject(0));
								// Skips the second add when myFriendsNew is the same list as
								// myFriends, which would otherwise hold the entry twice.
								if (myFriends != myFriendsNew)
									myFriendsNew.add(roles.getJSONObject(0));
								String userId = roles.getJSONObject(0).getString("user_id");

								// The new friend leaves the nearby list. The grids are not rebuilt
								// here but on the next updata, such as the one in onReshow.
								for (JSONObject obj : nearRoles) {
									if (obj.get("user_id").equals(userId)) {
										nearRoles.remove(obj);
										break;
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
			}
		});

		// 信箱
		VerticalGroup group = new VerticalGroup();
		group.setSize(760, 300);
		group.setMargin(2);

		// The mailbox grid has one 760-wide column of 120-high cells and is added third, so it is
		// gridView entry 2.
		GridLayout gridView2 = new GridLayout(-1, 1, 760, 260);
		gridView2.setCeilwidth(760);
		gridView2.setCeilheight(120);
		gridView2.setX((group.getWidth() - gridView2.getWidth()) / 2);
		gridView2.setName(2 + "");
		this.gridView.add(gridView2);
		group.addActor(gridView2);

		TabItem tabItem = new TabItem(HaoTabFont[2], group);
		tabItem.setName(2 + "");
		tab.addItem(tabItem);

		tab.setPosition((getContentGroup().getWidth() - tab.getWidth()) / 2, 40);
		getContentGroup().addActor(tab);

		// Starts both loaders; the grids stay empty until their replies arrive.
		getNearRole();
		showMessage();

	}

	@Override
	protected void onReshow() {
		super.onReshow();
		// Rebuilds the friend grids so that list changes made while another screen was on top show
		// up.
		updata();
	}

	/**
	 * Makes tou open the details of player id. A background thread fetches getheros, checks
	 * whether that user is already in myFriends and pushes a PlayerdataScreen whose callbacks keep
	 * myFriends and nearRoles in step.
	 */
	public void showData(Actor tou, final int id) {
		tou.addListener(new SingleClickListener(0) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				new Thread() {
					public void run() {

						// hasadd becomes true only when the fetched user is already in myFriends.
						// On a timeout no player screen opens.
						boolean hasadd = false;

						try {
							playerobj = (JSONObject) game.post("getheros", id);
							JSONObject userobj = new JSONObject();
							try {
								// If user is missing, userobj stays an empty object; every
								// comparison below then throws and is caught, so hasadd stays
								// false.
								userobj = playerobj.getJSONObject("user");

							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							for (JSONObject obj : myFriends) {
								try {
									if (obj.get("user_id").equals(userobj.get("user_id"))) {
										hasadd = true;
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
							ToastHelper.make().show("获取玩家信息失败,请重试");
							return;
						}

						game.push(new PlayerdataScreen(game, playerobj, hasadd, new PlayerdataScreen.Add() {
							@Override
							public void reflash(JSONArray jsonarray) {
								try {
									myFriends.add(jsonarray.getJSONObject(0));
									String userId = jsonarray.getJSONObject(0).getString("user_id");
									for (JSONObject obj : nearRoles) {
										if (obj.get("user_id").equals(userId)) {
											nearRoles.remove(obj);
											break;
										}
									}
									updata();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new DelefriendDialog.ReflashList() {
							@Override
							public void reflashlist(JSONArray array) {
								// A null array means nothing was deleted, and the lists are left
								// alone.
								if (array != null) {
									int userId = -1;
									try {
										// If user_id can't be read, userId stays -1.
										userId = Integer.parseInt(array.getJSONObject(0).getString("user_id"));
									} catch (JSONException e) {
										e.printStackTrace();
									}

									for (JSONObject obj : myFriends) {
										try {
											if (obj.get("user_id").equals(userId)) {
												myFriends.remove(obj);
												break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									updata();
								}
							}
						}));
					};
				}.start();

			}
		});
	}

	/**
	 * 显示站内信息
	 */
	public void showMessage() {
		getMessage();
	}

	public void tianjia(Group tianjia, final JSONObject yeyong) {
		// canAdd stays true only when yeyong is not already a friend. In that case the button gets
		// a click listener; otherwise it is greyed out with no listener.
		boolean canAdd = true;
		for (JSONObject obj : myFriends) {
			try {
				if (yeyong.getString("user_id").equals(obj.getString("user_id"))) {
					canAdd = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (canAdd) {
			tianjia.addListener(new SingleClickListener() {
				@Override
				public void onClicked(InputEvent event, float x, float y) {
					try {
						// The post runs directly in the click handler, not on a new thread; a null
						// reply leaves every list as it is.
						JSONArray array = (JSONArray) game.post("addfriend", Integer.parseInt(yeyong
								.getString("user_id")));

						if (array != null) {
							ToastHelper.make().show("已成功添加对方为好友");
							myFriends.add(array.getJSONObject(0));

							String userId = array.getJSONObject(0).getString("user_id");

							for (JSONObject obj : nearRoles) {
								if (obj.get("user_id").equals(userId)) {
									nearRoles.remove(obj);
									break;
								}
							}

							updata();
						}

					} catch (TimeroutException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			tianjia.setColor(Color.DARK_GRAY);
			// Children are greyed too, so the icon inside matches the disabled button.
			for (Actor a : tianjia.getChildren()) {
				a.setColor(Color.DARK_GRAY);
			}
		}

	}

	/**
	 * 更新列表
	 */
	public void updata() {
		// Only tabs 0 and 1 are rebuilt. getList(i) also sets rs, which createItem reads to choose
		// the nearby layout, so after the loop rs is nearRoles.
		for (int i = 0; i < 2; i++) {
			GridLayout gridView = this.gridView.get(i);
			gridView.clearLayout();
			for (JSONObject obj : getList(i)) {
				Actor actor = createItem(obj);
				gridView.add(actor);
			}
		}
	}

	/**
	 * 更新站内信息
	 * 
	 */
	public void updatamsg() {
		// Entry 2 is the mailbox grid; it is cleared and refilled from msg in list order.
		GridLayout gridView = this.gridView.get(2);
		gridView.clearLayout();
		for (JSONObject obj : msg) {
			Actor actor = createItem2(obj);
			gridView.add(actor);

		}
	}

	/**
	 * Empty: the player screen opened by showData receives its own anonymous Add and ReflashList,
	 * not this screen.
	 */
	@Override
	public void reflash(JSONArray jsonarray) {

	}

	/**
	 * Empty for the same reason as reflash.
	 */
	@Override
	public void reflashlist(JSONArray array) {

	}
}
