/*
 * A health bar that follows a Role. The constructor registers the bar as src.hpbar, adds a name
 * label coloured by side, and starts the bar hidden with X scale 0. Each draw compares src.hp with
 * the last value seen, animates to the new percentage with processTo when it changed, and then
 * moves the bar above the role. show grows the X scale to 1.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.ScaleTo;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HP;
import com.evdevel.interfaces.Orderable;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.GameActor.Monsters.Monster;
import com.evdevel.xyxm.GameActor.Role;

public class HPSprite extends HP implements Orderable {
	private Role src;
	private float dy, dx;
	private float lasthp;
	public HPSprite(Role src, String roleName) {
		super(SkinFactory.getSkinFactory().get("hp1", TextureRegion.class),
				SkinFactory.getSkinFactory().get("hp2", TextureRegion.class),
				SkinFactory.getSkinFactory().get(roleName, TextureRegion.class));
		this.src = src;
		src.hpbar = this;
		lasthp = this.src.hp;
		// Raises maxhp to hp when it is lower, so the starting percentage does not exceed 100.
		if(this.src.maxhp<this.src.hp)this.src.maxhp = this.src.hp;
		dy = this.src.getHeight();
		// dx centres the bar on the role's x, and dy, the role's height, lifts it to the role's
		// top.
		dx = -getWidth() / 2;
		setPercent(this.src.hp / this.src.maxhp * 100);
		setScaleX(0);
		setVisible(false);
		
		LabelGroup labelGroup = new LabelGroup(src.rolename+"");
		labelGroup.setScale(0.8f);
		// Role 0 gets a blue name; any other role is red, except elite monsters, which are yellow.
		if(src.role ==0){
			labelGroup.setFontColor(Color.BLUE);
		}else{
			if(src instanceof Monster){
				if(((Monster) src).isJingying()){
					labelGroup.setFontColor(Color.YELLOW);
				}else{
					labelGroup.setFontColor(Color.RED);

				}
			}else{
				labelGroup.setFontColor(Color.RED);
			}
		}
		labelGroup.setPosition((getWidth()-labelGroup.getWidth())/2,getHeight());
		addActor(labelGroup);
	}

	public void restTick() {

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The bar animates only when hp has changed since the last frame, so an unchanged value
		// does not restart processTo.
		if(lasthp != src.hp){
			lasthp = src.hp;
			processTo(src.hp / src.maxhp * 100);
		}
		// The position is taken from the role on every frame, so the bar follows movement without
		// being moved itself.
		setPosition(src.getX() + dx, src.getY() + dy);
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getOderY() {
		return src.getY();
	}

	public void show() {
		setVisible(true);
		// Scales from the X scale of 0 set in the constructor up to 1 over 0.5 s.
		addAction(Actions.sequence(ScaleTo.scaleTo(1, 1, 0.5f, Interpolation.exp10)));
	}

	/**
	 * Hides at once, with no animation, and then runs the callback if one is given.
	 */
	public void hide(Runnable r) {
		setVisible(false);
		if (r != null)
			r.run();
	}
}
