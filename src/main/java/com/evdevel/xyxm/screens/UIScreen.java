/*
 * Builds a titled panel screen on one stage that both draws and takes input: a full-screen
 * background, a title centred near the top, an empty content group and a close image in the
 * top-right corner. Subclasses fill the group returned by getContentGroup, which stays null until
 * onCreate has run. Clicking the close image calls onClose, which pops this screen off the game
 * unless a subclass overrides it.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

/**
 * @Description 主要绘制的ui有，正中心的图片加载、右上角有关闭按钮
 */
public class UIScreen extends BaseScreen {

    private String title;
    private String titlebg;
    protected SkinFactory factory;

    protected Image closeButton;

    public Stage stage1;

    /**
     * The listener calls onClose by dynamic dispatch, so a subclass override of onClose changes
     * what the close image does.
     */
    protected SingleClickListener close = new SingleClickListener(0, true) {

        @Override
        public void onClicked(InputEvent event, float x, float y) {
            onClose();

        }
    };

    private Group contentGroup;

    public UIScreen(Game game, String title) {
        super(game);
        this.title = title;
    }

    public UIScreen(Game game, String title, String titlebg) {
        super(game);
        this.title = title;
        this.titlebg = titlebg;
    }

    public Group getContentGroup() {
        return contentGroup;
    }

    public void onClose() {// 关闭事件
        game.pop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        factory = SkinFactory.getSkinFactory();
        stage1 = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);

        Image p001 = new Image(factory.getDrawable("p001"));//背景 

        p001.setSize(Constant.ScreenWidth, Constant.ScreenHeight);
        stage1.addActor(p001);
//标题
        Image titleImage = new Image(factory.getDrawable(title));
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        horizontalGroup.addActor(titleImage);
        // A title background that resolves to a drawable sizes the group to that drawable's
        // minimum size and sits it 5 below the top edge; otherwise the bare title sits 15 below.
        // Example: a 200-wide drawable on a 960-wide stage gives x = (960 - 200) / 2 = 380.
        if (titlebg != null) {
            Drawable drawable = factory.getDrawable(titlebg);
            if (drawable != null) {
                horizontalGroup.setBackground(drawable);
                horizontalGroup.setSize(drawable.getMinWidth(), drawable.getMinHeight());
                horizontalGroup.setPosition((stage1.getWidth() - horizontalGroup.getWidth()) / 2f, stage1.getHeight() - horizontalGroup.getHeight() - 5);
            } else {
                horizontalGroup.setPosition((stage1.getWidth() - horizontalGroup.getWidth()) / 2f, stage1.getHeight() - horizontalGroup.getHeight() - 15);
            }
        } else {
            horizontalGroup.setPosition((stage1.getWidth() - horizontalGroup.getWidth()) / 2f, stage1.getHeight() - horizontalGroup.getHeight() - 15);
        }

        stage1.addActor(horizontalGroup);
//关闭按钮
        closeButton = new Image(factory.getDrawable("p022"));
        // Inset 20 from the right edge and 10 from the top, measured from the image's own size.
        closeButton.setPosition(stage1.getWidth() - closeButton.getWidth() - 20, stage1.getHeight() - closeButton.getHeight() - 10);
        closeButton.addListener(close);// 关闭事件
//内容区域
        contentGroup = new Group();
        // The content area has a fixed place and size and does not follow Constant's screen size.
        contentGroup.setPosition(25, 25);
        contentGroup.setSize(749, 384);

        stage1.addActor(contentGroup);
// 绘制
        stage1.addActor(closeButton);

        addStage(stage1);
        addProcessor(stage1);
    }

}
