/*
 * A projectile sprite. Its constructors set the start point from the source, mirror it toward the
 * target, and send it along the source-to-target line out to the 960x540 screen edge. Each act
 * checks the distance to the target's centre: within half the target's width it calls hit() and
 * removes itself. If it reaches the edge instead, run removes it and hits only when the target is
 * within 1 unit.
 */
package com.evdevel.xyxm.GameActor.hit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.GameActor.Role;

public class MoveableHit extends ArcticAction implements Hit, Runnable {
	public Role src;
	public Role des;
	public boolean dirleft;// 方向
	private float angle = 0;
	private Action action;

	public MoveableHit(Role src, Role des, String tex, float roff, int type,
			boolean dirleft, boolean flipX) {
		this(tex);
		setTouchable(Touchable.disabled);
		this.src = src;
		this.des = des;
		this.dirleft = dirleft;
		// The horizontal offset is added when the source is mirrored (scaleX < 0) and subtracted
		// otherwise; a height of 100 gives an offset of 90.
		float srcxoff = src.getScaleX() < 0 ? getSrcOffx(src) : -getSrcOffx(src);
		float x = src.getX() + srcxoff;
		float y = src.getY() + getScrOffy(src);
		setX(x);
		setY(y);
		float dx = des.getX() + getDesOffx(des);
		float dy = des.getY() + getDesOffy(des);
		// The sprite is mirrored only when the target lies opposite to dirleft; flipX picks an X
		// mirror, otherwise Y.
		if (dirleft) {
			if (dx > x) {
				if (flipX) {
					setScaleX(-1);
				} else {
					setScaleY(-1);
				}
			}
		} else {
			if (dx < x) {
				if (flipX) {
					setScaleX(-1);
				} else {
					setScaleY(-1);
				}
			}
		}

		// A vertical line is handled apart to avoid dividing by zero. atan only spans -90..90, so
		// leftward shots reuse the angle of the matching rightward line, and the direction comes
		// from the dx/dy comparisons below.
		if (x == dx)
			if (dy > y)
				angle = 90;
			else
				angle = -90;
		else
			angle = (float) (Math.atan((dy - y) / (dx - x)) / Math.PI * 180);
		// This distance-to-target value is used only in the vertical cases; the other branch
		// replaces it with the distance to the edge.
		float length = (float) Math.sqrt((dx - x) * (dx - x) + (dy - y)
				* (dy - y));
		RunnableAction runnableAction = new RunnableAction();
		runnableAction.setRunnable(this);
		// 沿弹道延长到屏幕边缘 (960x540)
		if (angle == 90) {
			dy = 540;
		} else if (angle == -90) {
			dy = 0;
		} else {
			// The path is the line y = kx + b through the start point. The code intersects it with
			// the horizontal edge (edgeX) and the vertical edge (edgeY) on the target's side and
			// keeps the nearer one. Start (100,100) and target (300,200) give k=0.5 and b=50:
			// edgeX=980 at a distance of about 984, and edgeY=530 at about 961.5, so the end point
			// is (960,530). A horizontal line gives k=0, which makes edgeX infinite, so the
			// vertical edge wins.
			float k = (float) Math.tan(Math.PI * angle / 180);
			float b = y - k * x;
			if (dx > x) {
				dx = 960;
			} else {
				dx = 0;
			}
			if (dy > y) {
				dy = 540;
			} else {
				dy = 0;
			}
			float edgeX = (dy - b) / k;
			float edgeY = k * dx + b;
			float hx = edgeX - x;
			float hy = dy - y;
			length = (float) Math.sqrt(hx * hx + hy * hy);
			float vx = dx - x;
			float vy = edgeY - y;
			float vLength = (float) Math.sqrt(vx * vx + vy * vy);
			if (length < vLength) {
				dx = edgeX;
			} else {
				dy = edgeY;
				length = vLength;
			}
		}
		// At 2000 units per second, 961.5 units take about 0.48 s.
		float time = length / 2000;// 速度2000
		action = Actions.sequence(Actions.moveTo(dx, dy, time), runnableAction);
		setRotation(angle + roff);
		playAction(type);
		addAction(action);

	}

	public MoveableHit(Role src, Role des, String tex, int type,boolean dirleft) {
		this(src, des, tex, 0, type, dirleft, true);
	}

