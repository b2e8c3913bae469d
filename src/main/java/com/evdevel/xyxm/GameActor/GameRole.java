/*
 * Animated role whose animation comes from war/<path>.arc, drawn with the skin region named path.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;

public class GameRole extends ArcticAction {
	/**
	 * 行为约定：0: 站立动作 1：移动 2：攻击 3：受伤 4：死亡 5：技能
	 */
	public GameRole(String path) {
		super("war/" + path + ".arc", SkinFactory.getSkinFactory().get(path,
				TextureRegion.class));
	}

}
