/*
 * Far-attacking monster on the "js11" atlas with Data.putongyuancheng stats. Its act() turns it
 * toward its mubiao target before superAct(). Its onUpdate() launches a "xiyi" MoveableHit at that
 * target on finished frame 1 of action 2 and skips the inherited onUpdate() for that frame.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;

public class Mxiyi01 extends FarMonster {

	public Mxiyi01() {
		super("js11");
		data = Data.putongyuancheng;
		rolename = "黑兔妖";
	}

	public Mxiyi01(int zhuang) {
		this();
		setLev(zhuang);
	}
	@Override
	public void act(float delta) {
		if (!isPause() && getAnimIndex() != NORMAL && getAnimIndex() != DEATH && getAnimIndex() != WOUND) {
			Role destrole = world.findRole(mubiao);
			Float targetx = null;;
			if (destrole != null
					&& Math.abs(destrole.getX() - getX()) <= A
					&& Math.abs(destrole.getY() - getY()) <= B) {
				targetx = destrole.getX() - getX();
			} else if (destrole != null && !destrole.death){
				targetx = destrole.getX() - getX();
			}
			else {
				if (walkdis > 0 && dir != null) {
					targetx = dir.x;
				}
			}
			
			if (targetx != null) {
				// A targetx of zero or less gives a negative scaleX, which mirrors the sprite.
				// Taking the absolute value keeps its size unchanged.
				if (targetx <= 0) {
					setScaleX(-Math.abs(getScaleX()));
				} else if (targetx > 0) {
					setScaleX(Math.abs(getScaleX()));
				}
			}
		}
		superAct(delta);
	}
	@Override
	protected void onUpdate(float delta, int action, int frame, int maxframe, boolean isFinish) {
		if(action == 2 && frame == 1 && isFinish){
			// If mubiao finds no role, no hit is made and the frame goes to the superclass.
			Role destenemy = world.findRole(mubiao);
			if(destenemy != null){
				MoveableHit hit = new MoveableHit(this, destenemy, "xiyi", 5, true) {
					@Override
					public float getScrOffy(Role r) {
						return super.getScrOffy(r)+10;
					}
					@Override
					public float getSrcOffx(Role r) {
						// The x offset shrinks as the target gets wider: a width of 40 gives 10,
						// and a width of 100 gives -20.
						return -r.getWidth()/2+30;
					}
				};
				getParent().addActor(hit);
				return;
			}
		}
		super.onUpdate(delta, action, frame, maxframe, isFinish);
	}
}
