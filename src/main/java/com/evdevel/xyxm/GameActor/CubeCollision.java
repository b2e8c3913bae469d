/*
 * Builds plain red rectangle actors for collision shapes. Each cube is an Image showing a width by
 * height region of one shared 512 by 512 red texture. Its collision hooks do nothing, and move
 * reports false.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CubeCollision extends Image implements CollisionObject{

	private static Texture sharedTexture;
	private static Application sharedTextureApp;

	public CubeCollision(float x, float y, int width, int height) {
		super(create(width, height));
		setPosition(x, y);
	}

	public static TextureRegion create(int width, int height) {
		// The texture is rebuilt whenever Gdx.app differs from the one it was made under, because
		// textures belong to an application's graphics context.
		if (sharedTexture == null || sharedTextureApp != Gdx.app) {
			Pixmap colorPixmap = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
			colorPixmap.setColor(Color.RED);
			colorPixmap.fill();
			sharedTexture = new Texture(colorPixmap);
			sharedTextureApp = Gdx.app;
			// The pixmap can be freed once it is uploaded into the Texture. The Texture is
			// shared by all cubes through the returned regions.
			colorPixmap.dispose();
		}
			return new TextureRegion(sharedTexture, 0, 0,width, height);
		}
	@Override
	public void hitTest() {
		
	}

	@Override
	public boolean move(float detal) {
		return false;
	}

}
