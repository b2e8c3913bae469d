/*
 * Runs the client-side game: it owns the network Client, shows connection and progress dialogs,
 * and starts on the loading screen. The constructor builds the Client and registers this Game with
 * it. Each screen is registered when shown and unregistered when destroyed. Requests go out
 * through post or send. Blocking client calls either run on a fresh thread or run on the caller's
 * thread, and results reach the render thread through Gdx.app.postRunnable. The static sound
 * helpers act on LoadingScreen.baseSoundPool, and the stored timediff offset turns local time into
 * server time.
 */
package com.evdevel.xyxm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.interfaces.CallBackInterface;
import com.evdevel.interfaces.VGLoginCallback;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.resource.Res;
import com.evdevel.xyxm.Dialogs.ConnectDialog;
import com.evdevel.xyxm.Dialogs.LoginDialog;
import com.evdevel.xyxm.screens.EvdevelLoginScreen;
import com.evdevel.xyxm.screens.LenovoLoginScreen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.VGLoginScreen;

public class Game extends com.evdevel.screens.Game implements ClientListener {
    /**
     * Connection-status dialog: showConnectDialog reuses it while it is shown, connect and
     * connectEx close it or report to it, and onKeyBack only handles the key while it is shown.
     */
    ConnectDialog dialog;

    /**
     * Time in ms of the previous handled back press; with count it forms the 5000 ms double-press
     * window.
     */
    long last;
    public final VesionName vesionName;
    private Client client;
    /**
     * Created on the first blocking post and reused by every later one.
     */
    ProgressDialog progressDialog;
    /**
     * Adds the offset stored by onConnected: if the server sent 10,000 when the local clock read
     * 9,000, timediff is 1,000, so a local 9,500 gives 10,500.
     */
    public static long getServertime(){
    	return System.currentTimeMillis()+timediff;
    }
    /**
     * 0 until the first handled back press, then stays 1; it is never reset to 0.
     */
    int count = 0;
    
    public boolean isLoadingSuccess = false;
    /**
     * Reapplies the stored soundVolume. Use it to undo setStopSound, which mutes without changing it.
     */
    public static void setSound() {
        if (LoadingScreen.baseSoundPool != null) {
            LoadingScreen.baseSoundPool.setVolume(soundVolume);
        }
    }

    /**
     * Stores vol in soundVolume so later setSound() calls restore this level.
     */
    public static void setSound(float vol) {
        soundVolume = vol;
        // Skipped until LoadingScreen has created the pool, but soundVolume is still stored for
        // later.
        if (LoadingScreen.baseSoundPool != null) {
            LoadingScreen.baseSoundPool.setVolume(soundVolume);
        }
    }

    /**
     * Mutes the pool but leaves soundVolume untouched.
     */
    public static void setStopSound() {
        if (LoadingScreen.baseSoundPool != null) {
            LoadingScreen.baseSoundPool.setVolume(0);
        }
    }

    /**
     * The Client is built from the bundled config XML and the SQLite URL before any screen exists.
     */
    public Game(KeyBoardInterface keyboardInterface, VesionName vesionName) {
        super(keyboardInterface);
        this.vesionName = vesionName;
        client = new Client(this, getAssetsResourceAsStream("appinfo/config.xml"), getSqliteUrl());
        client.regist(this);
    }

