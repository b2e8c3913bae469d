/*
 * Drives a melee enemy. When mubiao finds no role, normal picks the nearest role from
 * world.findRoles(0) as the target, then attacks within distance 1 of the target's point or walks
 * toward it. walk re-aims every step and can strike a walking target it bumps into. lastfight
 * spaces attacks by getDelay milliseconds. Combat values are the fixed base values, and isBaoji is
 * always false.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;

import java.util.List;

/**
 * 敌人
 * 
 * 
 */
public class Enemy extends Role {
	
	public Enemy() {
		init();
		
	}
	public Enemy(String code){
		// Loads the animation file war/<code>.arc with the skin region of the same name.
		this("war/"+code+".arc",SkinFactory.getSkinFactory().get(code, TextureRegion.class));
		this.code = code;
	}
	public Enemy(String filename, Texture... textures) {
		super(filename, textures);
		init();
	}

	public Enemy(String filename, TextureRegion... textures) {
		super(filename, textures);
		init();
	}

	public Enemy(ArcticAction.Anim[] anims, TextureRegion... textures) {
		super(anims, textures);
		init();
	}




	


	protected void fight() {
		// With a target present, a role in FIGHT state switches to walking; otherwise it idles.
		Role target = world.findRole(mubiao);
		if(target == null){
			playAction(NORMAL);
		}else{
			if(state == FIGHT){
				playAction(WALKING);
			}else{
				playAction(NORMAL);
			}
		}
	};

	public void finRole() {
		
	}

	@Override
	public float getFangyuli(boolean skill) {
		return basefangyuli;
	}

	@Override
	public float getGongjili(float gongjijiacheng,float djgongjili) {
		return basegongjili;
	}

	protected void init() {
		setAsRole(1);
	}

	@Override
	public boolean isBaoji() {
		return false;
	}

	public void normal() {
		Role target = world.findRole(mubiao);
		if (target == null) {
			flow = false;
			// 寻找最近的目标
			List<Role> roles = getWorld().findRoles(0);
			float dis = 10000;
			for (Role role : roles) {
				float d = dis(role);
				if (d < dis) {
					dis = d;
					target = role;
				}
			}
			if(target != null)
			setMubiao(target.getId());
		}
		if (target != null) {
			flow = true;
			float[] xy = target.getPoint(this);
			// Within distance 1 of that point, the enemy attacks at most once per getDelay
			// milliseconds. For example, with a delay of 800 and 500 ms since lastfight, it does
			// not attack yet.
			if (dis(xy) < 1) {
				long time = System.currentTimeMillis();
				if (time - lastfight >= getDelay()) {
					lastfight = time;
					playAction(FIGHT);
				}
			} else {
				walkTo(xy[0], xy[1]);
			}
		}
	}


	@Override
	protected void walk(float delta) {
		Role role = world.findRole(mubiao);
		
		if (role == null) {
			// flow marks an active chase. When its target is gone, the role idles once and clears
			// flow, and only after that does plain walking resume.
			if (flow) {
				playAction(NORMAL);
				flow = false;
			} else {
				super.walk(delta);
			}
		} else {
			float[] f = role.getPoint(this);
			float dis = dis(f);
			if (dis < 1) {
				state = NORMAL;
				playAction(NORMAL);
			} else {

				if (role.getAnimIndex() == WALKING && dis(role) < 1) {
					long time = System.currentTimeMillis();
					if (time - lastfight >= getDelay()) {
						state = FIGHT;
						lastfight = time;
						playAction(FIGHT);
						return;
					}
				}
				walkTo(f[0],f[1]);
				super.walk(delta);
			}

		}

	}

}
