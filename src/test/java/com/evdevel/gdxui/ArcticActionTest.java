/*
 * Tests ArcticAction, which parses a text table into animations of frames and steps through them
 * by elapsed time. The frame time defaults to 100 ms and a frame's fifth value multiplies it.
 * Probe records the onUpdate changes, onActEnd and tick hooks. A callback can count loops or stop
 * the action.
 */
package com.evdevel.gdxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ArcticActionTest {
	/**
	 * Comment and blank lines are skipped. Each other line is one animation of space-separated
	 * frames: animation 0 has 2 frames and its second is held twice, animation 1 has 3 frames.
	 */
	private static final String ARC = "# stand, then hit\n\n0,0,40,60 40,0,40,60,2\n"
			+ "0,60,30,50 30,60,30,50 60,60,30,50,1,1\n";

	/** Records onActEnd and the frameChanged flags of onUpdate. */
	static class Probe extends ArcticAction {
		final List<String> log = new ArrayList<String>();
		/**
		 * Counts tick calls, one per act.
		 */
		int ticks;

		Probe() {
			super(parse(ARC), new TextureRegion(), new TextureRegion());
		}

		@Override
		protected void onUpdate(float delta, int anim, int frame, int count, boolean changed) {
			if (changed)
				log.add("frame " + frame + "/" + count);
		}

		@Override
		protected void onActEnd(int anim, float delta) {
			log.add("end " + anim);
		}

		@Override
		protected void tick(float delta) {
			ticks++;
		}
	}

	@Test
	public void parsesAnimationsAndSizesToTheFirstFrame() {
		ArcticAction.Anim[] anims = ArcticAction.parse(ARC);
		assertEquals(2, anims.length);
		assertEquals(2, anims[0].frames.length);
		// A missing sixth value is filled in as 0.
		assertEquals("[40, 0, 40, 60, 2, 0]", java.util.Arrays.toString(anims[0].frames[1]));
		assertEquals("[60, 60, 30, 50, 1, 1]", java.util.Arrays.toString(anims[1].frames[2]));
		Probe p = new Probe();
		// The action takes its size from the first frame of animation 0: 40 by 60.
		assertEquals(40, p.getWidth(), 0);
		assertEquals(60, p.getHeight(), 0);
	}

	@Test
	public void framesAdvanceByHoldTimesDelayAndLoop() {
		Probe p = new Probe();
		final List<Integer> loops = new ArrayList<Integer>();
		p.setCallback(new ArcticAction.ActionCallback() {
			public boolean onActionEnd(ArcticAction action, int loop) {
				loops.add(loop);
				return false;
			}
		});
		// 90 ms is under frame 0's 100 ms, so the frame stays at 0.
		p.act(0.09f);
		assertEquals(0, p.frameIndex);
		p.act(0.02f); // 110 ms: frame 1, held 2 x 100 ms
		assertEquals(1, p.frameIndex);
		p.act(0.18f); // 290 ms
		assertEquals(1, p.frameIndex);
		assertFalse(p.isActionEnd());
		p.act(0.02f); // 310 ms: the end, back to frame 0
		assertEquals(0, p.frameIndex);
		assertTrue(p.isActionEnd());
		p.setSpeed(50);
		p.act(0.06f); // 10 ms left over + 60 ms at 50 ms a frame
		assertEquals(1, p.frameIndex);
		p.act(0.1f);
		// The wrap back to frame 0 is not reported as a change. Each pass logs only frame 1 and
		// then its end.
		assertEquals("[frame 1/2, end 0, frame 1/2, end 0]", p.log.toString());
		// The callback receives the loop count: 1, then 2 at 170 ms, past 50 + 100.
		assertEquals("[1, 2]", loops.toString());
		// Six act calls give six ticks.
		assertEquals(6, p.ticks);
	}

	@Test
	public void loopCountHoldsTheLastFrameAndCallbackCanStop() {
		Probe p = new Probe();
		// Animation 1 has three frames of one hold each, so one pass takes 300 ms.
		p.playAction(1);
		p.setLoopCount(2);
		for (int i = 0; i < 10; i++)
			p.act(0.1f);
		// Two passes take 600 ms. After the second end the last frame, index 2, stays put and
		// nothing more is logged.
		assertEquals(2, p.frameIndex);
		assertEquals("[frame 1/3, frame 2/3, end 1, frame 1/3, frame 2/3, end 1]", p.log.toString());

		Probe q = new Probe();
		q.setCallback(new ArcticAction.ActionCallback() {
			public boolean onActionEnd(ArcticAction action, int loop) {
				return true;
			}
		});
		for (int i = 0; i < 10; i++)
			q.act(0.1f);
		// A callback that returns true stops the action after its first end. It rests on frame 0,
		// not on the last frame as a loop count leaves it.
		assertEquals(0, q.frameIndex);
		assertEquals("[frame 1/2, end 0]", q.log.toString());
		// playAction starts it again, and 100 ms reaches frame 1.
		q.playAction(0);
		q.act(0.1f);
		assertEquals(1, q.frameIndex);
	}
}
