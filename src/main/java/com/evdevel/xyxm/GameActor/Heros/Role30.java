/*
 * A ranged FarPlayer base that reads the third row of Player data. On the finished frame 2 of
 * action 2, it launches a MoveableHit at the role named by mubiao. setRoleData builds the skill
 * list and one clickable icon per skill, and a click can start a skill as action 5. tick advances
 * every skill in that list, so setRoleData must run before tick.
 */
package com.evdevel.xyxm.GameActor.Heros;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.DTX0501;
import com.evdevel.xyxm.Entitys.DTX1501;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.FarPlayer;
import com.evdevel.xyxm.GameActor.Role;
import com.evdevel.xyxm.GameActor.hit.MoveableHit;
import com.evdevel.xyxm.ui.SkillIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程
 *
 */
public class Role30 extends FarPlayer {
	DTX0101 dtx0101;
	DTX0501 dtx0501;
	DTX1501 dtx1501;

	public Role30(String name) {
		super(name);
		this.menpai = 3;
	}

	
	@Override
	public int[] getData() {
		// lev is 1-based: lev 1 reads data[2][0], and lev 0 would throw
		// ArrayIndexOutOfBoundsException.
		return data[2][lev - 1];
	}

	@Override
	protected float getWumian() {
		return 0.25f;
	}

	@Override
	protected float mingbaoji() {
		return 0;
	}

	/**
	 * Left empty; the attack this class adds is the projectile launched in onUpdate.
	 */
	@Override
	protected void onFight(Role role) {
	}

	@Override
	protected void onUpdate(float time, int action, int frame, int frameCount, boolean finished) {
		if (action == 2 && frame ==2 && finished) {// 动作2第2帧向目标发射飞弹
			Role role = world.findRole(mubiao);
			// With no target found, the frame falls through to super.onUpdate; with a target,
			// launching the projectile replaces that call.
			if (role != null) {
				MoveableHit mh = new MoveableHit(this, role, "fashi", 1, true) {
					// The vertical offset is the default plus 10; the horizontal offset is half
					// the source role's width minus 20.
					public float getScrOffy(Role srcRole) {
						return super.getScrOffy(srcRole) + 10;
					}
					public float getSrcOffx(Role srcRole) {
						return srcRole.getWidth()/2 - 20;
					}
				};
				mh.setSpeed(100);
				getParent().addActor(mh);
				return;
			}
		}
		super.onUpdate(time, action, frame, frameCount, finished);
	}
	
	
	/**
	 * Skills with a positive level, in skill1, skill2, skill3 order; null until setRoleData runs.
	 */
	private List<SkillData> datas;
	
	List<Actor> icons;
	
	
	@Override
	public void setRoleData(RoleData data) {
		super.setRoleData(data);
		int skill1lev = data.skill1lev;
		// Rebuilt on every call; for example, levels 2, 0, 1 give DTX0101(2) then DTX0501(1), and
		// so two icons.
		datas = new ArrayList<SkillData>();
		if(skill1lev>0){
			 dtx0101=new DTX0101(skill1lev);
			 datas.add(dtx0101);
		}
		
		int skill2lev = data.skill2lev;
		if(skill2lev>0){
			dtx1501=new DTX1501(skill2lev);
			datas.add(dtx1501);
		}
		int skill3lev = data.skill3lev;
		if(skill3lev>0){
			dtx0501=new DTX0501(skill3lev);
			datas.add(dtx0501);
		}
		
		
		
		// Icons are only collected here, one per skill in list order; nothing here adds them to a
		// stage.
		icons = new ArrayList<Actor>();
		SkinFactory skinFactory = SkinFactory.getSkinFactory();
		for (final SkillData d : datas) {
			TextureRegion r1 = skinFactory.get(d.icon, TextureRegion.class);
			TextureRegion r2 = skinFactory.get("mask", TextureRegion.class);
			TextureRegion r3 = skinFactory.get("jnbg", TextureRegion.class);
			SkillIcon icon = new SkillIcon(r1, r2, r3, d);
			icons.add(icon);
			icon.addListener(new SingleClickListener() {
				public void onClicked(InputEvent event, float x, float y) {
					// A click only acts on a living, unpaused role in animation 0, so it does not
					// start over another action.
					if (!isPause()&&!death) {
						if (getAnimIndex() == 0) {
							if (d.use()) {
								currenteffect = d.createEffect(Role30.this, world);
								if (currenteffect != null) {
									playAction(5);
									lastfight = System.currentTimeMillis();
								}else {
									// With no effect to cast, the skill is reset and no action is
									// played.
									d.reset();
								}
							}
						} 
					}
				}
			});
		}
	}

	@Override
	protected void tick(float delta) {
		// datas is null until setRoleData has run, so calling this earlier throws a
		// NullPointerException.
		for(SkillData d : datas){
			d.tick(delta);
		}
	}
	
}
