/*
 * A notice panel that drops down and types out its text with a PrintLabel. show slides the panel
 * down by its height and then sets the text; when printing ends, onEnd waits 3 s and slides the
 * panel up unless a newer show came first. flag blocks overlapping slides, and show records
 * whether the panel is out. The three-argument constructor sets its text at once and registers no
 * callback, so it never hides by itself.
 */
package com.evdevel.xyxm.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class NoticePanel extends Group implements PrintLabel.PrintCallback {
	private boolean showmsg = true;
	private boolean flag = false;
	private boolean show = true;
	/**
	 * Raised by each show. A delayed hide fires only if the token it captured still matches, so a
	 * hide scheduled for an old message cannot close a newer one.
	 */
	private int hideToken = 0;
	private PrintLabel label;
	 SkinFactory factory = SkinFactory.getSkinFactory();
	 
	 public NoticePanel(){
		Image bg = new Image(factory.getDrawable("p136"));
		addActor(bg);
		setSize(350, 120);
		
		bg.setSize(350, 120);
		bg.getColor().a =0.8f;
		Group g = new Group();
	      label = new PrintLabel("");
			 label.setAlignment(10);
			 label.setWrap(true);
			 label.setWidth(550f);
			 // The 550 by 166.67 label box inside a group scaled by 0.6 comes to about 330 by 100
			 // on screen, which fits the 350 by 120 panel.
			 label.setHeight(166.66667f);
			 label.setPosition(20, 10);
			 label.setColor(Color.BLACK);
			 g.addActor(label);
			
			label.setCallback(this);
		 g.setScale(0.6f);
		 addActor(g);
	 }
	 
	 public NoticePanel(float width,float height,String msg){
			Image bg = new Image(factory.getDrawable("p136"));
			addActor(bg);
			setSize(width, height);
			bg.setSize(width, height);
			bg.getColor().a =0.8f;
			Group g = new Group();
		      label = new PrintLabel("");
				 label.setAlignment(10);
				 label.setWrap(true);
				 // This constructor registers no print callback, so onEnd is never called for this
				 // instance.
				 label.setPosition(bg.getImageX(), bg.getImageY()+40);
				 label.setColor(Color.BLACK);
				 label.setText(msg);
				 g.addActor(label);
			 g.setSize(width, height);
			 addActor(g);
		 }
	 

	/**
	 * Moves up and hides at once, with no animation; only when the panel is out and no slide is
	 * running.
	 */
	public void close() {
		if(!flag && show){
			show = false;
			setY(getY()+getHeight());
			setVisible(false);
		}
	}

	public void hide() {
		if(!flag && show){
			flag = true;
			addAction(Actions.sequence(
					Actions.moveTo(getX(), getY()+getHeight(), 0.3f, Interpolation.circleIn),
					new RunnableAction(new Runnable() {
						@Override
						public void run() {
							flag = false;
							show = false;
							setVisible(false);
						}
					})
					));
		}
	}

	@Override
	public void onEnd(PrintLabel label) {
		// Captures the current show count so the delayed check can tell whether another show
		// happened.
		final int token = hideToken;
		addAction(Actions.delay(3, Actions.run(new Runnable() {
			@Override
			public void run() {
				if(token == hideToken){
					hide();
				}
			}
		})));
	}

	public void show(final String msg) {
		// Runs only when the panel is hidden and not moving. The text is cleared first and set
		// only after the slide, so typing starts once the panel has arrived.
		if(!flag && !show){
			flag = true;
			hideToken++;
			setVisible(true);
			label.setText("");
				addAction(Actions.sequence(
						Actions.moveTo(getX(), getY()-getHeight(), 0.3f, Interpolation.circleIn),
						new RunnableAction(new Runnable() {
							@Override
							public void run() {
								flag = false;
								show = true;
								label.setText(msg);
							}
						})
						));
			
		}
	}
}
