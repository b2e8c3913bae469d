/*
 * Notice shown when the pills run out, offering to trade 20 lingshi for 8 daliwan through
 * ShopInterface with this dialog as the callback; the dialog hides only when the trade reports
 * success.
 */
package com.evdevel.xyxm.Dialogs;

import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.GameInterfaces.ShopInterface;
import com.evdevel.xyxm.UserDatas.UserData;

public class DaliwanNoticeDialog extends NoticeDialog implements ShopInterface.OptionCallback {
	public static final int LINGSHI = 20, DALIWAN = 8;

	public DaliwanNoticeDialog(Game game) {
		super(game, "p013", "p014", "不好，兔粮已经用完，这下就没办法继续战斗了。不过可以去太上老君那兑换几颗。20金萝卜可以得到8颗兔丸！");
	}
	@Override
	protected void onRightButtonClicked(NoticeDialog dialog) {
		// With too little lingshi this notice closes and a top-up dialog opens instead:
		// ChongzhiNoticeDialog when firstCharge is null, otherwise a toast and a ScczDialog built
		// from firstCharge.
		if (UserData.lingshi < LINGSHI) {
			dialog.hide();
			UIDialog dialog2;
			if (UserData.firstCharge==null) {
				dialog2 = new ChongzhiNoticeDialog(game);
			}else{
				ToastHelper.make().show("金萝卜不足！");
				dialog2 = new ScczDialog(game, UserData.firstCharge);
			}
			game.getScreen().showDialog(dialog2);
		} else
			ShopInterface.duihuan(game, "lingshi", "daliwan", LINGSHI, DALIWAN, this);
	}

	@Override
	public void onFail() {

	}

	@Override
	public void onSuccess() {
		hide();
	}
}
