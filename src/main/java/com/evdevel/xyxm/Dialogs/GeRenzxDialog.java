/*
 * Builds the personal-center dialog. It shows the first role's name and two masked password
 * fields, with one button that submits a password change. The click listener reads both fields and
 * requires a new password of at least 6 characters that matches its confirmation. It then signs
 * the login password saved in the game and the new one with Genkey.getSign and posts them to
 * "gerenzx". The integer reply selects the toast, and on success the new plain password replaces
 * the saved "psw", so the next change signs that value.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.Game;
import com.evdevel.utils.Genkey;
import com.evdevel.xyxm.UserDatas.UserData;

/**
 * 个人中心
 */
public class GeRenzxDialog extends NewUiDialog {

    /**
     * Shared skin lookup for every drawable in the layout; reassigned at the start of
     * onCreateContent before any lookup.
     */
    SkinFactory factory = SkinFactory.getSkinFactory();
    /**
     * Display-only label for the name; the click listener never reads it.
     */
    private LabelGroup nickname;
    /**
     * New password field, read by the listener at click time.
     */
    private EditView psw2;
    /**
     * Confirmation field, compared with psw2 before anything is posted.
     */
    private EditView psw3;

    /**
     * Copied from the first role when the content is built, so a later rename does not change the
     * label.
     */
    private String Nickname;

    public GeRenzxDialog(Game game) {
        super(game, "p1007", 300);
    }

    @Override
    protected void onCreateContent(VerticalGroup contentTable, Object... args) {
        factory = SkinFactory.getSkinFactory();

        contentTable.setSize(480, 330);
        contentTable.setMargin(20);
        contentTable.setGravity(17);
        // Requires myRoleDatas to hold an entry at index 0; the name is read once here.
        Nickname = UserData.myRoleDatas.get(0).name;

        HorizontalGroup hg_nickname = new HorizontalGroup();
        hg_nickname.setWidth(420);
        hg_nickname.addActor(new Image(factory.getDrawable("p1001")));
        nickname = new LabelGroup(Nickname);
        nickname.setBackground(factory.getDrawable("p1014"));
        nickname.setSize(300, 40);
        hg_nickname.addActor(nickname);
        hg_nickname.offy = -10;
        HorizontalGroup hg_psw2 = new HorizontalGroup();
        hg_psw2.addActor(new Image(factory.getDrawable("p1003")));
        hg_psw2.setWidth(420);
        // Text comes in through the game's keyboard interface; the field starts empty, so an
        // untouched field fails the 6-character check.
        psw2 = new EditView("", Res.skin.res, game.keyBoardInterface);
        psw2.setBackground(factory.getDrawable("p1014"));
        psw2.setHint("请输入密码");
        psw2.setSize(300, 40);
        hg_psw2.addActor(psw2);
        // With the click check this keeps accepted passwords between 6 and 16 characters.
        psw2.setMaxLength(16);
        psw2.setPasswordMode(true);

        HorizontalGroup hg_psw3 = new HorizontalGroup();
        hg_psw3.addActor(new Image(factory.getDrawable("p1004")));
        hg_psw3.setWidth(420);
        psw3 = new EditView("", Res.skin.res, game.keyBoardInterface);
        psw3.setBackground(factory.getDrawable("p1014"));
        psw3.setHint("请再次输入密码");
        psw3.setSize(300, 40);
        hg_psw3.addActor(psw3);
        psw3.setMaxLength(16);
        psw3.setPasswordMode(true);
        HorizontalGroup hg_btn = new HorizontalGroup();
        hg_btn.setMargin(20);

        // The only button, drawn with drawable "p983" and style "blue"; it triggers the password
        // submission.
        TextButton btn_login = new TextButton(factory.getDrawable("p983"), "blue");
        hg_btn.addActor(btn_login);

        contentTable.addActor(hg_nickname);
        contentTable.addActor(hg_psw2);
        contentTable.addActor(hg_psw3);
        contentTable.addActor(hg_btn);

        // Empty 7-pixel-high group after the button row, adding space at the bottom of the
        // vertical layout.
        Group temp = new Group();
        temp.setHeight(7);
        contentTable.addActor(temp);

        btn_login.addListener(new SingleClickListener() {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                // Read on each click, not when the dialog is built, so the current contents are
                // always checked.
                String p2 = psw2.getText();
                String p3 = psw3.getText();
                // The nickname input is always empty, so only the password branch is reached
                if ("".length() == 0) {

                    // For example, "abc12" has length 5, so only the toast appears and nothing is
                    // sent.
                    if (p2.length() < 6) {
                        ToastHelper.make().show("密码长度不能低于6");
                    } else {
                        // "abc123" against "abc124" stops here; equal length is not enough.
                        if (!p2.equals(p3)) {
                            ToastHelper.make().show("两次密码不一致");
                        } else {
                            if (p2.equals(p3) && p2.length() >= 6) {
                                JSONObject json = new JSONObject();
                                try {
                                    // The old password is the one saved at login, and both are
                                    // sent signed, as the login sends it.
                                    String sign = Genkey.getSign(p2);
                                    // game.get("psw") is the plain password saved at login or by
                                    // an earlier successful change here, signed the same way as
                                    // the new one.
                                    json.put("oldpsw", Genkey.getSign(game.get("psw")));
                                    json.put("p1", sign);
                                    // The flag tells the request apart by case; this branch always
                                    // sends 2.
                                    json.put("flag", 2);
                                    // A null reply shows a failure message before the reply is
                                    // unboxed for the comparisons below.
                                    Integer integer = (Integer) game.post("gerenzx", json);

                                    if (integer == null) {
                                        ToastHelper.make().show("修改个人资料失败");
                                    } else if (integer == 1) {
                                        ToastHelper.make().show("修改个人资料成功");

                                        // Saves the plain new password, not its sign, because the
                                        // next change signs game.get("psw") again.
                                        game.save("psw", p2);
                                    } else if (integer == 2) {
                                        // Any other non-null reply shows no toast and leaves both
                                        // fields unchanged.
                                        ToastHelper.make().show("修改个人资料失败,原密码输入错误");
                                    }
                                } catch (JSONException e) {
                                    // Errors are printed and a failure message is shown; both
                                    // fields keep their text.
                                    e.printStackTrace();
                                    ToastHelper.make().show("修改个人资料失败");
                                } catch (TimeroutException e) {
                                    // A timeout only prints the trace; the user sees no toast.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                } else {

                    if ("".length() < 3) {
                        ToastHelper.make().show("用户名长度不能低于4");

                    } else if ("".length() >= 3) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("name", "");
                            json.put("flag", 1);
                            Integer integer = (Integer) game.post("gerenzx", json);

                            if (integer == 1) {
                                ToastHelper.make().show("修改个人资料成功");
                                UserData.myRoleDatas.get(0).name="";
                            } else if (integer == 3) {
                                ToastHelper.make().show("修改个人资料失败,该昵称已被注册");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (TimeroutException e) {
                            e.printStackTrace();
                        }
                    } else if ("".length() >= 3) {

                        if (p2.equals(p3) && p2.length() >= 6) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("name", "");
                                json.put("p1", Genkey.getSign(p2));
                                json.put("flag", 3);
                                Integer integer = (Integer) game.post("gerenzx", json);

                                if (integer == 1) {
                                    ToastHelper.make().show("修改个人资料成功");
                                } else if (integer == 2) {
                                    ToastHelper.make().show("修改个人资料失败，输入的原密码错误");
                                } else if (integer == 3) {
                                    ToastHelper.make().show("修改个人资料失败，该昵称已被注册");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (TimeroutException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }


            }

        });

    }

}
