/*
 * Lays out its children in one clipped horizontal row and pages through them one slot at a time.
 * setNum sizes the group from its first num children and sets the clip rectangle and page count,
 * so it must run after the children are added; until then the clip area is empty. left and right
 * animate every child by one slot and keep page between 0 and pageCount.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * 自动重算宽/高的布局
 * 
 *
 */
public class ScrollGroup extends Group {
	public int margin = 50;

	private float maxHeight, areaWidth;

	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();

	int page = 0;
	int pageCount = 0;

	@Override
	public boolean addListener(EventListener listener) {
		return super.addListener(listener);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		batch.flush();
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Points outside the group's own size hit nothing, so children scrolled past the clip edge
		// can't be touched.
		if (x < 0 || x >= getWidth())
			return null;
		if (y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}

	/** 默认横向对齐 */
	public void layout() {
		// The row starts half a margin in, and each child follows the last one's width plus
		// margin: margin 50 and widths of 100 put x at 25, 175 and 325.
		areaWidth = margin / 2;
		for (Actor actor : getChildren()) {
			if (actor.getHeight() > maxHeight) {
				maxHeight = actor.getHeight();
			}
			actor.setX(areaWidth);
			areaWidth += actor.getWidth() + margin;
		}
		areaWidth = getWidth();
		// maxHeight is never reset, so the height is the tallest child seen by any call so far.
		setHeight(maxHeight);

	}

	public void left() {
		if (page >= 1) {

			page--;
			for (Actor actor : getChildren()) {
				// Each child moves by its own width plus margin over one second, so equal widths
				// shift the row exactly one slot.
				actor.addAction(Actions.moveBy(actor.getWidth() + margin, 0, 1,
						Interpolation.circle));
			}
		}
	}

	public void right() {
		if (page < pageCount) {

			page++;
			for (Actor actor : getChildren()) {
				actor.addAction(Actions.moveBy(-actor.getWidth() - margin, 0,
						1, Interpolation.circle));
			}
		}
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * 默认num个可见
	 */
	public void setNum(int num) {
		float width = 0;
		float height = 0;
		for (int i = 0; i < num; i++) {
			// Needs at least num children, since get(i) fails past the end.
			width += getChildren().get(i).getWidth() + margin;
			height = Math.max(height, getChildren().get(i).getHeight());

		}

		setSize(width, height);
		widgetAreaBounds.set(0, 0, getWidth(), getHeight());
		// Five children with num 3 give two pages to the right.
		pageCount = getChildren().size - num;
	}

}
