/*
 * Extends the scene2d TextButton with an optional centered image drawn over it, a click callback,
 * press colors, and size-change notifications to its parent. Instances come from plain text, a
 * skin style, an image, or a JSON object that supplies position, size and an id to register in a
 * map. The static make methods build a style from one atlas region. setWidth and setHeight ask an
 * ActorInterface parent to reSize, and setTouchable greys the button when it is disabled.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

import java.util.Map;

/**
 * gui定义的TextButton
 * 
 *
 */
public class TextButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton implements ActorInterface {
	/**
	 * An optional image centered on the button. It takes the button's color through setColor.
	 */
	private Image imageText;
	/**
	 * Records whether the cyan press color is currently applied during a drag, so each change is
	 * made only once.
	 */
	private boolean isClick;
	private OnClickListener onClickListener;

	public TextButton() {
		this("", "default");
	}

	public TextButton(TextureRegion up) {
		this(new Image(up), "default");
	}

	public TextButton(TextureRegion up, String style) {
		this(new Image(up), style);
	}

	public TextButton(Drawable up) {
		this(new Image(up), "default");
	}

	public TextButton(Drawable up, String style) {
		this(new Image(up), style);
	}

	public TextButton(Image up) {
		this(up, "default");
	}

	public TextButton(Image up, String style) {
		super("", Res.skin.res, style);
		if (up != null) {
			addActor(up);
			// The image ignores touches so they reach the button itself.
			up.setTouchable(Touchable.disabled);
			// Centers the image using the button's style size. A 100-wide button with a 60-wide
			// image puts it at x = 20.
			up.setPosition((super.getWidth() - up.getWidth()) / 2,
					(super.getHeight() - up.getHeight()) / 2);
		}
		this.imageText = up;

	}
	/**
	 * Attached only by setOnClickListener. Colors are written into the style object returned by
	 * getStyle, so every button using that same style object shows them.
	 */
	private ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// onClickListener is assigned before this listener is added in setOnClickListener.
			onClickListener.onClick(TextButton.this);
		};

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			getStyle().fontColor = Color.CYAN;
			return super.touchDown(event, x, y, pointer, button);
		}

		public void touchDragged(InputEvent event, float x, float y,
				int pointer) {
			// While dragging, the color follows isPressed, which is true while the pointer stays
			// over the button. It turns cyan when the pointer moves back over the button and
			// resets when it moves off.
			if (isPressed() && !isClick) {
				getStyle().fontColor = Color.CYAN;
				isClick = true;
			}
			if (!isPressed() && isClick) {
				getStyle().fontColor = new Color(255, 255, 255, 255);
				isClick = false;
			}
			super.touchDragged(event, x, y, pointer);
		};

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Resets the font color on release before the superclass decides whether the release
			// counts as a click.
			getStyle().fontColor = new Color(255, 255, 255, 255);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	public TextButton(SkinFactory skin, JSONObject obj,
			Map<String, Actor> idMap) {
		// The text and style name come from the JSON object through ActorBuilder.
		super(ActorBuilder.getText(obj), skin.getStyle(
				ActorBuilder.getStyle(obj), TextButtonStyle.class));
		// Each key is optional, and a missing key keeps the size or position from the style. Any
		// exception is printed and construction continues with the values set so far.
		try {
			if (obj.has("x"))
				this.setX((float) obj.getDouble("x"));
			if (obj.has("y"))
				this.setY((float) obj.getDouble("y"));
			if (obj.has("width"))
				this.setWidth((float) obj.getDouble("width"));
			if (obj.has("height"))
				this.setHeight((float) obj.getDouble("height"));
			if (obj.has("id"))
				idMap.put(obj.getString("id"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextButton(String text) {
		super(text, Res.skin.res);
	}

	public TextButton(String text, Skin skin) {
		super(text, skin);
	}

	public TextButton(String text, Skin skin, String style) {
		super(text, skin, style);
	}

	public TextButton(String text, TextButtonStyle style) {
		super(text, style);
	}

	public TextButton(String text, TextButtonStyle style, boolean fdz) {
		super(text, style);
		// fdz adds 12 pixels of bottom padding and 7 pixels of left padding.
		if (fdz)
			padBottom(12).padLeft(7);

	}

	public TextButton(String text, String style) {
		super(text, Res.skin.res, style);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion texture) {
		return make(text, texture, null, false);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion texture,
			BitmapFont font) {
		return make(text, texture, font, false);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion up, BitmapFont font,
			boolean fdz) {
		if (font == null)
			font = Res.skin.res.getFont("default-font");
		Sprite sp = new Sprite(up);
		sp.setColor(Color.CYAN);
		Drawable upDrawable = new TextureRegionDrawable(up);
		Drawable downDrawable = new SpriteDrawable(sp);
		Drawable checkedDrawable = new TextureRegionDrawable(up);
		// The up and checked states use the plain region, and the down state uses a cyan-tinted
		// copy. A null font falls back to the skin's "default-font".
		TextButtonStyle bs = new TextButtonStyle(upDrawable, downDrawable, checkedDrawable, font);
		bs.font = font;
		return new TextButton(text, bs, fdz);
	}

	public static TextButton make(String text, TextureAtlas.AtlasRegion texture, boolean fdz) {
		return make(text, texture, null, fdz);
	}

	@Override
	public void reSize() {
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// The image is tinted with the button, so the gray set by setTouchable applies to it too.
		if (imageText != null)
			imageText.setColor(color);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		Group group = this.getParent();
		// Lets a container that lays out its children react to the new size.
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}

	public void setImageText(TextureRegion imageText) {
		// 如果已经设置了同一个，则不再执行了
		if (this.imageText != null) {
			Drawable draw = this.imageText.getDrawable();
			if (draw != null) {
				if (draw instanceof TextureRegionDrawable) {
					if (((TextureRegionDrawable) draw).getRegion() == imageText)
						return;
				}
			}
		}

		// A null region removes the image.
		if (imageText == null)
			setImageText((Drawable) null);
		else
			setImageText(new TextureRegionDrawable(imageText));
	}

	public void setImageText(Drawable imageText) {

		// A null drawable removes the image and clears the field. A non-null one creates the image
		// on first use or swaps its drawable, then re-applies the color and re-centers it.
		if (imageText == null) {
			if (this.imageText != null) {
				this.imageText.remove();
				this.imageText = null;
			}
		} else {
			if (this.imageText == null) {
				this.imageText = new Image(imageText);
				addActor(this.imageText);
				this.imageText.setTouchable(Touchable.disabled);
			} else
				this.imageText.setDrawable(imageText);
			// A newly created image takes the button's current tint, for example gray when the
			// button is disabled.
			this.imageText.setColor(this.getColor());
			this.imageText.setPosition(
					(super.getWidth() - this.imageText.getWidth()) / 2,
					(super.getHeight() - this.imageText.getHeight()) / 2);
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Calling this again replaces the callback only, because scene2d's addListener does not
		// add a listener that is already attached.
		super.addListener(clickListener);
	}

	public void setTouchable(Touchable touchable) {

		// The color changes only on a transition: enabled to disabled sets gray, and disabled to
		// enabled sets white. Other changes leave the color as it is.
		if (getTouchable() == Touchable.disabled) {
			if (touchable == Touchable.enabled)
				this.setColor(Color.WHITE);
		} else {
			if (touchable == Touchable.disabled)
				this.setColor(Color.GRAY);
		}
		super.setTouchable(touchable);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		Group group = this.getParent();
		if (group != null && group instanceof ActorInterface)
			((ActorInterface) group).reSize();
	}
}
