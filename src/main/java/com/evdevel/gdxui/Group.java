package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * A group with a background stretched over it, and the row/column layout that HorizontalGroup and
 * VerticalGroup turn on. When its size changes it tells a parent that is an ActorInterface.
 */
public class Group extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	/** Offset added to every laid-out child, e.g. offx 10, offy -10 with top-left gravity. */
	public float offx, offy;
	/** The share of its width this group takes in a parent's layout, e.g. 0.7 beside setScale(0.7f). */
	public float sx = 1;
	private Drawable background;
	private Object tag;

	static final int NONE = 0, HORIZONTAL = 1, VERTICAL = 2;
	int orientation = NONE;
	/** libGDX Align flags; anything without left/right (top/bottom) is centred on that axis. */
	int gravity = Align.center;
	/** Space between neighbouring children. */
	float margin;
	/** At most this many children are shown and laid out; 0 means all. */
	int maxVisible;
	/** Size taken from the children on both axes, whatever size is set. */
	boolean wrapcontent;
	/** Children laid out in order; actors added past the layout are not among them. */
	final Array<Actor> items = new Array<Actor>();
	// An axis whose size the caller never set is also taken from the children.
	private boolean fitWidth = true, fitHeight = true, arranging;
	private float fittedWidth, fittedHeight;

	public Group() {
	}

	/** Starts at the background's minimum size. */
	public Group(Drawable background) {
		this.background = background;
		if (background != null)
			fit(background.getMinWidth(), background.getMinHeight());
	}

	public void setBackground(Drawable background) {
		this.background = background;
		arrange();
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/** For HorizontalGroup and VerticalGroup: where the children sit, as libGDX Align flags. */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		arrange();
	}

	public void setMargin(float margin) {
		this.margin = margin;
		arrange();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if (isTransform()) {
			applyTransform(batch, computeTransform());
			background.draw(batch, 0, 0, getWidth(), getHeight());
			drawChildren(batch, parentAlpha);
			resetTransform(batch);
		} else {
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		if (orientation != NONE) {
			items.add(actor);
			arrange();
		}
	}

	/** Adds the actor where the caller places it, outside the layout. */
	void addUnarranged(Actor actor) {
		super.addActor(actor);
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean removed = super.removeActor(actor);
		if (items.removeValue(actor, true))
			arrange();
		return removed;
	}

	@Override
	public void clearChildren() {
		super.clearChildren();
		items.clear();
		arrange();
	}

	@Override
	public void reSize() {
		arrange();
	}

	@Override
	protected void sizeChanged() {
		if (!arranging) {
			if (getWidth() != fittedWidth)
				fitWidth = false;
			if (getHeight() != fittedHeight)
				fitHeight = false;
		}
		arrange();
		if (getParent() instanceof ActorInterface)
			((ActorInterface) getParent()).reSize();
	}

	private void fit(float width, float height) {
		boolean was = arranging;
		arranging = true;
		fittedWidth = width;
		fittedHeight = height;
		setSize(width, height);
		arranging = was;
	}

	private static float width(Actor actor) {
		return actor.getWidth() * (actor instanceof Group ? ((Group) actor).sx : 1);
	}

	/**
	 * Lays the children in a row (left to right) or a column (first on top), margin apart, the
	 * block placed by gravity and each child shifted by offx/offy.
	 */
	void arrange() {
		if (orientation == NONE || arranging)
			return;
		arranging = true;
		boolean vertical = orientation == VERTICAL;
		int count = maxVisible > 0 ? Math.min(maxVisible, items.size) : items.size;
		float length = 0, breadth = 0;
		for (int i = 0; i < items.size; i++) {
			Actor a = items.get(i);
			if (maxVisible > 0)
				a.setVisible(i < count);
			if (i >= count)
				continue;
			length += (vertical ? a.getHeight() : width(a)) + (i > 0 ? margin : 0);
			breadth = Math.max(breadth, vertical ? width(a) : a.getHeight());
		}
		float minWidth = background == null ? 0 : background.getMinWidth();
		float minHeight = background == null ? 0 : background.getMinHeight();
		float width = Math.max(minWidth, vertical ? breadth : length);
		float height = Math.max(minHeight, vertical ? length : breadth);
		fit(wrapcontent || fitWidth ? width : getWidth(), wrapcontent || fitHeight ? height : getHeight());
		width = getWidth();
		height = getHeight();
		boolean left = (gravity & Align.left) != 0, right = (gravity & Align.right) != 0;
		boolean top = (gravity & Align.top) != 0, bottom = (gravity & Align.bottom) != 0;
		float pos = vertical ? (top ? height : bottom ? length : (height + length) / 2)
				: (left ? 0 : right ? width - length : (width - length) / 2);
		for (int i = 0; i < count; i++) {
			Actor a = items.get(i);
			float w = width(a), h = a.getHeight();
			if (vertical) {
				pos -= h;
				a.setPosition((left ? 0 : right ? width - w : (width - w) / 2) + offx, pos + offy);
				pos -= margin;
			} else {
				a.setPosition(pos + offx, (bottom ? 0 : top ? height - h : (height - h) / 2) + offy);
				pos += w + margin;
			}
		}
		arranging = false;
	}
}
