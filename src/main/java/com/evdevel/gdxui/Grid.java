/*
 * The grid lines are drawn with a ShapeRenderer, which briefly interrupts the sprite batch, and
 * nothing is drawn until both cell sizes are positive.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Draws the lines of ceilwidth x ceilheight cells over its area.
 */
public class Grid extends Actor {
	private float ceilwidth, ceilheight;
	/**
	 * Created on the first draw, disposed when the actor leaves its stage, and created again if it
	 * is drawn later.
	 */
	private ShapeRenderer renderer;

	public void setCeilwidth(float ceilwidth) {
		this.ceilwidth = ceilwidth;
	}

	public void setCeilheight(float ceilheight) {
		this.ceilheight = ceilheight;
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (ceilwidth <= 0 || ceilheight <= 0)
			return;
		if (renderer == null)
			renderer = new ShapeRenderer();
		// The batch has to end before the shape renderer begins, and begins again because the
		// caller expects it open.
		batch.end();
		// Takes the batch's matrices so the lines land in the same coordinates as the sprites.
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());
		renderer.begin(ShapeRenderer.ShapeType.Line);
		renderer.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		// For a width of 100 and ceilwidth 30, lines fall at offsets 0, 30, 60 and 90; the right
		// edge gets a line only when the width divides evenly.
		for (float i = 0; i <= w; i += ceilwidth)
			renderer.line(x + i, y, x + i, y + h);
		for (float j = 0; j <= h; j += ceilheight)
			renderer.line(x, y + j, x + w, y + j);
		renderer.end();
		batch.begin();
	}
}
