/*
 * Combat actor that picks an enemy, walks to it and attacks on a timer. normal() chooses a target
 * by lowest attackcount when none is set, then either strikes within 1 unit or walks closer.
 * walk() runs the same distance and cooldown checks on each movement step. Both read and write
 * lastfight and flow, and setLev copies getData() into the base hp, attack and defence.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;

import java.util.List;

/**
 * 人物
 */
public class Player extends Role {
	public Player() {
		init();
	}

	public Player(String code) {
		// Loads the animation file war/<code>.arc with the skin regions registered under the same
		// code; code is stored only after the delegated constructor, which has already run init().
		this("war/"+code+".arc", SkinFactory.getSkinFactory().get(code, TextureRegion.class));
		this.code = code;
	}
	public Player(String url, Texture... textures) {
		super(url, textures);
		init();
	}

	public Player(String url, TextureRegion... tr) {
		super(url, tr);
		init();
	}

	public Player(ArcticAction.Anim[] anims, TextureRegion... textures) {
		super(anims, textures);
		init();
	}

	public Vector2 findPos(Role role) {
		Vector2 pos = new Vector2();
		float dx = role.getX() - getX();
		float dy = role.getY() - getY();
		int xx = (int) (dx / 80);

		int yy = (int) (dy / 40);

		return pos;
	}

	public static final int data[][][] ={ // hp, 攻击， 防御
		 {	
			{120, 7, 5},
			{136,  7,  5},
			{152,  8,  5},
			{167,  8,  6},
			{187,  9,  6},
			{207,  9,  7},
			{227, 10,  7},
			{247, 10,  7},
			{267, 11,  8},
			{300, 12,  8},
			{332, 13,  9},
			{364, 13,  9},
			{396, 14, 10},
			{428, 15, 10},
			{479,16,11},
			{531,17,12},
			{582,18,12},
			{633,19,13},
			{685,20,14},
			{767,21,15},

			{849,22,16},	
			{931,24,16},
			{1013,25,17},
			{1096,26,18},
			{1227,28,19},
			{1359,30,21},
			{1490,31,22},
			{1622,33,23},		
			{1753,35 ,24},
			{1963,37,26},
			{2174,40,28},
			{2384,42,29},
			{2594,44,31},
			{2805,46,32},
			{3141,50,35},
			{3478,53,37},
			{3815,56,39},
			{4151,59,41},
			{4488,62,43},
			{5026,66,46},
			{5565,70,49},
			{6103,74,52},
			{6642,79,55},
			{7180,83,58},
			{8042,88,61},
			{8904,94,65},
			{9765,99,69},
			{10627,105,73},
			{11489,110,77}
		},
		{	
			{89, 8, 4},
			{103, 9, 5},
			{116, 10, 5},
			{129, 10, 5},
			{143, 11, 6},
			{160, 12, 6},
			{177, 12, 7},
			{194, 13, 7},
			{211, 14, 7},
			{229, 15, 8},
			{256, 15, 8},
			{283, 16, 9},
			{311, 17, 9},
			{338, 18, 10},
			{366, 19, 10},
			{410, 21, 11},
			{454, 22, 12},
			{497, 23, 12},
			{541, 25, 13},
			{585, 26, 14},
			{656, 28, 15},
			{726, 29, 16},
			{796, 31, 16},
			{866, 33, 17},
			{936, 34, 18},
			{1049, 37, 19},
			{1161, 39, 21},
			{1274, 41, 22},
			{1386, 44, 23},
			{1498, 46, 24},
			{1678, 49, 26},
			{1858, 52, 28},
			{2038, 55, 29},
			{2217, 58, 31},
			{2397, 61, 32},
			{2685, 65, 35},
			{2973, 69, 37},
			{3260, 73, 39},
			{3548, 77, 41},
			{3836, 82, 43},
			{4296, 87, 46},
			{4756, 92, 49},
			{5216, 98, 52},
			{5677, 103, 55},
			{6137, 109, 58},
			{6873, 116, 61},
			{7610, 123, 65},
			{8346, 130, 69},
			{9083, 138, 73},
			{9819, 145, 77}
		},
		{	
			{58, 5, 4},
			{67, 6, 5},
			{75, 6, 5},
			{84, 7, 5},
			{93, 7, 6},
			{104, 8, 6},
			{115, 8, 7},
			{126, 8, 7},
			{137, 9, 7},
			{149, 9, 8},
			{166, 10, 8},
			{184, 11, 9},
			{202, 11, 9},
			{220, 12, 10},
			{238, 13, 10},
			{266, 13, 11},
			{295, 14, 12},
			{323, 15, 12},
			{352, 16, 13},
			{380, 17, 14},
			{426, 18, 15},
			{472, 19, 16},
			{517, 20, 16},
			{563, 21, 17},
			{609, 22, 18},
			{682, 24, 19},
			{755, 25, 21},
			{828, 27, 22},
			{901, 28, 23},
			{974, 30, 24},
			{1091, 32, 26},
			{1208, 34, 28},
			{1324, 36, 29},
			{1441, 38, 31},
			{1558, 40, 32},
			{1745, 42, 35},
			{1932, 45, 37},
			{2119, 48, 39},
			{2306, 50, 41},
			{2493, 53, 43},
			{2792, 57, 46},
			{3092, 60, 49},
			{3391, 64, 52},
			{3690, 67, 55},
			{3989, 71, 58},
			{4468, 75, 61},
			{4946, 80, 65},
			{5425, 85, 69},
			{5904, 90, 73},
			{6383, 94, 77}
		}
	};

