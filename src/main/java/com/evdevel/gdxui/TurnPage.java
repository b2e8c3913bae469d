/*
 * A page counter laid out in a row: a left arrow (the right-arrow image rotated 180°), the count
 * on a background, and a right arrow. Clicking the left arrow lowers count but not below 1, and
 * clicking the right arrow raises it. Each change updates the label and passes the new value to
 * the PageChangeLister. setTouchable greys the arrows when disabled.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdx.gui.interfaces.LongPressListener;
import com.evdevel.gdx.gui.interfaces.PageChangeLister;
import com.evdevel.resource.SkinFactory;

public class TurnPage extends HorizontalGroup {
	/**
	 * Starts at 1. Only the left arrow enforces the lower bound.
	 */
	public int count = 1;
	private Image left = new Image(SkinFactory.getSkinFactory().getDrawable("p120"));
	private Image right ;
	public PageChangeLister listener;
	private Label countLabel;
	public TurnPage() {
		// Centers the origin so the 180° rotation flips the image in place.
		left.setOrigin(left.getWidth()/2, left.getHeight()/2);
		left.setRotation(180);
		right = new Image(SkinFactory.getSkinFactory().getDrawable("p120"));
		HorizontalGroup countgrp = new HorizontalGroup(SkinFactory
				.getSkinFactory().getDrawable("p010"));
		countgrp.setSize(84, 36);

		// The label starts with the initial count of 1.
		countLabel = new Label(count + "",SkinFactory.getSkinFactory().getSkin("build/defaultskin.json"),"default-font",Color.BLACK);

		countgrp.addActor(countLabel);

		this.addActor(left);
		this.addActor(countgrp);
		this.addActor(right);

		left.addListener(new LongPressListener(0) {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// At 1 a click does nothing, and the listener is not called.
				if (count > 1) {
					count--;
					countLabel.setText(count + "");
					if (listener != null)
						listener.change(count);
				}
			}

		});
		right.addListener(new LongPressListener(0) {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// There is no upper limit.
				count++;
				countLabel.setText(count + "");
				if (listener != null)
					listener.change(count);
			}

		});
	}

	public int getCount() {
		return count;
	}

	public PageChangeLister getListener() {
		return listener;
	}

	public void setCount(int count) {
		// Only stores the value. The label keeps its old text until the next arrow click, and the
		// listener is not called.
		this.count = count;
	}

	public void setLister(PageChangeLister listener) {
		this.listener = listener;
	}
	
	@Override
	public void setTouchable(Touchable touchable) {
		super.setTouchable(touchable);
		// Disabled greys both arrows. Any other value restores white.
		if(touchable == Touchable.disabled){
			left.setColor(Color.GRAY);
			right.setColor(Color.GRAY);
		}else{
			left.setColor(Color.WHITE);
			right.setColor(Color.WHITE);
		}
	}
	
}
