/*
 * Shows the time left until nexttime as HH:MM:SS, with the local clock shifted by Game.timediff,
 * and refreshes it at most once a second. On reaching zero it stops ticking and calls onUpdate
 * once, for subclasses to override; setNextTime starts it again.
 */
package com.evdevel.xyxm.ui;

import com.evdevel.gameui.LabelGroup;
import com.evdevel.xyxm.Game;

/**
 * countDown label
 * 
 *
 */
public class Timerlabel extends LabelGroup {
	private boolean tick = true;
	private long nexttime, last;

	public Timerlabel(long nexttime) {
		super(getLeftTime((nexttime - (System.currentTimeMillis() + Game.timediff)) / 1000));
		this.nexttime = nexttime;
	}

	/**
	 * 3725 seconds give 01:02:05, and zero or a negative value gives 00:00:00.
	 */
	public static String getLeftTime(long l) {
		String leftTime = "00:00:00";

		if (l > 0) {
			long hour = l / 3600;
			long restSeconds = l % 3600;// 剩下的秒数
			long min = restSeconds / 60; // 分
			long sec = restSeconds % 60;// 秒
			leftTime = String.format("%02d:%02d:%02d", hour, min, sec);

		}
		return leftTime;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		long curTime = System.currentTimeMillis();
		if (tick && curTime - last >= 1000) {

			long seconds = (nexttime - (System.currentTimeMillis() + Game.timediff)) / 1000;
			if (seconds < 0)
				seconds = 0;
			this.setText(getLeftTime(seconds));
			last = curTime;
			if (seconds == 0) {// 时间到了
				tick = false;
				onUpdate();
			}
		}
	}

	protected void onUpdate() {
	}

	public void setNextTime(long t, boolean tick) {
		nexttime = t;
		this.tick = tick;
	}

}
