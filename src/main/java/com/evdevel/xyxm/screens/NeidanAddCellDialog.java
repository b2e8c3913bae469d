/*
 * Asks the player to confirm opening one more cell at a fixed cost of three. On OK it refuses with
 * a toast when UserData.jinbi is below three, or else deducts the cost, raises its own cell count
 * and sends the new count as addcell. Cancel only hides the dialog.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Dialogs.UIDialog;
import com.evdevel.xyxm.Entitys.RoleData;
import com.evdevel.xyxm.UserDatas.UserData;

/**
 * 开通内丹单元格
 */

public class NeidanAddCellDialog extends UIDialog {
	public RoleData CurrentData;
	private int Costs;
	TextButton okButton,cancleButton;
	SkinFactory factory;
	/**
	 * Starts at the count passed in; each paid click raises it by one, and that new value is what
	 * gets sent.
	 */
	private int Currentcells;

	public NeidanAddCellDialog(Game game, RoleData data, int cells, int maxcells) {
		super(game);
		this.CurrentData=data;
		this.Currentcells=cells;
	
	}

	@Override
	protected void onCreateContent(VerticalGroup content, Object... objs) {
		factory = SkinFactory.getSkinFactory();

		// Costs is set before the label text is built, since the text includes it.
		Costs = 3;
		content.addActor(new LabelGroup("开通单元格需要耗费" + Costs + "是否继续？"));
		okButton = new TextButton(factory.getDrawable("p114"));
		content.addActor(okButton);
		cancleButton = new TextButton(factory.getDrawable("p219"));
		cancleButton.addListener(cancle);
		content.addActor(cancleButton);

		okButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent arg0, float arg1, float arg2) {
					UserData.getInstance();
					// The balance is checked against three gold. Only a paid cell raises Currentcells;
					// the server stores the new count and takes the gold there too.
					if (UserData.jinbi < 3) {
						ToastHelper.make().show("金币不足，无法开通单元格！");
					} else {
						// The dialog stays open after a purchase, so each further click repeats
						// the check and opens one more cell.
						UserData.jinbi = UserData.jinbi - Costs;
						Currentcells = Currentcells + 1;
						game.send("addcell", Currentcells);
						ToastHelper.make().show("您已经开启了新的单元格，花费了3个金币");
					}
				
			}
		});
	}

	/**
	 * Closes the dialog with no change to gold or cells.
	 */
	private SingleClickListener  cancle = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
			hide();
		}
	};
	private SingleClickListener  ok = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent arg0, float arg1, float arg2) {
		}
	};
}
