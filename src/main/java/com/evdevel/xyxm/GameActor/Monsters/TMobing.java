package com.evdevel.xyxm.GameActor.Monsters;

import com.evdevel.xyxm.GameActor.Role;

public class TMobing extends Mmobing01{
	public boolean wait=false;
	public TMobing() {
		// Always built at level 1.
		super(1);
	}
	
	@Override
	public void normal() {
		// While wait is true, the normal behaviour is replaced by action 0.
		if(wait){
			playAction(0);
		}else
		super.normal();
	}
	
	@Override
	protected void onWound(Role from, boolean boss, float number) {
		// Only a hit with the boss flag clears wudi. Other hits leave it as it was.
		if(boss)
			wudi = false;
		super.onWound(from, boss, number);
	}
}
