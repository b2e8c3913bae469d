/*
 * Notice dialog offering 3 arena challenges (jjcishu) for 10 lingshi. The right button hides this
 * notice and opens a top-up dialog when lingshi is short. Otherwise it calls ShopInterface.duihuan
 * with this dialog as callback, which hides it on success.
 */
package com.evdevel.xyxm.Dialogs;

import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.GameInterfaces.ShopInterface;
import com.evdevel.xyxm.UserDatas.UserData;

public class JjNoticeDialog extends NoticeDialog implements ShopInterface.OptionCallback {
    public static final int LINGSHI = 10;
    public static final int JJCISHU = 3;

    public JjNoticeDialog(Game game) {
        super(game, "p013", "p014", "竞技场一天只有那么几次的挑战机会，根本不够用。但是没关系，再增加几次又有何难，全服第一我来了！10金萝卜可以得到3次继续挑战机会");

    }

    @Override
    protected void onRightButtonClicked(NoticeDialog base) {
        // Strict comparison: holding exactly 10 lingshi proceeds to the exchange.
        if (UserData.lingshi < LINGSHI) {
            base.hide();
            // 充值
            UIDialog dialog;
            // A null firstCharge opens ChongzhiNoticeDialog; otherwise a toast is shown and
            // ScczDialog opens with that value.
            if (UserData.firstCharge == null)
                dialog = new ChongzhiNoticeDialog(game);
            else {
                ToastHelper.make().show("金萝卜不足！");
                dialog = new ScczDialog(game,
                        UserData.firstCharge);
            }
            game.getScreen().showDialog(dialog);
        } else {
            // Spends LINGSHI of "lingshi" to gain JJCISHU of "jjcishu", with the keys and amounts
            // given in the same order.
            ShopInterface.duihuan(game, "lingshi", "jjcishu", LINGSHI,
                    JJCISHU, JjNoticeDialog.this);
        }

    }

    @Override
    public void onSuccess() {
        this.hide();
    }

    /**
     * Failure does nothing, so the notice stays shown.
     */
    @Override
    public void onFail() {

    }
}
