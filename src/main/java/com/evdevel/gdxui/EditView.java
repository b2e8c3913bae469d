/*
 * The field holds its text and editing limits, which the keyboard reads through Editable, and
 * commit stores the edited value back by only replacing the text. Focus means the stage's keyboard
 * focus: the click listener and next set it, and draw reads it to pick the background. Each
 * neighbour lookup walks the whole actor tree from its root, collects the visible fields and sorts
 * them by stage position. Fields that are hidden, or that sit in hidden groups, are never reached.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.utils.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 输入框: a text field edited through the platform keyboard. A click opens the keyboard on it; the
 * keyboard's next key moves to the field below it on screen (then to the right).
 */
public class EditView extends Actor implements Editable {
	private static final float PAD = 8;
	private final EditViewStyle style;
	private final KeyBoardInterface keyBoard;
	/**
	 * text is never null, because setText turns null into ""; hint may stay null.
	 */
	private String text = "", hint;
	/**
	 * Only reported to the keyboard through getMaxLength; setText and commit store text of any
	 * length.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private boolean passwordMode;
	/**
	 * Both start from the style but can be replaced for this field alone without touching the
	 * shared style.
	 */
	private Drawable background, focusBackground;
	private Color fontColor;

	public EditView(String text, Skin skin, KeyBoardInterface keyBoard) {
		this(text, skin.get(EditViewStyle.class), keyBoard);
	}

	public EditView(String text, EditViewStyle style, KeyBoardInterface keyBoard) {
		this.style = style;
		this.keyBoard = keyBoard;
		background = style.background;
		focusBackground = style.focusedBackground;
		fontColor = style.fontColor == null ? Color.WHITE : style.fontColor;
		setText(text);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				focus();
				// With no keyboard, a click only takes the focus.
				if (EditView.this.keyBoard != null)
					EditView.this.keyBoard.show(EditView.this);
			}
		});
	}

	private void focus() {
		// A field that is not on a stage cannot take focus, so draw keeps its normal background.
		if (getStage() != null)
			getStage().setKeyboardFocus(this);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setFocusBackground(Drawable focusBackground) {
		this.focusBackground = focusBackground;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

	@Override
	public String getValue() {
		return text;
	}

	@Override
	public boolean isPassWord() {
		return passwordMode;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public String getHint() {
		return hint;
	}

	@Override
	public void commit(String value) {
		setText(value);
	}

	@Override
	public boolean hasNext(boolean up) {
		// Builds and sorts the full list of fields on each call, just as next does.
		return neighbour(up) != null;
	}

	@Override
	public Editable next(boolean up) {
		EditView next = neighbour(up);
		// Null when this field is the first or last in that direction; the focus then stays where
		// it was.
		if (next != null)
			next.focus();
		return next;
	}

	/** The visible field after this one (before it when up) in screen order, top to bottom. */
	private EditView neighbour(boolean up) {
		// Climbs to the topmost actor so that fields in other groups of the same tree are found
		// too.
		Actor root = this;
		while (root.getParent() != null)
			root = root.getParent();
		List<EditView> views = new ArrayList<EditView>();
		collect(root, views);
		Collections.sort(views, new Comparator<EditView>() {
			@Override
			public int compare(EditView a, EditView b) {
				Vector2 pa = Position.localToStageCoordinates(a), pb = Position.localToStageCoordinates(b);
				// A higher stage y comes first, so fields run top to bottom; equal y runs left to
				// right. For example, a field at y 300 precedes one at y 200, and at y 300 a field
				// at x 10 precedes one at x 50.
				return pa.y != pb.y ? Float.compare(pb.y, pa.y) : Float.compare(pa.x, pb.x);
			}
		});
		// If this field is itself hidden, indexOf gives -1: going down then yields index 0, the
		// first visible field, and going up yields -2, which is null.
		int i = views.indexOf(this) + (up ? -1 : 1);
		return i >= 0 && i < views.size() ? views.get(i) : null;
	}

	private static void collect(Actor actor, List<EditView> views) {
		// An invisible actor cuts off its whole subtree.
		if (!actor.isVisible())
			return;
		if (actor instanceof EditView)
			views.add((EditView) actor);
		// Tests the libGDX Group, so plain libGDX groups are searched as well as this package's.
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren())
				collect(child, views);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		boolean focused = getStage() != null && getStage().getKeyboardFocus() == this;
		// Without a focus drawable, the normal background is drawn even while focused.
		Drawable bg = focused && focusBackground != null ? focusBackground : background;
		if (bg != null)
			bg.draw(batch, getX(), getY(), getWidth(), getHeight());
		BitmapFont font = style.font;
		// Without a font, only the background is drawn.
		if (font == null)
			return;
		// The hint shows in half-transparent font colour while the field is empty.
		String shown = text.length() > 0 ? text : hint == null ? "" : hint;
		// The mask applies only to real text, so the hint stays readable; the regex dot skips line
		// breaks, so those survive unmasked.
		if (passwordMode && text.length() > 0)
			shown = shown.replaceAll(".", "*");
		// With font, actor and parent alpha all at 1, an empty field draws its hint at alpha 0.5.
		float alpha = fontColor.a * c.a * parentAlpha * (text.length() > 0 ? 1 : 0.5f);
		font.setColor(fontColor.r, fontColor.g, fontColor.b, alpha);
		// Text wraps inside PAD on each side; a width of 100 gives a wrap width of 84.
		float wrap = getWidth() - PAD * 2;
		float height = font.getWrappedBounds(shown, wrap).height;
		// drawWrapped takes the top of the text, so this centres the text vertically: a height of
		// 40 with text 20 high spans y+10 to y+30.
		font.drawWrapped(batch, shown, getX() + PAD, getY() + (getHeight() + height) / 2, wrap);
	}

	/** font and fontColor for the text, background, and focusedBackground while being edited. */
	public static class EditViewStyle {
		public BitmapFont font;
		public Color fontColor;
		public Drawable background, focusedBackground;
	}
}
