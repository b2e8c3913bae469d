/*
 * Controls one fighter in the battle scene: its movement, facing, melee positioning, damage and
 * healing, and its animation-driven state changes. Melee attackers that lock onto a role take one
 * of five slots on the left or right side of an ellipse around it. getPoint turns a slot into a
 * screen point, and walkTo/updateWalk move the attacker there. Animation callbacks (onUpdate,
 * onActEnd) advance the state. The last frame of FIGHT calls hit, which computes damage and passes
 * it to the target's onWound, which may play DEATH and, after the third DEATH end, call
 * world.death. Skills move the caster to the layer above the role stage until the skill Effect
 * ends.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.Action.ActionMaker;
import com.evdevel.Math.Point;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.gdxui.ImageSelector;
import com.evdevel.gdxui.Label;
import com.evdevel.utils.Vector2;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.GameActor.effects.Effect;
import com.evdevel.xyxm.GameActor.effects.Xue;
import com.evdevel.xyxm.GameActor.hit.Hit;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.World;
import com.evdevel.xyxm.ui.HPSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Role extends ArcticAction {

	public static final int MIN_X = 100;
	public static final int MAX_X = 900;
	public static final int MIN_Y = 100;
	public static final int MAX_Y = 450;
	public static final int RIGHT = 840;
	public static final int LEFT = 120;
	public static final int BOTTOM = 480;
	public static final int TOP = 60;
	public static final int MAX_DIS = 300;
	public static final int F_MIN_DIS = 10;

	/**
	 * Seed counter; each new Role seeds its Random with the current value and then increments it,
	 * so roles built one after another get different but repeatable seeds.
	 */
	public static long timevalue;
	/**
	 * A and B are the horizontal and vertical half-axes of the slot ellipse, and D is the x step
	 * between slot columns. These static fields are declared above leftpoints, so their values are
	 * set before the tables are built.
	 */
	public static float A = 120;
	public static float B = 50;
	public static float D = 20;
	/**
	 * Slot offsets on the left half of the ellipse: index 0 is (-120, 0); 1 and 2 are (-100,
	 * ±27.6); 3 and 4 are (-80, ±37.3). Odd slots have positive y and even slots above 0 have
	 * negative y.
	 */
	public static final Point[] leftpoints = new Point[] { P(-A, 0),
			P(-A + D,
					Y(-A + D)),
			P(-A + D,
					-Y(-A + D)),
			P(-A + D * 2,
					Y(-A + D * 2)),
			P(-A + D * 2,
					-Y(-A + D * 2)),

	};
	public static final Point[] rightpoints = new Point[] { P(A, 0),
			P(A - D, Y(A - D)),
			P(A - D, -Y(A - D)),
			P(A - D * 2,
					Y(A - D * 2)),
			P(A - D * 2,
					-Y(A - D * 2)),
	};

	public static Point P(float x, float y) {
		return new Point(x, y);
	}

	/**
	 * Solves the ellipse for x given y: with y = 20 it gives sqrt(14400 * (1 - 400/2500)) ≈ 110.
	 */
	public static float X(float y) {
		return getY(y, B, A);
	}

	/**
	 * Solves the ellipse for the non-negative y at a given x, for example Y(-100) ≈ 27.6.
	 */
	public static float Y(float x) {
		return getY(x, A, B);
	}

	public static final int PLAYER = 0;
	public static final int ENEMY = 1;

	public static final int NORMAL = 0;
	public static final int WALKING = 1;
	public static final int FIGHT = 2;
	public static final int WOUND = 3;
	public static final int DEATH = 4;
	public static final int SKILL1 = 5;
	protected final float walkspeed = 1.5f;

	public int menpai;
	public int lev = 1;

	public enum Fight {
		Near, Far
	}

	public int role;//0 player 1 enemy
	private long fightdelay = 100;
	protected Vector2 dir = new Vector2(0, 0);
	protected int state = NORMAL;
	protected float walkdis = 0;
	public HPSprite hpbar;
	
	public World world;
	/**
	 * Melee roles locked on this role, split by the side they stand on; each one's mypointindex is
	 * a slot from 0 to 4 in its list.
	 */
	public List<Role> rightRoles = new ArrayList<Role>();
	protected List<Role> leftRoles = new ArrayList<Role>();
	public Runnable runnable;
	public Fight fight = Fight.Near;
	public boolean death = false;// 死亡
	protected boolean wudi = false;
	
	private boolean left = false;
	protected float minX;
	protected float maxX;
	protected float cx;
	protected Point targetPoint;
	/**
	 * Slot index inside the target's side list; order() rewrites it, and getPoint and order use it
	 * as an array index, so it must stay within 0..4.
	 */
	protected int mypointindex = 0;

	protected Integer id;
	protected Integer mubiao;
	protected Role lockRole;
	protected Random random = new Random(timevalue++);
	protected Map<Role, float[]> pointMap = new HashMap<Role, float[]>();
	protected float gongjijiacheng1 = 1f; // 普通攻击1段
	protected float basegongjili;
	public float maxhp;
	public float hp;
	protected float basehp;

	protected float weapongongjili = 10, weaponfangyuli = 1;
	protected float liliang = 1,fashu = 1,jueji = 1;
	protected float ringbaoji = 0;
	protected float necklacehp = 0;
	protected float basefangyuli;
	public RoleData roleData;
	public String rolename;
	protected boolean flow  = false;//跟随模式
	protected String code;
	
	
	public Role() {
		super();

	}

	protected void clearPoint() {

	}

	/**
	 * Grid cell of this role relative to a box starting 120 left and 60 above role, with 40 by 20
	 * cells; at (200,100) against role at (150,80) this gives i = 170/40 = 4 and j = 80/20 = 4.
	 */
	public int[] getIJ(Role role) {
		int i, j;
		float x, y;
		x = getX();
		y = getY();
		i = (int) ((x - (role.getX() - 120)) / 40);
		j = (int) ((y - (role.getY() - 60)) / 20);
		return new int[] { i, j };
	}

	public Role(Anim[] anims, TextureRegion... regions) {
		super(anims, regions);
	}

	public Role(String filename, TextureRegion... regions) {
		super(filename, regions);
	}

	public Role(String filename, Texture... regions) {
		super(filename, regions);
	}

	/**
	 * Gives role the lowest slot index 0..4 not used in roles. If all five are taken, role is not
	 * added and its fields stay unchanged.
	 */
	private void add(Role role, List<Role> roles) {
		int i;
		for (i = 0; i < 5; i++) {
			boolean free = true;
			for (Role role1 : roles) {
				if (i == role1.mypointindex) {
					free = false;
					break;
				}

			}
			if (free) {
				break;
			}
		}
		if (i < 5) {
			role.mypointindex = i;
			if (roles == leftRoles) {
				role.left = true;
			} else {
				role.left = false;
			}

			roles.add(role);
			order(roles);
		}
	}

	/**
	 * Packs the side's roles toward slot 0 while keeping their vertical order. It reads the slots
	 * in the order 3,1,0,2,4, the middle role in that sequence takes slot 0, earlier roles take 1
	 * then 3, and later ones take 2 then 4.
	 */
	public void order(List<Role> roles) {
		Role[] rs = new Role[5];

		for (Role role : roles) {
			rs[role.mypointindex] = role;
		}
		// idx[2] keeps its default 0, so the visiting order is slots 3,1,0,2,4.
		int[] idx = new int[5];
		idx[0] = 3;
		idx[1] = 1;
		idx[3] = 2;
		idx[4] = 4;

		Role[] newRoles = new Role[5];
		int i = 0;
		for (int j = 0; j < idx.length; j++) {
			if (rs[idx[j]] != null) {
				newRoles[i] = rs[idx[j]];
				i++;
			}
		}
		for (int j = 0; j < 5; j++) {
			rs[j] = null;
		}
		if (i==0) {
			return;
		}
		// For example, three roles found in slots 3,0,2 become [r3,r0,r2] with centerIndex 1: r0
		// goes to slot 0, r3 to slot 1 and r2 to slot 2.
		int centerIndex = (i - 1) / 2;
		{
			
			rs[0] = newRoles[centerIndex];
			rs[0].mypointindex = 0;
		}
		{
			int k = centerIndex - 1;

			// Roles before the centre fill odd slots outward (1, then 3).
			for (int j = 1; k > -1 && j < 5; j += 2, k--) {
				rs[j] = newRoles[k];
				if (rs[j] != null) {
					rs[j].mypointindex = j;
				}
			}
		}
		{

			int k = centerIndex + 1;

			// Roles after the centre fill even slots outward (2, then 4).
			for (int j = 2; k < 4 && j < 5; j += 2, k++) {
				rs[j] = newRoles[k];
				if (rs[j] != null) {
					rs[j].mypointindex = j;
				}
			}

		}

	}

	/**
	 * Non-negative y on the ellipse with half-axes a (x) and b (y); with the arguments swapped it
	 * gives x for a y.
	 */
	public static float getY(float x, float a, float b) {
		// x*x/(a*a) + y*y/(b*b) = 1

		return (float) Math.sqrt(b * b * (1 - x * x / (a * a)));

	}

	public float dirdis(float x, float y) {
		float xx = getX() - x;
		float yy = getY() - y;
		return (float) Math.sqrt(xx * xx + yy * yy);
	}

	/**
	 * Normalized ellipse distance without a square root: 1 means on the ellipse with radii rx, ry,
	 * and values below 1 mean inside.
	 */
	public float dis(float x, float y, float rx, float ry) {
		float xx = getX() - x;
		float yy = getY() - y;

		return xx * xx / (rx * rx) + yy * yy / (ry * ry);
	}

	/**
	 * Same test against the slot ellipse (120 by 50): an offset of (60, 25) gives 0.25 + 0.25 =
	 * 0.5.
	 */
	public float dis(float x, float y) {
		float xx = getX() - x;
		float yy = getY() - y;

		return xx * xx / (120 * 120) + yy * yy / (50 * 50);
	}

	/**
	 * Returns the screen point where attacker role should stand around this role. Its slot on its
	 * side gives an offset, which is clamped to the screen by calculationPoint.
	 */
	public float[] getPoint(Role role) {

		int indexOfRole = role.mypointindex;
		if (indexOfRole > -1) {
			Point p = null;
			if (role.left) {
				// With exactly two attackers on a side, the fixed slots are not used. The two are
				// placed symmetrically at y = +20 and y = -20 on the ellipse instead.
				if (leftRoles.size() == 2) {
					Role role1 = leftRoles.get(0);
					Role role2 = leftRoles.get(1);
					if (role1.mypointindex == 0) {// 其中一个在中心位置

					} else {
						role2 = role1;
						role1 = leftRoles.get(1);
					}
					// role2 is the attacker not in slot 0. If its slot is even (slot 2 after
					// order), role2 gets -20 and the other gets +20; an odd slot swaps the signs.
					int idy = role2.mypointindex % 2 != 0 ? (role2 == role ? 20
							: -20) : (role2 == role ? -20 : 20);

					p = new Point();
					p.x = -getY(idy, B, A);
					p.y = idy;

				} else {
					p = leftpoints[indexOfRole];
				}

			} else {
				if (rightRoles.size() == 2) {
					Role role1 = rightRoles.get(0);
					Role role2 = rightRoles.get(1);
					if (role1.mypointindex == 0) {// 其中一个在中心位置

					} else {
						role2 = role1;
						role1 = rightRoles.get(1);
					}
					int idy = role2.mypointindex % 2 != 0 ? (role2 == role ? 20
							: -20) : (role2 == role ? -20 : 20);

					p = new Point();

					p.x = getY(idy, B, A);
					p.y = idy;
				} else {
					p = rightpoints[indexOfRole];
				}

			}

			return calculationPoint(p);
		} else {
			addNearRole(role);
			return getPoint(role);
		}

	}

	/**
	 * Converts an offset into absolute coordinates kept inside 0..960 by 0..540. For example, with
	 * this role at x = 50 and offset -120, the x offset becomes -50, so the result's x is 0.
	 */
	private float[] calculationPoint(Point p) {
		Point point = new Point(p.x, p.y);

		if (point.y + getY() > 540) {
			point.y = 540 - getY();
		} else if (point.y + getY() < 0) {
			point.y = -getY();
		}
		
		if (point.x + getX() > 960) {
			point.x = 960 - getX();
		} else if (point.x + getX() < 0) {
			point.x = -getX();
		}
		

		return new float[] { point.x + getX(), point.y + getY() };
	}

	/**
	 * Moves role to a side again: it leaves its current list and that list is repacked. A melee
	 * role then joins the side it stands on, unless that side has more attackers. Ties go to its
	 * own side, and ranged roles are only removed.
	 */
	protected void addNearRole(Role role) {
		if (rightRoles.remove(role)) {
			order(rightRoles);
		} else if (leftRoles.remove(role)) {
			order(leftRoles);
		}
		if (role != null && role.fight == Fight.Near) {
			if (role.getX() < getX()) {
				if (leftRoles.size() <= rightRoles.size()) {
					add(role, leftRoles);
				} else {
					add(role, rightRoles);
				}
			} else {
				if (leftRoles.size() < rightRoles.size()) {
					add(role, leftRoles);
				} else {
					add(role, rightRoles);
				}
			}

		}
	}

	/**
	 * Turns the sprite toward its target while moving or fighting, or along dir while walking with
	 * no target. A positive x difference gives a negative scaleX, mirroring the sprite. NORMAL,
	 * WOUND and DEATH keep their current facing.
	 */
	@Override
	public void act(float delta) {
		if (!isPause() && getAnimIndex() != NORMAL && getAnimIndex() != DEATH
				&& getAnimIndex() != WOUND) {
			Float nx = null;
			Role role = world.findRole(mubiao);
			if (role != null
					&& Math.abs(role.getX() - getX()) <= A
					&& Math.abs(role.getY() - getY()) <= B) {
				nx = role.getX() - getX();
			} else if (role != null && !role.death) {
				nx = role.getX() - getX();
			} else if (walkdis > 0 && dir != null) {
				nx = dir.x;
			}

			if (nx != null) {
				if (nx > 0) {
					setScaleX(-Math.abs(getScaleX()));

				} else if (nx < 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
		superAct(delta);
	}

	/**
	 * Runs the parent act without the facing logic above.
	 */
	public void superAct(float delta) {
		super.act(delta);
	}

	public float dis(Role role) {
		float x = getX() - role.getX();
		float y = getY() - role.getY();
		return x * x / (120 * 120) + y * y / (50 * 50);
	}

	/**
	 * Plain Euclidean distance, unlike dis(Role), which is normalized to the slot ellipse.
	 */
	public float dis(float[] point) {
		float x = getX() - point[0];
		float y = getY() - point[1];
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Like walkTo, but starts WALKING even when hp is 0 or less.
	 */
	protected void back(float rx, float ry) {
		dir.x = rx - getX();
		dir.y = ry - getY();
		walkdis = dir.length();
		dir.norml();
		if (getAnimIndex() != WALKING) {
			playAction(WALKING);
		}

	}

	/**
	 * Sets up a walk: walkdis holds the full distance, and dir goes through norml before
	 * updateWalk scales it by step lengths. A zero distance ends the walk on the next update.
	 */
	protected void walkTo(float rx, float ry) {
		dir.x = rx - getX();
		dir.y = ry - getY();
		walkdis = dir.length();
		dir.norml();
		if (getAnimIndex() != WALKING && hp > 0) {
			playAction(WALKING);
		}
	}

	/**
	 * Locking the current target again does nothing, so attackcount is not counted twice. A ranged
	 * fighter locks without taking a slot or raising attackcount.
	 */
	public void lock(Role role) {
		if (role == lockRole)
			return;
		if (lockRole != null) {
			lockRole.unLock(this);
		}
		lockRole = role;
		if (lockRole != null && fight == Fight.Near) {
			lockRole.attackcount++;
			lockRole.addNearRole(this);
		}
	}

	/**
	 * Frees role's slot on this role and repacks that side. attackcount drops only for melee
	 * roles, the same ones lock() counted.
	 */
	protected void unLock(Role role) {

		if (leftRoles.remove(role)) {
			if (role.fight == Fight.Near) {
				attackcount--;
			}
			order(leftRoles);
		} else if (rightRoles.remove(role)) {
			if (role.fight == Fight.Near) {
				attackcount--;
			}
			order(rightRoles);
		}
	}

	protected void walk(float delta) {
		updateWalk(delta);

	}

	/**
	 * Moves 150 units per second (1.5 * 100 * delta). A step longer than the remaining distance
	 * moves only that remainder, and the next call sees walkdis <= 0 and stops.
	 */
	protected final void updateWalk(float delta) {
		if (walkdis <= 0) {
			walkdis = 0;
			state = NORMAL;
			playAction(NORMAL);
			if (this.runnable != null) {
				// The callback is cleared before it runs, so a new walk started inside it can set
				// its own callback without it being wiped.
				Runnable r = this.runnable;
				this.runnable = null;
				r.run();
			}
		} else {
			float step = walkspeed * delta * 100;
			if (walkdis <= step) {
				setX(getX() + walkdis * dir.x);
				setY(getY() + walkdis * dir.y);
			} else {
				setX(getX() + dir.x * step);
				setY(getY() + dir.y * step);
			}
			walkdis -= step;
		}
	}

	protected void run() {
		state = FIGHT;
	}

	/**
	 * Default fightdelay of 100 gives a value from 100 to 1099.
	 */
	public long getDelay() {
		return fightdelay + random.nextInt(1000);
	}

	public void setFightdelay(long fightdelay) {
		this.fightdelay = fightdelay;
	}

	public void hit(Hit hit) {
		hit.getHit(this);
	}

	/**
	 * 普通攻击惩罚
	 */
	public void hit(Role role) {
		// A normal attack: no skill percentage, no extra attack, skill false.
		onWound(0, 0, role, false);
	}

	/**
	 * Skill hit; returns the damage dealt, or 0 once the game is over.
	 */
	public float hit(float gongjijiacheng, float djgongjili,
			Role role) {
		if (world.isGameOver())
			return 0;
		return onWound(gongjijiacheng, djgongjili, role, true);

	}

	private long lastSoundTime = 0;

	/**
	 * Works out damage from this attacker to role and applies it on role. The skill hit sound
	 * plays at most once every 200 ms per attacker.
	 */
	private float onWound(float gongjijiacheng, float djgongjili, Role role,
			boolean skill) {
		if (world.isGameOver())
			return 0;
		if (skill) {
			long wt = System.currentTimeMillis();
			if(wt - lastSoundTime>200) {
				LoadingScreen.baseSoundPool.play(LoadingScreen.s_fashujizhong);
				lastSoundTime = wt;
			}
		}
		float gongjili = getGongjili(gongjijiacheng, djgongjili);
		float value = 0;
		// A critical hit multiplies attack by 1.5 before defence is taken away.
		if (isBaoji()) {
			gongjili *= 1.5f;
		}
		float fangyu = role.getFangyuli(skill);
		// Only melee attackers are reduced by the target's getWumian fraction. For example, attack
		// 30 against defence 10 with fraction 0 deals 20, or 35 on a critical hit.
		if (fight == Fight.Near) {
			value = (gongjili - (fangyu)) * (1 - role.getWumian());
		} else {
			value = gongjili - (fangyu);
		}

		// Damage never drops below 1, so any hit that lands does damage.
		if (value <= 0)
			value = 1;
		role.onWound(this, skill,value);
		return value;
	}

	/**
	 * Turns a percentage into a multiplier: values under 100 give 1, and 150 gives 1.5.
	 */
	protected float jinengjiacheng(float gongjijiacheng) {
		if (gongjijiacheng < 100)
			return 1;
		return gongjijiacheng / 100f;
	}

	/**
	 * Equals 1 + 2 * value * sqrt(lev) / (5000 * sqrt(50)). Skills use jueji, menpai 3 uses fashu
	 * and the rest use liliang. For example, lev 50 with value 100 gives 1.04.
	 */
	private float gongjijiacheng(boolean sk) {

		float value = sk ? jueji : (menpai == 3 ? fashu : liliang);

		return 1 + lev * value
				/ (50 * 100 * (float) (Math.sqrt(50) * Math.sqrt(lev))) * 2;
	}

	private float fangyujiacheng(boolean sk) {
		float value = sk ? jueji : (menpai == 3 ? fashu : liliang);
		return 1 + lev * value
				/ (50 * 100 * (float) (Math.sqrt(50) * Math.sqrt(lev))) * 2;
	}

	protected float getWumian() {
		return 0;
	}

	/**
	 * Receiving side of a hit. The Xue effect shows for normal hits even when wudi blocks the
	 * damage, and a dead role ignores hits entirely.
	 */
	protected void onWound(Role role, boolean skill, float value) {
		if (death)
			return;
		if (!skill) {
			addActor(new Xue(0, getHeight() / 2, role.fight == Fight.Far));
		}
		if (wudi)
			return;
		if (value < 1)
			value = 1;
		hp -= value;
		Label label = new Label("-" + (int) value, "num1");
		label.setColor(Color.RED);
		// The red number rises 70 units over one second and is then removed.
		ActionMaker.moveToAndRemove(label, getX(), getY() + getHeight(),
				getX(), getY() + getHeight() + 70, 1);

		getParent().addActor(label);

		if (hp <= 0) {
			hp = 0;
			playAction(DEATH);

		} else {

			// A normal hit can retarget this role: it switches to a melee attacker when its
			// current target is ranged, or takes the attacker when it has no target.
			if (!skill) {
				Role lockRole = world.findRole(mubiao);
				if (lockRole != null) {
					if (lockRole.fight == Fight.Far && role.fight == Fight.Near) {
						unLock(lockRole);
						setMubiao(role.id);
					}
				} else {
					setMubiao(role.id);
				}

			}

		}
	}

	/**
	 * Healing is ignored at 0 hp and capped at maxhp.
	 */
	public void onZhiliao(float value) {
		if (hp <= 0)
			return;
		hp += value;
		if (hp > maxhp)
			hp = maxhp;
		Label label = new Label("+" + (int) value, "num1");
		label.setColor(Color.GREEN);
		ActionMaker.moveToAndRemove(label, getX(), getY() + getHeight(),
				getX(), getY() + getHeight() + 70, 1);

		getParent().addActor(label);
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_fashujizhong);
	}

	/** 攻击力 */
	public float getGongjili(float gongjijiacheng, float djgongjili) {
		// For example, weapon 10 + base 20 with the 1.04 multiplier, percentage under 100 and
		// normal-attack factor 1 gives 31.2. The skill branch of the multiplier is used whenever
		// either argument is positive.
		float gongjityoujia = (weapongongjili + basegongjili + djgongjili);
		return gongjijiacheng(gongjijiacheng > 0 || djgongjili > 0)
				* gongjityoujia * jinengjiacheng(gongjijiacheng)
				* gongjijiacheng1;

	}

	public float getFangyuli(boolean skill) {
		// Scaled by the same attribute multiplier as attack.
		return (weaponfangyuli + basefangyuli)* fangyujiacheng(skill);
	}

	public float getBaojiValue() {
		return 1.5f;
	}

	public Integer getId() {
		return id;
	}

	public boolean isBaoji() {
		// Chance is (ringbaoji + mingbaoji()) / (lev * 40); at level 1 with no ring it is 1/40 =
		// 2.5%, and it falls as lev rises.
		float rate = random.nextFloat();
		return rate <= baojilv();
	}

	protected float mingbaoji() {// 暴击率加成

		return 1;
	}

	private float baojilv() {
		float add = ringbaoji;
		add += mingbaoji();
		return add / (lev * 40);

	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		this.lev = lev;
	}

	/**
	 * Clearing the target also turns off flow. The role found by id is locked, which moves this
	 * role into its slots.
	 */
	public synchronized void setMubiao(Integer mubiao) {
		this.mubiao = mubiao;
		if (mubiao == null) {
			flow = false;
		}
		lock(world.findRole(mubiao));

	}

	public Integer getMubiao() {
		return mubiao;
	}

	public int getRole() {
		return role;
	}

	public World getWorld() {
		return world;
	}

	protected void skill1() {
		playAction(NORMAL);
	}

	protected void skill2() {
		if (isActionEnd()) {
			playAction(NORMAL);
		}
	}

	protected void fight() {
		playAction(NORMAL);
	}

	public void forceAction(int index) {
		// Skips this class's playAction checks, so it plays even when dead or when a wound would
		// be blocked.
		super.playAction(index);
	}

	protected void death() {
		// The role this one was targeting gives up the slot held by this role.
		world.death(this);
		Role lrole = world.findRole(mubiao);
		if (lrole != null) {
			lrole.unLock(this);
		}

	}

	protected void onFight(Role role) {
		if (role.hp <= 0)
			return;
		float x = getX() - role.getX();
		float y = getY() - role.getY();
		// Hits land only within A + 1 = 121 units; an offset of (100, 60) is about 116.6 and hits.
		if ((float) Math.sqrt(x * x + y * y) > A + 1)
			return;
		hit(role);
	}

	/**
	 * In FIGHT the blow lands when the last frame begins, and the swing sound plays when frame 1
	 * begins.
	 */
	@Override
	protected void onUpdate(float delta, int index, int frame, int frameCount,
			boolean frameChanged) {
		switch (index) {
		case WALKING:
			walk(delta);
			break;
		case FIGHT: {
			Role role = world.findRole(mubiao);
			if (role != null && role.hp > 0 && frameChanged
					&& frame == frameCount - 1) {
				onFight(role);
			}
			if (frameChanged && frame == 1) {
				String sound;
				switch (menpai) {
				case 1:
					sound = LoadingScreen.s_wuqihuikan;
					break;
				default:
					sound = LoadingScreen.s_huikan;
					break;
				}
				LoadingScreen.baseSoundPool.play(sound);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActEnd(int index, float endW) {
		switch (index) {
		case DEATH:
			// death() runs only from the third end of the DEATH animation onward.
			++deathcount;
			if (deathcount > 2)
				death();

			break;
		case WALKING:
			walk(endW);
			break;
		case WOUND:
			playAction(NORMAL);
			break;
		case SKILL1:
			// A finished skill restores speed 100 and records the time in lastfight.
			setSpeed(100);
			lastfight = System.currentTimeMillis();
			playAction(NORMAL);
			break;
		case FIGHT:
			fight();
			break;
		case NORMAL:
			if (!world.isGameOver())
				normal();
			break;
		}
	}

	private int deathcount = 0;

	protected long lastfight;

	/**
	 * Attributes add roleData's base and d values to the per-code bonus table, which has liliang,
	 * jueji, fashu at 0..2, or 1 each when code has no entry. hp is reset to the new maxhp, so
	 * basehp must already be set.
	 */
	public void setRoleData(RoleData roleData) {
		this.roleData = roleData;
		setLev(roleData.lev);
		int[]  values = UserData.roleproperty.get(code);
		if(values == null){
			values = new int[]{1,1,1};
		}
		fashu = roleData.fashu+values[2]+roleData.dfashu;
		jueji = roleData.jueji+values[1]+roleData.djueji;
		liliang = roleData.liliang+values[0]+roleData.dliliang;
		
		ringbaoji = roleData.getRingbaoji();
		rolename = roleData.name;
		
		weaponfangyuli = roleData.getWeaponfangyuli();
		weapongongjili = roleData.getWeapongongjili();
		necklacehp = roleData.getNecklacehp();
		
		maxhp = basehp +necklacehp;
		hp = maxhp;
	}

	/**
	 * Once DEATH has played, the death flag blocks every later request. WOUND is skipped when wudi
	 * is set, during SKILL1 or after game over. FIGHT without a living target falls back to
	 * NORMAL; a dead target is also unlocked and lastfight is reset.
	 */
	@Override
	public void playAction(int index) {
		if (death)
			return;
		if (index == WOUND && (wudi || getAnimIndex() == SKILL1)) {
			return;
		}
		if (index == WOUND && (world.isGameOver())) {
			return;
		}
		if (DEATH == index) {
			death = true;
		} else if (index == FIGHT) {
			Role role = world.findRole(mubiao);
			if (role == null) {
				playAction(NORMAL);
				return;
			} else if (role.death || role.hp <= 0) {
				unLock(role);
				lastfight = 0;
				playAction(NORMAL);
				normal();
				return;
			}
			if (index != FIGHT) {
				setSpeed(50);
			}

		}
		super.playAction(index);

	}

	public void normal() {

	}

	/**
	 * Always the world's role stage, so labels and effects added through getParent go to that
	 * stage, and getParent().getParent() is the layer above it.
	 */
	@Override
	public Group getParent() {
		return world.getRoleStage();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void setAsRole(int side) {
		this.role = side;

	}

	public void setPutonggongji(float gongjijiacheng1) {
		this.gongjijiacheng1 = gongjijiacheng1;
	}

	/**
	 * Shows the skill name at x = 480 minus its width, rising from 300 to 400 over 1.5 seconds,
	 * and then starts SKILL1 with its effect.
	 */
	public void onplaySkill(final Runnable r) {
		
		if(currenteffect!=null){
			Label label  = new Label(""+currenteffect.getName(),"skill");
			label.setFontScale(2);
			ActionMaker.moveToAndRemove(label, 480-label.getWidth(), 300, 480-label.getWidth(), 400, 1.5f);
			getParent().getParent().addActor(label);
		}
		world.showMask();
		playAction(SKILL1);
		onplaySkill1(r);
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_fajineng);
	}
	protected Actor currenteffect;
	public void onplaySkill1(final Runnable r) {
		// Sorts just below the caster. When it ends, it runs the callback before hiding the mask
		// and returning the caster to the role stage.
		Effect effect = new Effect("skill"){
			@Override
			public float getOderY() {
				return Role.this.getY()-1;
			}
			@Override
			protected void onActEnd(int index, float endW) {
				remove();
				if (r != null) {
					r.run();
				}
				Role.this.world.hideMask();
				Role.this.getParent().addActor(Role.this);
				Role.this.delay = 100;
			}
		};
		effect.setPosition(getX(), getY()+getHeight()/2);
		effect.delay = 70;
		// draw the caster above the role layer while the skill effect plays
		getParent().getParent().addActor(this);
		delay = 120;
		getParent().getParent().addActor(effect);
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void setWudi(boolean wudi) {
		this.wudi = wudi;
	}
	/**
	 * Count of melee roles currently locked on this role; lock increments it and unLock decrements
	 * it.
	 */
	protected int attackcount = 0;
	/**
	 * duration is not used; speed comes from walkspeed, and runnable runs when updateWalk finishes
	 * the walk.
	 */
	@Override
	public void walkTo(float x2, float y2, float duration, Runnable runnable) {
		walkTo(x2, y2);
		this.runnable = runnable;
	}
	public void setSelected(ImageSelector content) {
		content.setTarget(this);
		LoadingScreen.baseSoundPool.play(LoadingScreen.s_bt);
	}

	private float scaleSize = 1;
}
