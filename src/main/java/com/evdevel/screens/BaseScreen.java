/*
 * A screen that is also its own input multiplexer, layering a list of stages under a dialog stage
 * and an optional script stage. show creates a fresh ResManager, lets subclasses queue assets in
 * onLoadResource, and can build a loading stage; until the manager reports loading done, render
 * only clears to the background colour. onComplete then builds the dialog and script stages, calls
 * onCreate, and fades out a transition stage before calling onInited. Dialog focus is kept as a
 * stack of input processors, so closing a dialog returns input to whatever held it before.
 */
package com.evdevel.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Scripts.Script;
import com.evdevel.gameui.TalkStage;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.MessageDialog;
import com.evdevel.gdxui.ProgressBar;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.utils.SoftRefObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * screen基类
 */
public class BaseScreen extends InputMultiplexer implements Screen, ResManager.ResLoadListener {

    private static final Object LOCK = new Object();
    /**
     * Clear colour components passed to glClearColor each frame; red, green and blue start at 0
     * and alpha at 1, giving opaque black by default.
     */
    private float clb;
    private float clg;
    private float clr;
    private float cla = 1;
    private boolean actionpause = false;

    /**
     * Set true by hide; nothing in this class resets it.
     */
    protected boolean isHide;

    /**
     * 对话框的层
     */
    private Stage dialogstage;
    private Drawable background;

    /**
     * 脚本舞台
     */
    private TalkStage scriptStage;

    private ResManager resManager;
    private SkinFactory factory;
    protected Game game;

    private TextureAtlas loadAtlas;

    /**
     * Drawn in list order, so index 0 is the bottom layer and the last entry is the top one
     * returned by getUpstage.
     */
    public List<Stage> stages = new ArrayList<Stage>();

    private MessageDialog mess;

    private boolean touchable = true;

    public BaseScreen(Game game) {

        this.game = game;
        // Input starts with the screen itself as current processor, which is also what
        // cancelDialogFocus falls back to when the focus stack is empty.
        currentProcessor = this;
    }

    /**
     * 添加一个stage 在指定的层级
     */
    public void addStage(int index, Stage stage) {
        if (stage != null) {
            stage = (Stage) SoftRefObject.$(stage);
            stage.setScreen(this);
            // The index follows List.add: 0 puts the stage beneath all others, and an index past
            // the size throws.
            stages.add(index, stage);
        }
    }

    /**
     * 添加视图层
     */
    public void addStage(Stage stage) {
        if (stage != null) {
            stage = (Stage) SoftRefObject.$(stage);
            stage.setScreen(this);
            stages.add(stage);
        }
    }

    @Override
    public void cancelDialogFocus(Stage dialog) {
        // Only the dialog that holds focus restores the previous holder by popping; a dialog
        // further down the stack is just removed from it, leaving current focus unchanged.
        if (dialog == currentProcessor) {
            if (processors.size() > 0) {
                currentProcessor = processors.pop();
            } else {
                currentProcessor = this;
            }
            Gdx.input.setInputProcessor(currentProcessor);
        } else {
            processors.remove(dialog);
        }
    }

    /**
     * Subclasses may override this; returning null leaves out the script layer, and showDialogT
     * and onKeyBack then do nothing.
     */
    protected TalkStage createScriptStage() {


        return new TalkStage(800, 480, false, this);
    }

    @Override
    public void dispose() {
        // Resources are unloaded first, then the dialog and script stages are disposed; the stage
        // list is only detached by removeAll, not disposed.
        resManager.unloadRes();
        System.out.println("screen dispose");
        if (dialogstage != null) {
            dialogstage.dispose();
        }
        if (scriptStage != null) {
            scriptStage.dispose();
        }
        removeAll();
    }

    @Override
    protected void finalize() throws Throwable {
        System.out.println("dsadsads------" + this);
    }

    @Override
    public InputMultiplexer getInputMultiplexer() {
        return this;
    }

    public int getStageCount() {
        return stages.size();
    }

    /**
     * 获取最上层的stage
     *
     * @return
     */
    public Stage getUpstage() {
        // Throws when no stage has been added.
        return stages.get(stages.size() - 1);
    }

    @Override
    public void hide() {
        isHide = true;
    }

