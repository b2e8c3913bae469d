/*
 * Volume settings dialog with two sliders ranging from 0 to 1 in steps of 0.1 that share one
 * style. The first row reads Game.musicVolume and calls Game.setMusic on change. The second reads
 * Game.soundVolume and calls setSound on com.evdevel.xyxm.Game, a different class from the
 * imported Game. Both listeners are attached after the initial values are set.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.NewUiDialog;

public class SettingsDialog extends NewUiDialog{
	private SkinFactory factory;
	public SettingsDialog(Game game) {
		super(game, "", 240);
	}
	
	@Override
	protected void onCreateContent(VerticalGroup content, Object... datas) {
		factory = SkinFactory.getSkinFactory();
		// Track and knob drawables; knobBefore fills the part of the track to the left of the
		// knob.
		Slider.SliderStyle style = new Slider.SliderStyle(factory.getDrawable(""), factory.getDrawable(""));
		style.knobBefore = factory.getDrawable("");
		
		content.setMargin(80);
		
		HorizontalGroup group1 = new HorizontalGroup();
		group1.setSize(360, 45);
		group1.offy = -40;
		Image sImage = new Image(factory.getDrawable(""));
		Slider slider = new Slider(0, 1, 0.1f, false, style);
		slider.setWidth(280);
		// Set before any listener is attached, so the initial value does not trigger setMusic.
		slider.setValue(Game.musicVolume);
		group1.addActor(sImage);
		group1.addActor(slider);
		
		content.addActor(group1);
		
		content.setSize(320, 274);
		content.setGravity(1);
		
		HorizontalGroup group = new HorizontalGroup();
		// Horizontal position comes from the dialog's inherited offx.
		group.setPosition(offx, 16);
		group.setSize(360, 45);
		
		Image maImage = new Image(factory.getDrawable(""));

		Slider slider2 = new Slider(0, 1, 0.1f, false,style);
		slider2.setWidth(280);
		// Also set before its listener exists, so opening the dialog does not call setSound.
		slider2.setValue(Game.soundVolume);
		slider2.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				 // Uses the fully qualified com.evdevel.xyxm.Game, not the imported
				 // com.evdevel.screens.Game that supplies the volumes.
				 com.evdevel.xyxm.Game.setSound(((Slider)actor).getValue());
				
			}
		});
		
		slider.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Game.setMusic(((Slider)actor).getValue());
			}
		});
		
		group.addActor(maImage);
		group.addActor(slider2);
		content.addActor(group);
	}
}
