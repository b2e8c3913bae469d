/*
 * Reports a finished sale: how many items were sold and the total price beside an icon, with a
 * button that closes the dialog.
 */
package com.evdevel.xyxm.Dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;

public class SoldDialog extends UIDialog {
	
	
	/**
	 * Price and count travel as varargs because UIDialog builds content inside its own
	 * constructor, before any subclass field could be set; for an int, int pair Java picks the
	 * UIDialog(Game, Object...) overload, so the close button is shown.
	 */
	public SoldDialog(Game game, int price, int count) {
		super(game, price, count);
	}

	@Override
	protected void onCreateContent(VerticalGroup root, Object... args) {
		// Order must match the super call: args[0] is the price, args[1] the count, both unboxed
		// from Integer.
		int price  = (Integer) args[0];
		int count  = (Integer) args[1];
		
		SkinFactory factory = SkinFactory.getSkinFactory();
		root.setMargin(20);
		
		LabelGroup lable_desc = new LabelGroup("成功售出"+count+"个物品,总价值为:");
		lable_desc.setFontColor(Color.BLACK);
		root.addActor(lable_desc);
		HorizontalGroup priceGroup = new HorizontalGroup();
		Image priceImage = new Image(factory.getDrawable("p114"));
		priceGroup.addActor(priceImage);
		LabelGroup label_price = new LabelGroup("x"+price);
		priceGroup.addActor(label_price);
		root.addActor(priceGroup);
		TextButton acceptBtn = new TextButton(factory.getDrawable("p013"));
		root.addActor(acceptBtn);
		
		acceptBtn.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent arg0, float arg1, float arg2) {
				hide();
			}
		});
	}

}
