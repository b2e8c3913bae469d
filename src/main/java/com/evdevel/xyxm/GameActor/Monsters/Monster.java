/*
 * Base class for these monsters. create() builds one from its class name, and setLev() loads hp,
 * basegongjili and basefangyuli from the subclass's data table.
 */
package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Enemy;

public class Monster extends Enemy {

	public Monster(String atlasName) {
		super(atlasName);
	}
	public static Monster create(String name){
		try {
			// create("js12") returns a new Mjs12 from its no-arg constructor, so no level is set.
			// Any failure prints the stack trace and returns null.
			return (Monster) Class.forName("com.evdevel.xyxm.GameActor.Monsters.M"+name).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean isJingying(){
		// True when the table has more than 50 rows.
		return data.length > 50;
	}
	
	protected int[][] data;
	
	@Override
	protected float getWumian() {
		return 0.5f;
	}
	
	@Override
	public void setLev(int zhuang) {
		// Only levels 1 to 50 load stats. setLev(3) reads row 2 and sets maxhp equal to hp; 0 or
		// 51 changes nothing.
		if(zhuang >0 && zhuang <51){
			super.setLev(zhuang);
			hp = data[zhuang - 1][0];
			basegongjili = data[zhuang - 1][1];
			basefangyuli = data[zhuang - 1][2];
			maxhp = hp;
		}
		
	}

}
