/*
 * Checks that ResManager reports completion once, only after its ProgressBar has animated all the
 * way to 100, and that render then answers false.
 */
package com.evdevel.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdxui.ProgressBar;

import org.junit.Test;

public class ResManagerTest {
	private int completed;

	@Test
	public void loadingCompletesOnceWhenTheBarReaches100() {
		ResManager manager = new ResManager();
		manager.setListener(new ResManager.ResLoadListener() {
			@Override
			public void onComplete() {
				completed++;
			}
		});
		ProgressBar bar = new ProgressBar(new TextureRegion());
		manager.setLoadingStage(null, bar);

		bar.processTo(60);
		for (int i = 0; i < 10; i++)
			bar.act(0.2f);
		// At 60 no completion comes, however long the bar acts.
		assertEquals(0, completed);

		bar.processTo(100);
		// A single 0.3 s step does not reach 100; after three steps the listener has fired exactly
		// once.
		bar.act(0.3f);
		assertEquals(0, completed);
		bar.act(0.3f);
		bar.act(0.3f);
		assertEquals(1, completed);
		assertFalse(manager.render(0.1f));
	}
}
