/*
 * A spinning image that ignores touch: act rotates it about its centre in steps of 12 degrees.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.Group;
import com.evdevel.resource.SkinFactory;

public class IconEffect extends Group {
	private float t;
	private float r = 0;
	
	public IconEffect() {
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("tx275"));
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		setOrigin(getWidth()/2, getHeight()/2);
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		t += delta;
		// One step per act call once more than 0.01 s has built up, so the speed follows the frame
		// rate: 60 fps gives 720 degrees per second.
		if(t >0.01f){
			t = 0;
			r+= 12;
			setRotation(r);
			// The counter wraps to 0 only after 360 has been applied.
			if(r>=360){
				r = 0;
			}
		}
	}
}