	/**
	 * Same path setup as the first constructor, but the animation is loaded from uri instead of
	 * war/<tex>.arc.
	 */
	public MoveableHit(Role src, Role des, String tex, String uri, float roff,
			int type, boolean dirleft, boolean flipX) {
		this(uri, tex);
		setTouchable(Touchable.disabled);
		this.src = src;
		this.des = des;
		this.dirleft = dirleft;
		float srcxoff = src.getScaleX() < 0 ? getSrcOffx(src) : -getSrcOffx(src);
		float x = src.getX() + srcxoff;
		float y = src.getY() + getScrOffy(src);
		setX(x);
		setY(y);
		float dx = des.getX() + getDesOffx(des);
		float dy = des.getY() + getDesOffy(des);
		
		if (dirleft) {
			if (dx > x) {
				if (flipX) {
					setScaleX(-1);
				} else {
					setScaleY(-1);
				}
			}
		} else {
			if (dx < x) {
				if (flipX) {
					setScaleX(-1);
				} else {
					setScaleY(-1);
				}
			}
		}
		if (x == dx)
			if (dy > y)
				angle = 90;
			else
				angle = -90;
		else
			angle = (float) (Math.atan((dy - y) / (dx - x)) / Math.PI * 180);
		float length = (float) Math.sqrt((dx - x) * (dx - x) + (dy - y)
				* (dy - y));
		RunnableAction runnableAction = new RunnableAction();
		runnableAction.setRunnable(this);
		// 沿弹道延长到屏幕边缘 (960x540)
		if (angle == 90) {
			dy = 540;
		} else if (angle == -90) {
			dy = 0;
		} else {
			float k = (float) Math.tan(Math.PI * angle / 180);
			float b = y - k * x;
			if (dx > x) {
				dx = 960;
			} else {
				dx = 0;
			}
			if (dy > y) {
				dy = 540;
			} else {
				dy = 0;
			}
			float edgeX = (dy - b) / k;
			float edgeY = k * dx + b;
			float hx = edgeX - x;
			float hy = dy - y;
			length = (float) Math.sqrt(hx * hx + hy * hy);
			float vx = dx - x;
			float vy = edgeY - y;
			float vLength = (float) Math.sqrt(vx * vx + vy * vy);
			if (length < vLength) {
				dx = edgeX;
			} else {
				dy = edgeY;
				length = vLength;
			}
		}
		// The same speed written differently: 0.5 * length / 1000 equals length / 2000.
		float time = 0.5f * length / 1000;
		action = Actions.sequence(Actions.moveTo(dx, dy, time), runnableAction);
		setRotation(angle + roff);
		playAction(type);
		addAction(action);

	}

	public MoveableHit(String tex) {
		this("war/" + tex + ".arc", tex);
	}
	public MoveableHit(String arc, String tex) {
		// The texture region is looked up under tex.
		super(arc, SkinFactory.getSkinFactory().get(tex, TextureRegion.class));
	}
	private void init() {
	}

	@Override
	public void act(float delta) {
		// While paused, the sprite neither checks for a hit nor moves.
		if (!isPause()) {
			float dx = des.getCenterX() - getX();
			float dy = des.getCenterY() - getY();
			// hit() is called and the sprite removed before super.act can move it again, so a
			// close pass hits once. hit() can be overridden, but run calls src.hit directly.
			if (Math.sqrt(dx * dx + dy * dy) < des.getWidth() / 2) {
				hit();
				remove();
			} else {
				super.act(delta);
			}
		}

	}

	@Override
	public float getHit(Role r) {
		return 0;
	}

	public float getDesOffx(Role r) {
		return 0;
	}

	public float getSrcOffx(Role r) {
		// The horizontal start offset is half the source's height plus 40.
		return r.getHeight()/2+40;
	}

	public float getScrOffy(Role r) {
		return r.getHeight()/2;
	}

	public float getDesOffy(Role r) {
		return r.getHeight()/2;
	}

	// 命中回调方法
	protected void hit() {
		src.hit(des);
	}

	@Override
	public void run() {
		remove();
		// The sprite is removed first, so it leaves the stage whether or not the target was close
		// enough to be hit.
		if (des.dis(getX(), getY()) > 1) {
			return;
		}
		src.hit(des);
	}
	@Override
	public float getOderY() {
		return des.getY()-1;
	}
}
