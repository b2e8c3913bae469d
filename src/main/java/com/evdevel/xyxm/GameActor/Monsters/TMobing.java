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
	protected void onWound(Role from, boolean skill, float number) {
		// Only a hit with the skill flag clears wudi. Other hits leave it as it was.
		if(skill)
			wudi = false;
		super.onWound(from, skill, number);
	}
}
