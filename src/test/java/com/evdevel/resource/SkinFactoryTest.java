/*
 * Checks the shared SkinFactory singleton. Two skins are registered under file names, and the test
 * checks that lookups of a style, a region and a drawable search both skins. A lookup with the
 * wrong type or an unknown name gives null, and removing a skin withdraws its entries. tearDown
 * removes both names because the singleton outlives the test.
 */
package com.evdevel.resource;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.After;
import org.junit.Test;

public class SkinFactoryTest {
	private final SkinFactory factory = SkinFactory.getSkinFactory();

	@After
	public void tearDown() {
		factory.removeSkin("a.json");
		factory.removeSkin("b.atlas");
	}

	@Test
	public void lookupsByNameSearchEveryRegisteredSkin() {
		Skin a = new Skin(), b = new Skin();
		LabelStyle num = new LabelStyle();
		TextureRegion p010 = new TextureRegion();
		a.add("num", num);
		b.add("p010", p010);
		factory.registSkin("a.json", a);
		factory.registSkin("b.atlas", b);

		assertSame(num, factory.getStyle("num", LabelStyle.class));
		assertSame(p010, factory.get("p010", TextureRegion.class));
		assertSame(p010, ((TextureRegionDrawable) factory.getDrawable("p010")).getRegion());
		// p010 exists only as a TextureRegion, so asking for it as a LabelStyle yields null.
		assertNull(factory.getStyle("p010", LabelStyle.class));
		assertNull(factory.getDrawable("missing"));

		factory.removeSkin("b.atlas");
		assertNull(factory.getDrawable("p010"));
		assertNull(factory.get("p010", TextureRegion.class));
	}
}
