/*
 * An area skill effect that strikes group-1 roles inside an ellipse, using one TX0101 sub-effect
 * per strike. The constructor collects the targets; when none are found, it queues one fallback
 * point instead. On frame 3 of a looping pass, onUpdate schedules next() calls 0.1 s apart. Each
 * call spawns a sub-effect either on a target role or at the queued point. Each sub-effect strikes
 * on its own frame 3. count tracks the sub-effects still running, so the last one to end calls
 * playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.screens.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TX0101 extends SkillEffect {
	private Role des;
	private boolean run = true;
	private long delay = 100;
	private Random random = new Random(System.currentTimeMillis());
	private long lasttime = System.currentTimeMillis();
	public TX0101(Role src, float x, float y,SkillData skill,final World world) {
		super( "TX0101",skill, src , null);
		List<Role> l = world.findRoles(1);
		// The ellipse grows with skill level: width is lev*18+94 and height is half that. Level 2
		// gives 130 by 65.
		float w = skill.lev*18+94, h = w*0.5f;
		
		this.world = world;
		buf = new ArrayList<float[]>();
		mroles = new ArrayList<Role>();
		dess = new ArrayList<Role>();
		//获得目标
		for(Role r : l){
			// Uses dis with semi-axes w/2 and h/2; a result of at most 1 counts as inside.
			if(r.dis(x, y, w/2, h/2) <= 1){
				dess.add(r);
			}
		}
		//调整坐标
		if(dess.size() > 0){
			// Moves onto the first target when there is one.
			float tx = dess.get(0).getX();
			float ty = dess.get(0).getY();
			setPosition(tx, ty);
		}else{
			setPosition(x, y);
		}
		// The pool that point strikes search; each struck role is removed from it so it is hit
		// once.
		mroles = world.findRoles(1);
		Random r = new Random(System.currentTimeMillis());
		//填充
		for(int i=dess.size();i<1;i++){
			buf.add(new float[]{x,y});
		}
		// Equals the number of sub-effects that next() will spawn.
		count = Math.max(1, dess.size());
	}
	private World world;
	private int count;
	private List<float[]> buf;
	private List<Role> mroles;
	/**
	 * Returns the roles with hp above 0 whose hit(x, y) test accepts the point.
	 */
	public static List<Role> findRole(List<Role> list,float x,float y,float count){
		List<Role> outRole = new ArrayList<Role>();
		for(Role r : list){
			if(r.hp <= 0)
				continue;
			if(r.hit(x, y))
				outRole.add(r);
		}
		return outRole;
	}
	/**
	 * Returns the roles with hp above 0 whose dirdis to the point is at most count.
	 */
	public static List<Role> findRoles(List<Role>  list,float x,float y,float count){
		List<Role> outRole = new ArrayList<Role>();
		for(Role r : list){
			if(r.hp <= 0)
				continue;
			if(r.dirdis(x, y) <= count)
				outRole.add(r);
		}
		return outRole;
	}
	private List<Role> dess;
	private void next(){
		// Returns at once when both queues are empty, so the extra scheduled calls do nothing.
		if(dess.size() == 0 && buf.size() == 0){
			return;
		}
		//优先处理有目标怪物
		if(dess.size() > 0){
			final Role role = dess.remove(0);
			final float tempX = role.getX();
			final float tempY = role.getY();
			Effect mob = new Effect("TX0101"){
				protected void onActEnd(int name, float delta) {
					remove();
					TX0101.this.count--;
					if(TX0101.this.count <= 0){
						src.world.playSkillEnd();
					}
				};
				
				protected void onUpdate(float dt, int name, int index, int frames,
						boolean loop) {
					// Strikes on frame 3 of the looping pass if the role still has hp.
					if(loop && frameIndex == 3){
						if(role.hp > 0){
							role.playAction(3);
							src.hit(TX0101.this.data.gongjili, TX0101.this.data.shanghai, role);
						}
						mroles.remove(role);
					}
				}
			};
			mob.setPosition(0, 0);
			role.addActor(mob);
		}else if(buf.size() > 0){
			final float[] cache = buf.remove(0);
			final float x = cache[0];
			final float y = cache[1];
			Effect mob = new Effect("TX0101"){
				protected void onActEnd(int name, float delta) {
					remove();
					TX0101.this.count--;
					if(TX0101.this.count <= 0){
						src.world.playSkillEnd();
					}
				};
				
				protected void onUpdate(float dt, int name, int index, int frames,
						boolean loop) {
					if(loop && frameIndex == 3){
						// A point strike hits the first live role within dirdis 10 of the
						// sub-effect.
						List<Role> roles =  findRoles(mroles, getX(), getY(), 10);
						if(roles.size() > 0){
							Role role = roles.get(0);
							if(role.hp > 0){
								role.playAction(3);
								src.hit(TX0101.this.data.gongjili, TX0101.this.data.shanghai, role);
							}
							mroles.remove(role);
						}
					}
				}
			};
			mob.setPosition(x, y);
			// Point sub-effects are added to the source's parent, at the fallback coordinates.
			src.getParent().addActor(mob);
		}
	}
	
	@Override
	public float getOderY() {
		return -1;
	}
	@Override
	protected void onActEnd(int name, float delta) {
		// Hides the main effect and stops any further scheduling. It is removed here only when
		// count is at most 1.
		setColor(1, 1, 1, 0);
		run = false;
		if(count <= 1)
			remove();
	}

	@Override
	protected void onUpdate(float dt, int name, int index, int frames,
			boolean loop) {
		
		// Scheduling happens only on frame 3 and only while run is true.
		if(!run || frameIndex != 3)
			return;
		if(loop){
			// At least six calls are queued on the source's parent, 0.1 s apart. With 3 targets,
			// calls run from 0 to 0.5 s, and the last three find both queues empty.
			for(int i=0;i<Math.max(6,dess.size());i++){
				src.getParent().addAction(Actions.delay(i*0.1f, new RunnableAction(new Runnable() {
					
					@Override
					public void run() {
						next();
					}
				})));
			}
		}
	}
	


}
