package com.evdevel.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.screens.Game;

/**
 * Gives press feedback on the listened actor, by scaling up or by recoloring, and reports each
 * click to Game before the subclass's onClicked runs.
 */
public abstract class SingleClickListener extends ClickListener {

	private Actor target;

	private boolean scale;				// 是缩放还是换色
	
	/**
	 * Color restored on release when recoloring; only the two-color constructor changes it.
	 */
	private Color oldColor = Color.WHITE;
	
	private Color color;				// 目标颜色
	
	private float oldScale;				// 按下前的缩放
	
	
	public SingleClickListener() {
        super();
        // These constructors scale. The color-only constructors leave scale false, so they recolor.
        scale=true;
    }
    public SingleClickListener(int button) {
        super(button);
        scale=true;
    }
    
    /**
     * 默认色 白色
     * @param button "Can be any static constant of the {@link Buttons} class excluding {@link Buttons#ALL}"
     * @param color  点击时的颜色
     */
    public SingleClickListener(int button,Color color) {
        this(button, false, color);
    }
    /**
     * 默认缩放
     * @param button "Can be any static constant of the {@link Buttons} class excluding {@link Buttons#ALL}"
     * @param scale  是否用颜色变换实现 true 默认缩放 false 指定颜色
     */
    public SingleClickListener(int button,boolean scale) {
        this(button, scale, null);
    }
    
    /**
     * 
     * @param button        "Can be any static constant of the {@link Buttons} class excluding {@link Buttons#ALL}"
     * @param scale         是否用颜色变换实现 true 默认缩放 false 指定颜色
     * @param color         点击时的颜色
     */
    private SingleClickListener(int button,boolean scale,Color color) {
        super(button);
        this.scale=scale;
        this.color=color;
    }
    
	/**
	 * 默认按钮 换色的
	 * @param color 点击时的颜色
	 */
	public SingleClickListener(Color color) {
		super();
		this.color = color;
	}
	/**
	 * 
	 * @param color 点击时的颜色
	 * @param txtColor 松开后还原的颜色, 为空时用白色
	 */
	public SingleClickListener(Color color, Color txtColor) {
		super();
		this.color = color;
		this.oldColor = txtColor == null ? Color.WHITE : txtColor;
	}
	/**
	 * 默认按钮
	 * @param scale 是否用颜色变换实现 true 缩放 false 换色
	 */
	public SingleClickListener(boolean scale) {
		super();
		this.scale = scale;
	}
	
    /** Called when the mouse was clicked within the actor. If {@link #touchDown(InputEvent, float, float, int, int)}
     * returned false then this method will not be called. */
    @Override
    public void clicked (InputEvent event, float x, float y) {
    	super.clicked(event, x, y);
    	// The event is handed on with the actor that was pressed as its listener actor.
    	event.setListenerActor(target);
    	Game.getGame().ActorClicked(target);
    	onClicked(event, x, y);
    }
    
	/**
	 * Called when the mouse was clicked within the actor. If
	 * {@link #touchDown(InputEvent, float, float, int, int)} returned false then this method will not be called.
	 * 
	 * @param event
	 * @param x
	 * @param y
	 */
	public abstract void onClicked(InputEvent event,float x,float y);
	
	/*
	 * 按下时缩放或换色
	 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Only pointer 0 gets feedback and sets target; other pointers leave it null, and clicked
		// then passes null on.
		target = null;
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();
			if (scale) {
				// A centered origin makes the scale grow around the middle of the actor.
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if( actor.getScaleX() < 0){
					// X方向翻转的
					float sx = Math.abs(actor.getScaleX()) + .1f;
					actor.setScale(sx * -1);
				}else{
					// Unmirrored scale grows by 0.1 but never past 1: 0.8 becomes 0.9, and 0.95
					// becomes 1.
					oldScale = actor.getScaleX();
					actor.setScale((actor.getScaleX() + 0.1f) > 1 ? 1 : actor.getScaleX() + 0.1f);
				}
			} else {
				actor.setColor(color);
			}
			target = actor;
		}
		return super.touchDown(event, x, y, pointer, button);
	}
	/*
	 * 松开时还原缩放或颜色
	 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();
			if (scale) {
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if (actor.getScaleX() < 0) {
					// X方向翻转的
					float sx = Math.abs(actor.getScaleX()) - .1f;
					actor.setScale(sx * -1);
				} else {
					actor.setScale(oldScale);
				}
			} else {
				actor.setColor(oldColor);
			}
		}
		super.touchUp(event, x, y, pointer, button);
	}

}
