/*
 * Base for heroes with menpai 1. It reads the first row of Player.data by a 1-based lev and
 * returns fixed values: 0.6 from getWumian and 2.0 from mingbaoji.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.DTX0501;
import com.evdevel.xyxm.Entitys.DTX1501;
import com.evdevel.xyxm.GameActor.Player;

public class Role10 extends Player {
	DTX0101 dtx0101;
	DTX0501 dtx0501;
	DTX1501 dtx1501;

	public Role10(String name) {
		super(name);
		this.menpai = 1;
	}

	@Override
	public int[] getData() {
		// lev is 1-based: lev 1 reads data[0][0], and lev 0 would throw
		// ArrayIndexOutOfBoundsException.
		return Player.data[0][lev - 1];
	}

	@Override
	protected float getWumian() {
		return 0.6f;
	}

	@Override
	protected float mingbaoji() {
		return 2.0f;
	}

}
