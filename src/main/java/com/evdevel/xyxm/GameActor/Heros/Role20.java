/*
 * Base for heroes with menpai 2. It reads row 1 of Player.data by a 1-based lev, with getWumian
 * 0.5 and mingbaoji 5.0.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.GameActor.Player;

public class Role20 extends Player {

	public Role20(String name) {
		super(name);
		this.menpai = 2;
	}

	@Override
	public int[] getData() {
		return Player.data[1][lev - 1];
	}

	@Override
	protected float getWumian() {
		return 0.5f;
	}

	@Override
	protected float mingbaoji() {
		return 5.0f;
	}

}
