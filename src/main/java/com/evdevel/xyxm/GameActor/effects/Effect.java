/*
 * The base visual effect: an ArcticAction animation built from a name plus textures or regions.
 * The single-name constructor loads "effect/<name>.arc" with the skin region of that same name.
 */
package com.evdevel.xyxm.GameActor.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;

public class Effect  extends ArcticAction {


	public Effect(String name) {
		
		this( "effect/" + name + ".arc" ,name);
		// Only this constructor turns off touch input; the other constructors keep the default.
		setTouchable(Touchable.disabled);
	}
	
	public Effect(String name,String regionname) {
		super( name,SkinFactory.getSkinFactory().get(regionname, TextureRegion.class));
	}
	
	public Effect(String name, Texture... textures) {
		super(name, textures);
	}

	public Effect(String name, TextureRegion... regions) {
		super(name, regions);
	}
	
	public Effect(Anim[] anims, TextureRegion... regions) {
		super(anims,regions);
	}
}