	/**
	 * Returns a new array of three zeros; setLev reads index 0 as hp, 1 as attack and 2 as
	 * defence.
	 */
	public int[] getData() {
		return new int[3];
	}
	
	protected void init() {
		setAsRole(0);
	}
	@Override
	public void normal() {
		float distance = 0;
		Role mbrole = world.findRole(mubiao);
		// With no current target, the opposite side is searched: role 0 looks at side 1, and any
		// other role looks at side 0.
		if (mbrole == null) {
			flow = false;
			List<Role> frs = getWorld().findRoles(role == 0 ? 1 : 0);
			if (frs.size() > 0) {
				final float far;
				// Role 0 only picks enemies within 10 units, while other roles use a range of
				// 10000.
				if (role == 0) {
					far = 10.0F;
				} else {
					far = 10000.0F;
				}
				int count = 1000;
				Role tmpRole = null;
				for (int i = 0; i < frs.size(); i++) {
					Role r = frs.get(i);
					if (dis(r) <= far
							&& r.getX() >= MIN_X && r.getX() <= MAX_X
							&& r.getY() >= MIN_Y && r.getY() <= MAX_Y
							&& r.attackcount < count) {
						tmpRole = r;
						count = r.attackcount;
					}
				}
				if (tmpRole != null) {
					mbrole = tmpRole;
					distance = dis(mbrole);
					setMubiao(mbrole.id);
				}
			}
		} else {
			distance = dis(mbrole);
		}
		if (mbrole != null) {
			flow = true;
			// Within 1 unit the role attacks; farther away it walks toward the target at speed
			// 1.5.
			if (distance <= 1.0F) {
				long nowTime = System.currentTimeMillis();
				// If the clock reads earlier than lastfight, lastfight is pulled back to now, so
				// the elapsed time is never negative.
				if (nowTime < lastfight) {
					lastfight = nowTime;
				}
				// Example: with lastfight at 1000 and getDelay() at 800, a time of 1500 gives a
				// gap of 500 and no attack; at 1800, FIGHT plays and lastfight becomes 1800.
				if (nowTime - lastfight >=  getDelay()) {
					lastfight = nowTime;
					playAction(FIGHT);
				}
			} else {
				walkTo(mbrole.getX(), mbrole.getY(), 1.5F);
			}
		}
	}
	
	@Override
	public void setLev(int lev) {
		// Levels outside 1 to 50 are ignored entirely, including the superclass level.
		if (lev > 0 && lev < 51) {
			super.setLev(lev);
			int[] data = getData();
			basegongjili = data[1];
			basefangyuli = data[2];
			basehp = data[0];
		}
	}
	
	protected void updatePoint(float delta) {
		// Stored path points are cleared once walkdis exceeds 240 or a single delta exceeds 560.
		if (walkdis > 240.0F || delta > 560.0F) {
			clearPoint();
		}
	}
	@Override
	protected void walk(float delta) {
		Role mbrole = world.findRole(mubiao);
		if (mbrole == null) {
			// Losing the target while following switches back to NORMAL once; later frames with no
			// target use the default walk.
			if (flow) {
				playAction(NORMAL);
				flow = false;
			} else {
				super.walk(delta);
			}
		} else {
			if (dis(mbrole) > 1.0F) {
				walkTo(mbrole.getX(), mbrole.getY(), 1.5F);
				super.walk(delta);
			} else {
				long nowTime = System.currentTimeMillis();
				if (nowTime < lastfight) {
					lastfight = nowTime;
				}
				// This is the same cooldown as in normal(), but a WOUND state also blocks the
				// attack, and the role keeps walking instead.
				if (nowTime - lastfight >= getDelay()
						&& state != WOUND) {
					lastfight = nowTime;
					playAction(FIGHT);
				} else {
					super.walk(delta);
				}
			}
		}
	}
}
