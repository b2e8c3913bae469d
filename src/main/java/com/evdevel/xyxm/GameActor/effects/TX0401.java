/*
 * A dash strike. The effect starts 20 units beside the source, on the target's side, and plays
 * animations 0 then 1. It then moves at 1000 units per second to where the target stood when the
 * effect was created. On arrival, run plays impact animation 2 and the target's animation 3, then
 * heals the source by the damage dealt. Any later animation end removes the effect and calls
 * playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.utils.Vector2;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

public class TX0401 extends SkillEffect implements Runnable {
	private Role des;
	boolean flipx;
	private float tx, ty;

	public TX0401(Role src, Role des,SkillData skill) {
		super(src, des,"TX0401",skill);
		this.des = des;
		float offx;
		// Mirrors the effect and its offset when the target is to the left of the source.
		if (des.getX() < src.getX()) {
			flipx = true;
			setScaleX(-1);
			offx = -20;
		} else {
			flipx = false;
			offx = 20;
		}
		setPosition(src.getX() + offx, src.getY());
		tx = des.getX();
		ty = des.getY();
	}
	
	public float getOriginX() {
		return des.getY()-1;
	}

	@Override
	protected void onActEnd(int name, float delta) {
		switch (name) {
		case 0:
			playAction(1);
			break;
		case 1:
			RunnableAction r = new RunnableAction();
			r.setRunnable(this);
			float tx = -getX() + this.tx;
			float ty = -getY() + this.ty;
			new Vector2(tx, ty).norml();
			
			float h = (float) Math.sqrt((tx*tx+ty*ty));
			
			// The move takes distance/1000 seconds, so 300 units takes 0.3 s.
			addAction(Actions.sequence(Actions.moveTo(this.tx, this.ty, h/1000), r));
			break;
		default:
			remove();
			src.world.playSkillEnd();
			break;
		}
	}


	public void run() {
		playAction(2);
		des.playAction(3);
		float damage = src.hit(data.gongjili, data.shanghai, des);
		src.onZhiliao(damage);
	}
}
