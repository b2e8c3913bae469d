/*
 * Notice dialog whose two buttons use the "p013" and "p144" drawables.
 */
package com.evdevel.xyxm.Dialogs;

import com.evdevel.screens.Game;

public class MsgDialog extends NoticeDialog {

	public MsgDialog(Game game, String Text) {
		super(game, "p013", "p144", Text);

	}

}
