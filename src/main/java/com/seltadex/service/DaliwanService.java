/*
 * Runs a background thread, started by the constructor, that loops forever. Each pass sleeps until
 * the next :00 or :30, then adds one daliwan to every user below 30. On the wake at midnight,
 * which follows a pass at 23:30 or later, it also copies non-npc ranks from jjrank into jjresult,
 * restores jjcishu to 6, and deletes bag rows with count at or below zero.
 */
package com.seltadex.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 每半小时增加一个大力丸，每晚更新竞技场排行
 */
public class DaliwanService extends BaseService implements Runnable{

	public DaliwanService() {
		new Thread(this).start();
	}

	private void noticeAll() {
		
	}
	@Override
	public void run() {
		while (true) {
			
			Calendar next = Calendar.getInstance();
			long now = System.currentTimeMillis();
			int min = next.get(Calendar.MINUTE);
			int inc = 0;
			int nextMinute = 30;
			if(min>=30){
				nextMinute = 0;
				inc = 1;
			}
			boolean paihang = false;
			if(nextMinute == 0 && next.get(Calendar.HOUR_OF_DAY)==23){
				paihang =true;
				System.out.println("paihang");
			}
			// Example: at 23:45, inc is 1 and the hour rolls over to 00 of the next day. Minute
			// and second become 0, and dt is the wait in milliseconds. Milliseconds are not
			// zeroed, so the wake time keeps the current fraction of a second.
			next.add(Calendar.HOUR_OF_DAY, inc);
			next.set(Calendar.MINUTE, nextMinute);
			next.set(Calendar.SECOND,0);
			 
			long dt = next.getTimeInMillis() - now;			
			System.out.println("wait "  + dt/1000+ " s");
			try {
				Thread.sleep(dt);//休眠dt毫秒
				update("update user set daliwan=daliwan+1 where daliwan<30");
				if(paihang){
					update("replace into jjresult(user_id,rank,STATUS,ranktime) "
							+ "SELECT user_id,rank,1,'"+new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date())+"' from jjrank" +
									" WHERE user_id not LIKE 'npc%'");
					System.out.println((next.get(Calendar.MONTH)+1)+"月"+next.get(Calendar.DAY_OF_MONTH)+"日排行榜已更新");
					update("update user set jjcishu=6 where jjcishu<6");
					set("delete from bag where count<=0");
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
