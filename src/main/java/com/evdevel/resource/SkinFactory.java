package com.evdevel.resource;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 皮肤工厂: the skins (and atlases wrapped as skins) registered under their file names. A lookup by
 * name searches all of them, in the order they were registered, and gives null when none has it.
 */
public class SkinFactory {
	private static SkinFactory factory;
	private final Map<String, Skin> skins = new LinkedHashMap<String, Skin>();

	public static SkinFactory getSkinFactory() {
		if (factory == null)
			factory = new SkinFactory();
		return factory;
	}

	public void registSkin(String key, Skin skin) {
		skins.put(key, skin);
	}

	public void removeSkin(String key) {
		skins.remove(key);
	}

	public Skin getSkin(String key) {
		return skins.get(key);
	}

	/** A drawable, or an atlas region or nine-patch wrapped as one. */
	public Drawable getDrawable(String name) {
		for (Skin skin : skins.values()) {
			if (skin.has(name, Drawable.class) || skin.has(name, TextureRegion.class)
					|| skin.has(name, NinePatch.class))
				return skin.getDrawable(name);
		}
		return null;
	}

	public <T> T get(String name, Class<T> type) {
		for (Skin skin : skins.values()) {
			if (skin.has(name, type))
				return skin.get(name, type);
		}
		return null;
	}

	public <T> T getStyle(String name, Class<T> type) {
		return get(name, type);
	}
}