    /**
     * Shows a new ProgressDialog, then blocks on client.post on the caller's thread. The callback,
     * if given, is queued to the render thread: a non-null result goes to callSuccess, null goes
     * to callFail, and a timeout gives a toast plus callTimeOut. With a null callback the result
     * is dropped.
     */
    @Override
    public void post(final String command, final Object data, final CallBackInterface callBackInterface) {
        final ProgressDialog dialog = new ProgressDialog(Res.skin.res);
        getScreen().showDialog(dialog);
        try {
            final Object object = client.post(command, data);
            if (object != null) {
                if (callBackInterface != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callBackInterface.callSuccess(object);

                        }
                    });

                }
            } else {
                if (callBackInterface != null) {
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            callBackInterface.callFail();
                        }
                    });

                }
            }
            dialog.hide();
        } catch (TimeroutException e) {
            dialog.hide();
            ToastHelper.make().show("请求超时，请重试!");
            e.printStackTrace();
            if (callBackInterface != null) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        callBackInterface.callTimeOut();

                    }
                });
            }
        }
    }

    /**
     * Blocking variant: it hides the shared progressDialog on success and on timeout, then
     * rethrows the TimeroutException so the caller decides what to do.
     */
    @Override
    public Object post(String command, Object data) throws TimeroutException {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(Res.skin.res);
        }
        getScreen().showDialog(progressDialog);
        try {
            Object object = client.post(command, data);
            progressDialog.hide();
            return object;
        } catch (TimeroutException e) {
            
            progressDialog.hide();
            ToastHelper.make().show("请求超时，请重试!");
            throw e;
        }
    }

    /**
     * Passes the client's boolean straight back and shows no dialog.
     */
    @Override
    public boolean send(String command, Object data) {
        return client.send(command, data);
    }

    /**
     * sucess runs right after the dialog is shown, on the same thread, not once login finishes.
     */
    @Override
    public void onLogin(Runnable sucess, VGLoginCallback callback) {
        LoginDialog d = new com.evdevel.xyxm.Dialogs.LoginDialog(this);
        getScreen().showDialog(d);
        if (sucess != null) {
            sucess.run();
        }
    }

    /**
     * If the dialog is already shown, only its text is updated, so repeated events never stack a
     * second dialog.
     */
    private void showConnectDialog(String str) {
        if (dialog != null && dialog.isShow()) {
            dialog.update(str);
        } else {

            dialog = new ConnectDialog(this, str);
            getScreen().showDialog(dialog);

        }
    }

    /**
     * Runs on the caller's thread, unlike onConnectFail, which defers to the render thread.
     */
    @Override
    public void showConnect() {
        System.out.println("showConnect");
        showConnectDialog("您与服务器已经断开连接");
    }

    @Override
    public void showClose() {
        System.out.println("showClose");
        showConnectDialog("您与服务器已经断开连接");
    }

    /**
     * The dialog is created inside postRunnable so it is built on the render thread.
     */
    @Override
    public void onConnectFail() {
        System.out.println("onConnectFail");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                showConnectDialog("与服务器建立连接失败");
            }
        });
    }

    @Override
    protected void onReshowScreen(com.evdevel.screens.Screen screen) {

        super.onReshowScreen(screen);
    }

    @Override
    protected void onHideScreen(com.evdevel.screens.Screen screen) {

        super.onHideScreen(screen);
    }

    /**
     * Registration here and unregist in onDestroyScreen keep the client's listener set to live
     * screens only.
     */
    @Override
    protected void onShowScreen(com.evdevel.screens.Screen screen) {
        super.onShowScreen(screen);
        client.regist(screen);
    }

    @Override
    protected void onDestroyScreen(com.evdevel.screens.Screen screen) {
        super.onDestroyScreen(screen);
        client.unregist(screen);
    }

    /**
     * client.connect blocks, so it runs on a new thread. Its result is handed to the render
     * thread, which hides the progress dialog and closes the connect dialog only on success; on
     * failure the connect dialog stays up.
     */
    @Override
    public void connect(final Object data) {
        final ProgressDialog dialog = new ProgressDialog();
        getScreen().showDialog(dialog);
        new Thread() {
            public void run() {
                final boolean connect = client.connect(data);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dialog.hide();
                        if (connect) {
                            if (Game.this.dialog!=null&&Game.this.dialog.isShow()) {
                                Game.this.dialog.hide();
                            }
                        }
                    }
                });
            };
        }.start();

    }

    /**
     * Same background connect, but with no progress dialog. The result goes to the connect
     * dialog's connectResult, and only if that dialog is still shown.
     */
    public void connectEx(final Object data) {
        new Thread() {
            public void run() {
                final boolean connect = client.connect(data);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (Game.this.dialog!=null&&Game.this.dialog.isShow()) {
                            Game.this.dialog.connectResult(connect);
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * super.create runs first so the base class is ready before the first screen, LoadingScreen,
     * is set.
     */
    @Override
    public void create() {
        super.create();
        setScreen(new LoadingScreen(this, vesionName));
    }

    /**
     * Plays s_bt for every clicked actor; unlike the setSound methods there is no null check, so
     * baseSoundPool must already exist.
     */
    @Override
    protected void onActorClicked(Actor actor) {
        LoadingScreen.baseSoundPool.play(LoadingScreen.s_bt);
    }

    /**
     * The base class disposes first, then the shared resources loaded by LoadingScreen are
     * released.
     */
    @Override
    public void dispose() {
        super.dispose();
        LoadingScreen.unloadPublicRes();
    }

    /**
     * Trace: the first press shows the toast and sets count to 1. A second press 3000 ms later
     * exits. A second press 6000 ms later only shows the toast again, and since last is updated on
     * every press, the 5000 ms window restarts. Returning false when no connect dialog is shown
     * leaves the key to default handling.
     */
    @Override
    public boolean onKeyBack() {
        if (dialog != null && dialog.isShow()) {
            long now = System.currentTimeMillis();
            if (count == 0) {
                count = 1;
                ToastHelper.make().show("再按一次返回键退出游戏");
            } else {
                if(now - last<5000){
                	 exit();
                }else{
                	 count = 1;
                     ToastHelper.make().show("再按一次返回键退出游戏");
                }
            }
            last = now;
            return true;
        } else {
            return false;
        }

    }

    /**
     * xiaomi shares the Lenovo login screen; any other value leaves the current screen in place.
     */
    public final void showLoginScreen() {
        switch (vesionName) {
        case evdevel:
            this.setScreen(new EvdevelLoginScreen(this));
            break;
        case vg:
            this.setScreen(new VGLoginScreen(this));
            break;
        case lenove:
            this.setScreen(new LenovoLoginScreen(this));
            break;
        case xiaomi:
            this.setScreen(new LenovoLoginScreen(this));
            break;
        
        default:
            break;
        }

    }

    /**
     * Handler for the "connect" request: if the server time is 1,000,500 and the local clock reads
     * 1,000,000, timediff becomes 500.
     */
    @Request("connect")
    public void onConnected(@SrcParam long time){
    	System.out.println("0000000000000"+time);
    	timediff = time - System.currentTimeMillis();
    }
}