    protected void initLoadingStage(ResManager manager) {
        System.out.println("init load stage");

        factory = SkinFactory.getSkinFactory();

        Stage stage = new Stage();
        // Kept in a field so it can be disposed once the fade transition in onComplete finishes.
        loadAtlas = new TextureAtlas("data/ld.atlas");
        for (Texture tex : loadAtlas.getTextures()) {
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        TextureAtlas.AtlasRegion region = loadAtlas.findRegion("loading");
        TextureAtlas.AtlasRegion bg = loadAtlas.findRegion("loadingbag");
        Image image = new Image(loadAtlas.findRegion("loaingtext"));
        final Image bgimg = new Image(loadAtlas.findRegion("bg"));
        bgimg.setSize(stage.getWidth(), stage.getHeight());

        ProgressBar bar = new ProgressBar(region);
        bar.setBackgroundRegion(bg);
        bar.setKnob(loadAtlas.findRegion("p1050"));

        // Bar and label are centred horizontally, 50 and 130 units above the bottom. Example:
        // stage width 800 and bar width 400 give x = 200.
        bar.setPosition((stage.getWidth() - bar.getWidth()) / 2, 50);
        image.setPosition((stage.getWidth() - image.getWidth()) / 2, 130);
        stage.addActor(bgimg);
        stage.addActor(image);
        stage.addActor(bar);
        this.setBackground(SkinFactory.getSkinFactory().getDrawable("loaingtext"));

        // Handing over the stage and bar makes ResManager.render draw this loading stage and drive
        // the bar.
        manager.setLoadingStage(stage, bar);

    }

    public boolean isActionpause() {
        return actionpause;
    }

    public boolean isTouchable() {
        return touchable;
    }

    @Override
    public final void onComplete() {
        dialogstage = new Stage(800, 480, false);
        scriptStage = createScriptStage();
        if (scriptStage != null) {
            scriptStage.setScreen(this);
            // Added before the dialog stage, so the multiplexer offers events to the script layer
            // first.
            addProcessor(scriptStage);
        }
        dialogstage.setScreen(this);

        addProcessor(dialogstage);

        onCreate();
        // A 2 by 2 stage holding a fully opaque image is added last, so it draws over everything
        // onCreate set up; its root fades to alpha 0 over 0.2 seconds, then the runnable tears it
        // down.
        final Stage stage = new Stage(2, 2, false);
        final Texture tex = new Texture(Gdx.files.internal("data/transition.png"));
        stage.addActor(new Image(tex));
        stage.getRoot().getColor().a = 1;
        addStage(stage);
        AlphaAction alpha = Actions.alpha(0, 0.2f);
        RunnableAction action = new RunnableAction();
        action.setRunnable(new Runnable() {
            public void run() {
                remove(stage);
                // Disposal is posted to a later frame because this runnable runs inside the
                // stage's own act call during render.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        stage.dispose();
                        tex.dispose();
                    }
                });
                if (loadAtlas != null) {
                    loadAtlas.dispose();
                }
                // onInited is called only after the fade ends, so subclasses get it after onCreate
                // and after the loading atlas is freed.
                onInited();

            }
        });
        stage.addAction(Actions.sequence(alpha, action));

    }

    /**
     * 初次创建时调用
     */
    protected void onCreate() {
    }

    protected void onCreateR() {
    }

    /**
     * 对话框关闭事件
     */
    public final void onDialogClosed() {

        if (scriptStage != null) {
            scriptStage.resume(Script.DIALOG);
        }
    }

    protected void onInited() {
    }

    protected void onKeyBack() {

        // Exiting only happens when a script stage exists.
        if (scriptStage != null) {
            game.exitgame();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Only BACK is consumed; the screen's own onKeyBack runs when game.onKeyBack returns
        // false.
        boolean consumed = true;

        if (keyCode == Keys.BACK) {
            if (!game.onKeyBack()) {
                onKeyBack();
            }

        } else {
            consumed = false;
        }
        return consumed;
    }

    /**
     * 装载资源
     *
     * @param manager
     * @return 是否加载loading界面
     */
    protected boolean onLoadResource(ResManager manager) {
        // The default queues nothing and returns false, so no loading stage is built and
        // ResManager completes on the first frame its update reports done.
        return false;
    }

    protected void onReshow() {
    }

    @Override
    public void pause() {
    }

    @Override
    public final void reShow() {
        if (scriptStage != null) {
            scriptStage.resume(Script.RESHOW);
        }
        onReshow();

    }

    /**
     * 删除一个stage
     *
     * @param stage
     */
    public void remove(Stage stage) {
        if (stage != null) {
            synchronized (stages) {
                stages.remove(stage);
                stage.setScreen(null);
                removeProcessor(stage);
            }
        }
    }

    /**
     * 删除所有stage
     */
    public void removeAll() {
        synchronized (stages) {
            // Stages are detached from the screen and from input but not disposed, unlike
            // removeStage.
            while (stages.size() > 0) {
                System.out.println("remove stage");
                Stage stage = stages.remove(0);
                stage.setScreen(null);
                removeProcessor(stage);
            }
        }
    }

    /**
     * 删除指定层级的stage
     *
     * @param index
     */
    public void removeStage(int index) {
        Stage stage = stages.remove(index);
        if (stage != null) {
            // This overload disposes the stage as well as detaching it.
            stage.dispose();
            stage.setScreen(null);
            removeProcessor(stage);
        }
    }

    /**
     * 释放并删除stage
     *
     * @param stage
     */
    public void removeStage(Stage stage) {

        if (stage != null) {
            synchronized (stages) {
                stages.remove(stage);
                stage.setScreen(null);
                removeProcessor(stage);
                stage.dispose();
            }
        }


    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(clr, clg, clb, cla);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // Before show creates the manager, the frame is only cleared.
        if (resManager == null) {
            return;
        }

        // While loading is still running the manager draws its own loading stage and returns true,
        // so no screen stage is drawn yet.
        if (resManager.render(delta)) {

            return;
        }

        // The size is re-read at each step because an action run during act can remove stages, as
        // the transition fade does.
        for (int i = 0; i < stages.size(); i++) {
            if (i < stages.size()) {
                try {
                    Stage stage = stages.get(i);
                    // Pausing actions stops act but stages still draw.
                    if (!actionpause) {
                        stage.act(delta);
                    }
                    stage.draw();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // The dialog and script stages act regardless of actionpause and draw above every
            // layered stage; dialogstage exists only after onComplete, which has run by the time
            // this point is reached.
            dialogstage.act();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogstage.draw();

        if (scriptStage != null) {
            scriptStage.act();
            scriptStage.draw();
        }

    }

    private Stack<InputProcessor> processors = new Stack<InputProcessor>();
    private InputProcessor currentProcessor;

    @Override
    public void requsetDialogFocus(Stage dialog) {
        // The current holder is pushed so cancelDialogFocus can restore it. Example: screen, then
        // dialog A, then dialog B; closing B gives input back to A, closing A gives it back to the
        // screen.
        processors.push(currentProcessor);
        currentProcessor = dialog;
        Gdx.input.setInputProcessor(currentProcessor);
    }

    @Override
    public void requsetFocus() {
        Gdx.input.setInputProcessor(currentProcessor);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    /**
     * 运行脚本
     *
     * @param script   脚本
     * @param callback 回调
     */
    public final void runScript(Script script, TalkStage.TalkCallback callback) {
        scriptStage.runScript(script, callback);
    }

    /**
     * 设置画面中的所有动作 是否暂停
     *
     * @param actionpause
     */
    public void setActionpause(boolean actionpause) {
        this.actionpause = actionpause;
    }

    /**
     * 设置背景
     *
     * @param background
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackgroundColor(float r, float g, float b, float a) {
        this.clr = r;
        this.clg = g;
        this.clb = b;
        this.cla = a;
    }

    public void setBackgroundColor(int r, int g, int b, int a) {
        // Integer components are scaled from 0 to 255 down to 0 to 1; for example, 128 becomes
        // about 0.502.
        this.clr = r / 255f;
        this.clg = g / 255f;
        this.clb = b / 255f;
        this.cla = a / 255f;
    }

    /**
     * 设置是否可点击
     *
     * @param touchable
     */
    public void setTouchable(boolean touchable) {
        synchronized (LOCK) {
            // The global input processor changes only when the game reports this screen as its
            // input multiplexer; otherwise only the flag is recorded.
            if (Game.getGame().getInputMultiplexer() == this) {
                if (touchable) {
                    Gdx.input.setInputProcessor(this);
                } else {
                    Gdx.input.setInputProcessor(null);
                }
            }
            this.touchable = touchable;
        }

    }

    @Override
    public final void show() {
        resManager = new ResManager();
        // The listener is set before onLoadResource queues assets, so completion always reaches
        // onComplete.
        resManager.setListener(this);
        if (onLoadResource(resManager)) {
            initLoadingStage(resManager);
        }

    }

    /**
     * 显示对话框
     *
     * @param dialog
     */
    @Override
    public void showDialog(final Dialog dialog) {
        // Needs dialogstage, which exists only after onComplete has run.
        dialog.show(dialogstage);
    }

    /**
     * 显示在场景舞台上方的对话框
     */
    @Override
    public void showDialogT(Dialog dialog) {

        // Dialogs shown here sit on the script stage, which draws last and so appears above the
        // dialog stage.
        if (scriptStage != null) {
            dialog.show(scriptStage);
        }
    }

    @Override
    public void updateAccount() {

    }
}
