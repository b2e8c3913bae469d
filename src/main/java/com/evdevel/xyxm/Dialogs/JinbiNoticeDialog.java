/*
 * Notice dialog offering to trade 100 lingshi for 20000 jinbi. When lingshi is short, the right
 * button hides this notice and opens a top-up dialog. Otherwise it calls ShopInterface.duihuan
 * with this dialog as callback, which hides it on success.
 */
package com.evdevel.xyxm.Dialogs;

import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.GameInterfaces.ShopInterface;
import com.evdevel.xyxm.UserDatas.UserData;

public class JinbiNoticeDialog extends NoticeDialog implements ShopInterface.OptionCallback {
    public static final int LINGSHI = 100;
    public static final int JINBI = 20000;

    public JinbiNoticeDialog(Game game) {
        super(game, "p013", "p014", "哎呦，胡萝卜好像不够用了，不过没关系，常走河边走哪有不湿鞋啊。不过现在有便宜可以赚哦，100金萝卜可以兑换20000胡萝卜，还在等什么！");

    }

    @Override
    protected void onRightButtonClicked(NoticeDialog base) {
        // Strict comparison: holding exactly 100 lingshi proceeds to the exchange.
        if (UserData.lingshi < LINGSHI) {
            base.hide();
            // 充值
            UIDialog dialog;
            // A null firstCharge opens ChongzhiNoticeDialog; otherwise a toast is shown and
            // ScczDialog opens with that value.
            if (UserData.firstCharge == null)
                dialog = new ChongzhiNoticeDialog(game);
            else {
                ToastHelper.make().show("胡萝卜不足！");
                dialog = new ScczDialog(game,
                        UserData.firstCharge);
            }
            game.getScreen().showDialog(dialog);
        } else {
            // The two keys name the currency spent and the one received, with their amounts in the
            // same order.
            ShopInterface.duihuan(game, "lingshi", "jinbi", LINGSHI, JINBI,
                    JinbiNoticeDialog.this);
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
