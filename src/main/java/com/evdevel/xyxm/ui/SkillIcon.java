/*
 * Draws a skill icon, then a cooldown mask over it, then the background frame on top, all at 1.3
 * times the region size and centred in the frame. Each frame it also advances the skill's data,
 * whose getPerent value sets how much of the mask is drawn.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.xyxm.Entitys.SkillData;

public class SkillIcon extends Actor {
	private float scale = 1.3f;
	private SkillData data;
	private TextureRegion icon, mask, bg;
	private float offx1, offy1,offx2, offy2;

	public SkillIcon(TextureRegion icon, TextureRegion mask, TextureRegion bg,
			SkillData data) {
		super();
		this.data = data;
		this.icon = icon; this.mask = mask; this.bg = bg;
		// The offsets centre the icon and mask in the frame: a frame 80 wide and an icon 60 wide
		// give (80 - 60) / 2 * 1.3 = 13.
		this.offx1 = (bg.getRegionWidth() - icon.getRegionWidth()) / 2f * scale;
		this.offy1 = (bg.getRegionHeight() - icon.getRegionHeight()) / 2f * scale;
		this.offx2 = (bg.getRegionWidth() - mask.getRegionWidth()) / 2f * scale;
		this.offy2 = (bg.getRegionHeight() - mask.getRegionHeight()) / 2f * scale;
		
		this.setSize(bg.getRegionWidth() * scale, bg.getRegionHeight() * scale);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		data.tick(delta);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(isVisible()){
			batch.setColor(getColor());
			
			batch.draw(icon, getX() + offx1, getY() + offy1, getOriginX(), getOriginY(),
					icon.getRegionWidth()*scale, icon.getRegionHeight()*scale, getScaleX(), getScaleY(),
					getRotation());
			
			float cd = data.getPerent();
			// The mask's height follows getPerent: 0.5 with a mask 40 high draws 20 rows of it, 26
			// pixels tall after scaling.
			float maskHeight = mask.getRegionHeight() * cd;
			
			Texture maskTexture = mask.getTexture();
			batch.draw(maskTexture, getX() + offx2, getY() + offy2, getOriginX(), getOriginY(),
					mask.getRegionWidth()*scale, maskHeight*scale, getScaleX(), getScaleY(),
					getRotation(),mask.getRegionX(), mask.getRegionY(), mask.getRegionWidth(),(int)maskHeight,
					false, false);
			
			// The frame is drawn last so that it lies over the icon and the mask.
			batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(),
					bg.getRegionWidth()*scale, bg.getRegionHeight()*scale, getScaleX(), getScaleY(),
					getRotation());
		}
			
	}
}
