/*
 * A projectile effect that flies from a source role to a target and deals damage when it arrives.
 * The constructor places it beside the source and sets its facing. When animation 0 ends, onActEnd
 * aims it, plays flight animation 1 and moves it to the target. The RunnableAction then calls run,
 * which plays impact animation 2 and calls src.hit(des). Any later animation end, other than
 * animation 1's, removes the effect.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

/**
 * 远程战斗
 */
public class FarFightEffect extends SkillEffect implements Runnable {
	public boolean dirleft;
	private float angle=0;
	private Role des;
	private Action action;

	public FarFightEffect(Role src, Role des, String preStr,boolean dirleft,SkillData skill) {
		super(src, des, preStr,skill);
		this.des = des;
		this.dirleft = dirleft;
		// A negative source scaleX puts the spawn point getSrcOffx to the left of the source;
		// otherwise it goes that far to the right.
		float w = src.getScaleX() < 0? getSrcOffx(src) : -getSrcOffx(src);
		float x = src.getX() - w;
		float y = src.getY() + getScrOffy(src);
		setPosition(x, y);

		float desx = des.getX() + getDesOffx(des);
		float desy = des.getY() + getDesOffy(des);

		// dirleft gives the way the art points; the effect is flipped when the target lies on the
		// other side.
		if (dirleft) {
			if (desx > x)
				setScaleX(-1);
		} else {
			if (desx < x)
				setScaleX(-1);
		}
	}
	@Override
	public float getOderY() {
		// The ordering value is 100 lower than the one SkillEffect gives.
		return super.getOderY()-100;
	}
	
	public float getSrcOffx(Role src) {
		return src.getHeight() / 2 + 40;
	}

	
	public float getScrOffy(Role src) {
		return src.getHeight() / 2;
	}

	public float getDesOffx(Role des) {
		return 0;
	}
	
	public float getDesOffy(Role des) {
		return des.getHeight() / 2;
	}
	public void run() {
		playAction(2);
		hit();
	}

	protected void hit() {
		src.hit(des);
	}

	@Override
	protected void onActEnd(int name, float delta) {
		switch (name) {
		case 0:
			float desx = des.getX() + getDesOffx(des);
			float desy = des.getY() + getDesOffy(des);
			float x = getX();
			float y = getY();

			// Resets to 1 before the side test, so a flip left over from the constructor does not
			// persist.
			setScaleX(1);
			if (dirleft) {
				if (desx > x)
					setScaleX(-1);
			} else {
				if (desx < x)
					setScaleX(-1);
			}
			// A vertical path is handled apart to avoid dividing by zero. atan only gives -90 to
			// 90 degrees; the scaleX flip covers the other half.
			if(x == desx){
				if (desy > y)
					angle = 90;
				else
					angle = -90;
			}else{
				angle = (float) (Math.atan((desy-y)/(desx-x))*180/Math.PI);
			}
			float l = (float) Math.sqrt((desx-x)*(desx-x)+(desy-y)*(desy-y));
			RunnableAction r =new RunnableAction();
			r.setRunnable(this);
			
			// The flight takes 0.6 seconds per 1000 units, so l = 500 gives 0.3 s. Then r runs
			// this effect's run().
			action = Actions.sequence(Actions.moveTo(desx, desy, 0.6f*l/1000),r);
			
			setRotation(angle);
			playAction(1);
			addAction(action);
			break;
		case 1:
			
			break;
		default:
			remove();
			break;
		}
	}

	@Override
	protected void onUpdate(float dt, int name, int index, int frames,
			boolean loop) {
		switch (name) {
		case 1:

			break;

		}

	}

}
