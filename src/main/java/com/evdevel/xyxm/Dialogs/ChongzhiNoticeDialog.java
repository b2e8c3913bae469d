package com.evdevel.xyxm.Dialogs;

import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.ChongzhiScreen;

/**
 * Gold carrots are short: the right button leads to the recharge screen.
 */
public class ChongzhiNoticeDialog extends NoticeDialog {

	public ChongzhiNoticeDialog(Game game) {
		super(game, "p013", "p014", "金萝卜不够用了，要去充值一些金萝卜吗？");
	}

	@Override
	protected void onRightButtonClicked(NoticeDialog base) {
		base.hide();
		game.push(new ChongzhiScreen(game));
	}
}
