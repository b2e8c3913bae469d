/*
 * An expanding ring attack. It is centred on the source at double scale and plays once. From frame
 * 3 of each looping pass on, it hits every listed target inside a growing ellipse, each target
 * only once. When it ends, it is removed and calls playSkillEnd.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.evdevel.xyxm.Entitys.SkillData;
import com.evdevel.xyxm.GameActor.Role;

import java.util.ArrayList;
import java.util.List;

public class TX0301 extends SkillEffect {
	/* 初始X、Y半径 */
	public static final float mA = 100, mB = 50;
	/* X和Y半径 */
	private float radiusX = mA, radiusY = mB;
	private List<Role> roles;

	public TX0301(Role src,Role[] des,SkillData skill) {
		super("TX0301", skill,src,des);
		setPosition(src.getX(), src.getY());
		setScale(2.0f);
		setLoopCount(1);
		roles = new ArrayList<Role>();
		for(int i =0,len = des.length;i<len;i++)
			roles.add(des[i]);
	}
	@Override
	public float getOderY() {
		return 539;
	}

	@Override
	protected void onActEnd(int name, float delta) {
		remove();
		src.world.playSkillEnd();
	}
	

	@Override
	protected void onUpdate(float dt, int name, int index, int frames,
			boolean loop) {
		super.onUpdate(dt, name, index, frames, loop);
		if (index < 3 || !loop)
			return;
		if (index == 3) {
			// Sets the speed to 80 when frame 3 is reached.
			setSpeed(80);
		}

		// Iterates backward, so removing a struck role does not skip the next one.
		for (int i = roles.size() - 1; i > -1; i--) {
			Role role = roles.get(i);
			// 获取距对象距离
			float distance = role.dis(getX(), getY(), radiusX, radiusY);
			//超出范围 ，跳过攻击 继续寻找
			if (distance > 1)
				continue;
			//移除 攻击角色
			roles.remove(role);
			//攻击
			src.hit(data.gongjili, data.shanghai, role);
			//播放敌方受击动画
			role.playAction(3);
			
		}
		// Each update adds 50 to radiusX and scales radiusY by the same ratio, which keeps the 2:1
		// shape. For example, 100x50 becomes 150x75, then 200x100.
		radiusX += 50;
		radiusY *= (radiusX / (radiusX - 50));
	}
}
