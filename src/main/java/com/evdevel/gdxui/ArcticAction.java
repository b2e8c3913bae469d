package com.evdevel.gdxui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.interfaces.Orderable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Animated sprite; its position is the bottom centre of the figure.
 * .arc text: one line per animation (its index is the line's order; blank and '#' lines are
 * skipped), frames separated by spaces, each "x,y,w,h[,n[,r]]": a rectangle of region r (default
 * 0, y down from the region's top) shown for n (default 1) times delay ms.
 */
public class ArcticAction extends Group implements Orderable {
	private static final Map<String, Anim[]> arcs = new HashMap<String, Anim[]>();

	public static class Anim {
		final int[][] frames;

		Anim(int[][] frames) {
			this.frames = frames;
		}
	}

	public interface ActionCallback {
		/** Called at each end of the animation with the number of ends so far; true stops it. */
		boolean onActionEnd(ArcticAction action, int loop);
	}

	/** 每帧毫秒数 */
	public int delay = 100;
	protected int frameIndex;
	protected float drawScale = 1;
	private Anim[] anims = new Anim[0];
	private TextureRegion[] regions;
	private int animIndex, loop, loopCount;
	private float time;
	private boolean stop;
	private ActionCallback callback;

	public ArcticAction() {
	}

	public ArcticAction(String arcFile, TextureRegion... regions) {
		this(load(arcFile), regions);
	}

	public ArcticAction(String arcFile, Texture... textures) {
		this(load(arcFile), regions(textures));
	}

	public ArcticAction(Anim[] anims, TextureRegion... regions) {
		this.anims = anims;
		this.regions = regions;
		reSize();
	}

	private static synchronized Anim[] load(String arcFile) {
		Anim[] anims = arcs.get(arcFile);
		if (anims == null) {
			anims = parse(Gdx.files.internal(arcFile).readString("UTF-8"));
			arcs.put(arcFile, anims);
		}
		return anims;
	}

	public static Anim[] parse(String text) {
		List<Anim> anims = new ArrayList<Anim>();
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			String[] fs = line.split("\\s+");
			int[][] frames = new int[fs.length][];
			for (int i = 0; i < fs.length; i++) {
				String[] v = fs[i].split(",");
				frames[i] = new int[] { 0, 0, 0, 0, 1, 0 };
				for (int j = 0; j < v.length; j++)
					frames[i][j] = Integer.parseInt(v[j].trim());
			}
			anims.add(new Anim(frames));
		}
		return anims.toArray(new Anim[anims.size()]);
	}

	private static TextureRegion[] regions(Texture... textures) {
		TextureRegion[] regions = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; i++)
			regions[i] = new TextureRegion(textures[i]);
		return regions;
	}

	private int frameCount() {
		return animIndex < anims.length ? anims[animIndex].frames.length : 0;
	}

	@Override
	public void act(float delta) {
		boolean changed = false, ended = false;
		if (!isPause()) {
			tick(delta);
			int n = frameCount();
			if (n > 0 && !stop) {
				time += delta * 1000;
				float d;
				while (!ended && time >= (d = Math.max(1, anims[animIndex].frames[frameIndex][4] * delay))) {
					time -= d;
					changed = true;
					if (frameIndex < n - 1) {
						frameIndex++;
					} else {
						ended = true;
						loop++;
						if (loopCount > 0 && loop >= loopCount)
							stop = true;
						else
							frameIndex = 0;
					}
				}
			}
			// An act that ends the animation reports onActEnd instead of onUpdate.
			if (ended) {
				onActEnd(animIndex, delta);
				if (callback != null && callback.onActionEnd(this, loop))
					stop = true;
			} else {
				onUpdate(delta, animIndex, frameIndex, n, changed);
			}
			super.act(delta);
		}
		onAct(delta, animIndex, changed, ended, frameIndex, frameCount());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		int n = frameCount();
		if (n > 0 && regions != null) {
			int[] f = anims[animIndex].frames[frameIndex];
			TextureRegion r = regions[f[5]];
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			batch.draw(r.getTexture(), getX() - f[2] / 2f, getY(), f[2] / 2f, 0, f[2], f[3], getScaleX() * drawScale,
					getScaleY() * drawScale, getRotation(), r.getRegionX() + f[0], r.getRegionY() + f[1], f[2], f[3],
					false, false);
		}
		super.draw(batch, parentAlpha);
	}

	/** Touch area: the figure's box around the bottom centre. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor a = super.hit(x, y, touchable);
		if (a != null && a != this)
			return a;
		if (touchable && getTouchable() != Touchable.enabled)
			return null;
		return Math.abs(x) <= getWidth() / 2 && y >= 0 && y < getHeight() ? this : null;
	}

	/** Whether (x, y) in the parent's coordinates lies in the figure. */
	public boolean hit(float x, float y) {
		return Math.abs(x - getX()) <= getWidth() / 2 && y >= getY() && y <= getY() + getHeight();
	}

	/** True while a GameGroup above this actor is paused. */
	public boolean isPause() {
		for (Group g = getParent(); g != null; g = g.getParent())
			if (g instanceof GameGroup)
				return ((GameGroup) g).paused;
		return false;
	}

	public void playAction(int index) {
		animIndex = index;
		frameIndex = 0;
		time = 0;
		loop = 0;
		stop = false;
	}

	public int getAnimIndex() {
		return animIndex;
	}

	/** True once the current animation has played to its end. */
	public boolean isActionEnd() {
		return loop > 0;
	}

	public void setSpeed(float delay) {
		this.delay = (int) delay;
	}

	/** Plays the animation this many times and then holds its last frame; 0 loops forever. */
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void setScaleSize(float scale) {
		drawScale = scale;
	}

	/** Sizes the actor to the first frame at the draw scale. */
	public void reSize() {
		if (anims.length > 0 && anims[0].frames.length > 0)
			setSize(anims[0].frames[0][2] * drawScale, anims[0].frames[0][3] * drawScale);
	}

	public void walkTo(float x, float y, float duration) {
		walkTo(x, y, duration, null);
	}

	public void walkTo(float x, float y, float duration, Runnable done) {
		addAction(done == null ? Actions.moveTo(x, y, duration)
				: Actions.sequence(Actions.moveTo(x, y, duration), Actions.run(done)));
	}

	public float getCenterX() {
		return getX();
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}

	@Override
	public float getOderY() {
		return getY();
	}

	/** Each unpaused act that does not end the animation. */
	protected void onUpdate(float delta, int animIndex, int frame, int frameCount, boolean frameChanged) {
	}

	/** Each act that ends the animation. */
	protected void onActEnd(int animIndex, float delta) {
	}

	/** Every act, paused or not. */
	protected void onAct(float delta, int animIndex, boolean frameChanged, boolean ended, int frame, int frameCount) {
	}

	/** Each unpaused act, before the frames move on. */
	protected void tick(float delta) {
	}
}
