package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CubeCollision extends Image implements CollisionObject{

	public CubeCollision(float x, float y, int width, int height) {
		super(create(width, height));
		setPosition(x, y);
	}

	public static TextureRegion create(int width, int height) {
		// The pixmap is always 512x512, so width and height above 512 are not filled.
		Pixmap colorPixmap = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
			colorPixmap.setColor(Color.RED);
			colorPixmap.fillRectangle(0,0, width, height);
			Texture texture = new Texture(colorPixmap);
			// The pixmap can be freed once it is uploaded into the Texture. The Texture stays
			// alive through the returned region.
			colorPixmap.dispose();
			return new TextureRegion(texture, 0, 0,width, height);
		}
	@Override
	public void hitTest() {
		
	}

	@Override
	public boolean move(float detal) {
		return false;
	}

}
