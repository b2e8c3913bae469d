/*
 * Base for screens that use two stages: an empty first stage that is only drawn, and gameStage,
 * which holds a full-screen background group and a close button and takes input. onCreate builds
 * both, then calls the empty hooks title() and content() in that order, so a subclass override of
 * either can already use back and getGameStage(). dispose releases gameStage and clears the
 * references.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

/**
 * @Description 主要绘制的ui有，正中心的图片加载、右上角有关闭按钮
 */
public class UIScreen1 extends BaseScreen {

    protected VerticalGroup back;
    protected Button shut;
    protected SkinFactory factory;
    private Stage gameStage;

    public UIScreen1(Game game) {
        super(game);
        factory = SkinFactory.getSkinFactory();
    }

    private void drawShut() {
        shut = new Button(factory.getStyle("close", com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
        // Flush against the top-right corner of the stage, with no margin.
        shut.setPosition(gameStage.getWidth() - shut.getWidth(), gameStage.getHeight() - shut.getHeight());
        shut.addListener(new SingleClickListener() {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                game.pop();
            }

        });
        gameStage.addActor(shut);
    }

    public void content() {

    }

    @Override
    public void dispose() {
        super.dispose();
        back = null;
        // gameStage is only set in onCreate, so this relies on onCreate having run.
        gameStage.dispose();
        gameStage = null;
        factory = null;
    }

    public Stage getGameStage() {
        return gameStage;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Only gameStage is passed to addProcessor, so this first stage is drawn but gets no
        // input; it is added first and so lies beneath gameStage.
        addStage(new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false));
        gameStage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, true);
        addStage(gameStage);
        addProcessor(gameStage);

        back = new VerticalGroup(SkinFactory.getSkinFactory().getDrawable("p001"));
        back.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
        gameStage.addActor(back);

        back.setGravity(9);

        // The close button is added before the hooks run, so anything the hooks add to gameStage
        // is drawn over it.
        drawShut();
        title();
        content();
    }

    public void title() {

    }
}
