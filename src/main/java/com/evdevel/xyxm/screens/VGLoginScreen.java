/*
 * Shows the login screen: a background, a title at top right and a column of buttons whose set
 * depends on whether the game already holds a VG sid. The buttons hand off to the game's login
 * flows (onLogin, onFastLogin), which report back through the shared callback. The callback then
 * authenticates through LoginDialog and moves on to ChooseRoleScreen, WarTeachScreen or Main,
 * depending on the result. The back key asks for confirmation before the game exits.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.interfaces.VGLoginCallback;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Dialogs.LoginDialog;
import com.evdevel.xyxm.Dialogs.MessageDialog;
import com.evdevel.xyxm.Dialogs.RegDialog;
import com.evdevel.xyxm.UserDatas.UserData;

public class VGLoginScreen extends BaseScreen {
    private SkinFactory factory;

    public VGLoginScreen(Game game) {
        super(game);
    }

    private SingleClickListener newGame = new SingleClickListener(0) {
        @Override
        public void onClicked(InputEvent event, float x, float y) {
            game.setScreen(new WarTeachScreen(game));
        }
    };
    private SingleClickListener continueButtonListener = new SingleClickListener(0) {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            // The result comes back through callback.onFastLogin.
            game.onFastLogin(callback);

        }
    };
    int index = 0;
    private SingleClickListener login = new SingleClickListener(0) {
        // This flag belongs to the one listener object shared by the new-game and game-center
        // buttons, so a click on either blocks both. They stay blocked until the game runs the
        // Runnable passed to onLogin.
        private boolean clickable = true;

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            if (clickable) {
                clickable = false;
                game.onLogin(new Runnable() {

                    @Override
                    public void run() {
                        clickable = true;
                    }
                }, callback);
            }

        }
    };

    private VGLoginCallback callback = new VGLoginCallback() {

        @Override
        public void onLoginSucess(final String sid, final String password) {
            // Outcomes: an account with no roles goes to role selection, a first login goes to
            // WarTeachScreen, and a normal success stores the user data and opens Main. fail does
            // nothing, so the screen stays as it is.
            LoginDialog.VGLogin(sid, password, game, new LoginDialog.LoginCallback() {
                @Override
                public void success_noroles(JSONObject jsonObj) {
                    game.setScreen(new ChooseRoleScreen(game, sid));
                }

                @Override
                public void success(JSONObject jsonObject) {
                    game.save("name", sid);
                    game.save("psw", sid);
                    UserData.login(jsonObject);

                    game.setScreen(new Main(game));
                }

                @Override
                public void onFirstLogin() {
                    game.setScreen(new WarTeachScreen(game, sid));
                }

                @Override
                public void fail(JSONObject jsonObject) {

                }
            });
        }

        //快速登录
        @Override
        public void onFastLogin(String id, String usrname, int type) {
            // type 0 calls login(password, name) with usrname as the password and id as the name.
            // For example, id "a" with usrname "b" logs in name "a" with password "b". type 1
            // takes the VG path with id as both arguments, and any other type is ignored.
            if (type == 0) {
                login(usrname, id);
            } else if (type == 1) {
                onLoginSucess(id, id);
            }
        }

    };

    /**
     * Same branches as the VG callback, but it authenticates through LoginDialog.login and stores
     * the name and password it was given once login succeeds.
     */
    private void login(final String password, final String name) {
        LoginDialog.login(name, password, game, new LoginDialog.LoginCallback() {

            @Override
            public void success_noroles(JSONObject jsonObj) {
                game.setScreen(new ChooseRoleScreen(game, name));
            }

            @Override
            public void success(JSONObject jsonObject) {
                game.save("name", name);
                game.save("psw", password);
                UserData.login(jsonObject);

                game.setScreen(new Main(game));
            }

            @Override
            public void onFirstLogin() {
                game.setScreen(new WarTeachScreen(game, name));
            }

            @Override
            public void fail(JSONObject jsonObject) {

            }
        });
    }

    private SingleClickListener register = new SingleClickListener(0) {
        @Override
        public void onClicked(InputEvent event, float x, float y) {
            RegDialog reg = new RegDialog(game);
            showDialog(reg);
        }
    };

    /**
     * The back drawable becomes the group's background and the src image sits inside it, so the
     * whole group is the click target.
     */
    private Actor createButton(String back, String src) {
        HorizontalGroup g = new HorizontalGroup(factory.getDrawable(back));
        g.addActor(new Image(factory.getDrawable(src)));
        return g;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        factory = SkinFactory.getSkinFactory();
        Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);

        // 设置背景
        Image image = new Image(factory.getDrawable("main"));
        stage.addActor(image);
        addProcessor(stage);
        addStage(stage);

        Image titleImage = new Image(factory.getDrawable("title01"));
        // Anchors the title's top-right corner at (790, 470) whatever its size.
        titleImage.setPosition(790 - titleImage.getWidth(), 470 - titleImage.getHeight());
        stage.addActor(titleImage);

        // 添加按钮
        VerticalGroup vg = new VerticalGroup();
        vg.setMargin(40);

        Actor continueGame = createButton("bt02", "bt04");
        Actor gameCenter = createButton("bt05", "lg");
        Actor reg = createButton("bt05", "rg");

        Actor newGameBt = createButton("bt02", "bt03");

        // With a VG sid the column shows continue and game center; without one it shows new game
        // and game center. reg is built but never placed.
        if (game.getVGSid() != null) {
            // 继续
            vg.addActor(continueGame);
            vg.addActor(gameCenter);
        } else {
            vg.addActor(newGameBt);
            vg.addActor(gameCenter);
        }
        // The column is centred horizontally under the title and vertically in the band from 0 to
        // 260. Example: a column 200 high gets y = (260 - 200) / 2 = 30.
        vg.setX(titleImage.getX() + (titleImage.getWidth() - vg.getWidth()) / 2F);
        vg.setY((260 - vg.getHeight()) / 2F);

        stage.addActor(vg);

        // The new-game button starts the same login flow as game center, not the newGame listener.
        newGameBt.addListener(login);
        gameCenter.addListener(login);
        reg.addListener(register);
        continueGame.addListener(continueButtonListener);

        game.connect("");
        Game.playMusic(LoadingScreen.login_music.res, false);
        game.onLodingFinished();
    }

    @Override
    protected void onKeyBack() {
        showDialog(new MessageDialog(game, "是否退出游戏?") {
            @Override
            protected void onSub(Dialog dialog) {
                game.exit();
            }
        });
    }

    @Override
    protected boolean onLoadResource(ResManager resourceManager) {
        super.onLoadResource(resourceManager);
        return false;
    }

}
