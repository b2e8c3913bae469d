/*
 * A blood-splash sprite placed with random jitter around (x, y). When its animation ends it fades
 * to transparent over 0.3 to 1.3 seconds and then removes itself through run.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Random;

public class Xue extends Effect implements Runnable{
	public Xue(float x , float y){
		this(x,y,true);
	}
	public Xue(float x , float y,boolean isAni){
		super("xue");
		if(isAni){
			// Animated mode: x in x-20..x+19, y in y-20..y-11, a random mirror, rotation 0..360,
			// and one of animations 0..8.
			setX(random.nextInt(40) + x - 20);
			setY(random.nextInt(10) + y - 20);
			if (random.nextBoolean()) {// 翻转
				setScaleX(-1);
			}
			setRotation(random.nextFloat() * 360);
			playAction(random.nextInt(9));//随机播放动画
		}else{
			// Static mode: x in x-10..x+9, always mirrored, rotation 0..90, and animation 12.
			setX(random.nextInt(20) + x - 10);
			setY(random.nextInt(10) + y - 20);
			setScaleX(-1);
			setRotation(random.nextFloat() * 90);
			playAction(12);
		}
	}
	public float getOderY() {
		// Sorts as if placed 50 units lower than its actual y.
		return getY()-50;
	}
	/**
	 * Field initializers run before the constructor body, so random is ready when the constructors
	 * use it.
	 */
	Random random = new Random(System.currentTimeMillis());
	/**
	 * 动画播放完毕调用的方法
	 * @param type
	 * @param timesPlayed
	 */
	@Override
	protected void onActEnd(int type, float timesPlayed) {
		// The null check queues the fade only once, even if the animation ends more than once.
		if(action==null){
			AlphaAction alohaAction = Actions.alpha(0, 0.3f + random.nextFloat());
			RunnableAction runnableAction = new RunnableAction();
			runnableAction.setRunnable(this);
			action = Actions.sequence(alohaAction,runnableAction);
			addAction(action);
		}
	}
	Action action;
	@Override
	public void run() {
		remove();
	}

}
