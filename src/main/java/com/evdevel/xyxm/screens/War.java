/*
 * Test battle screen on a 960x540 stage overlaid with a 35-pixel grid. Static helpers convert
 * between pixel positions and grid cells and check attack range between fight roles. onCreate puts
 * two fight roles on cells, sends one walking to a pixel point, after which it returns to NORMAL,
 * and makes the other follow it. onLoadResource queues the texture atlases the scene draws from.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.define.RoleState;
import com.evdevel.gdxui.GameGroup;
import com.evdevel.gdxui.Grid;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.GameActor.FightRole;
import com.evdevel.xyxm.GameActor.GameRole;

public class War extends BaseScreen {

    public War(Game game) {
        super(game);
    }
    private static final int cellWidth = 35;
    private static final int cellHeight = 35;

    private GameRole create(String iconName, GameGroup gameGroup) {
        GameRole teamShowRole = new FightRole(iconName);
        gameGroup.addActor(teamShowRole);
        return teamShowRole;
    }

    /**
     * Integer division gives 960 / 35 = 27 columns. getMaxJ divides by cellWidth, which matches
     * cellHeight here, giving 540 / 35 = 15 rows.
     */
    public static int getMaxI() {
        return 960 / cellWidth;
    }

    public static int getMaxJ() {
        return 540 / cellWidth;
    }

    /**
     * Snaps a role to the centre of its cell. cellWidth / 2 is integer 17, so x = 100 gives i = 2
     * and 2 * 35 + 17 = 87.
     */
    public static Vector2 getPosion(GameRole role) {
        int i = (int) (role.getX() / cellWidth);
        int j = (int) (role.getY() / cellHeight);
        return new Vector2(i * cellWidth + cellWidth / 2, j * cellHeight + cellHeight / 2);
    }

    /**
     * The int cast truncates toward zero, so a coordinate in (-35, 35) falls in cell 0.
     */
    public static int[] getPosionInTable(GameRole role) {
        int i = (int) (role.getX() / cellWidth);
        int j = (int) (role.getY() / cellHeight);
        return new int[]{i,j};
    }
    
    /**
     * A target is in range when it is in the same row within 3 columns, or exactly 2 rows away
     * within 2 columns. For example, dx = 3, dy = 0 is in range, while dx = 1, dy = 1 is not.
     */
    public static boolean isFightable(FightRole self,FightRole other){
        int[] targetP = getPosionInTable(other);
        int[] selfP = getPosionInTable(self);
        int x = targetP[0]-selfP[0];
        int y = targetP[1]-selfP[1];
        return (y==0 && Math.abs(x)<=3) || (Math.abs(x)<=2 && Math.abs(y)==2);
    }

    /**
     * Cell (3, 5) maps to (3*35+17, 5*35+17) = (122, 192).
     */
    private void pos(GameRole role, int i, int j) {
        role.setPosition(i * cellWidth + cellWidth / 2, j * cellHeight + cellHeight / 2);
    }

    public static void walkTo(FightRole role, int i, int j, Runnable listener) {
        role.walkTo(i * cellWidth + cellWidth / 2, j * cellHeight + cellHeight / 2, listener);
    }

    @Override
    protected void onCreate() {
        Stage stage = new Stage(960, 540, false);
        addStage(stage);
        Image image = new Image(SkinFactory.getSkinFactory().getDrawable("bg11"));
        stage.addActor(image);
        Grid grid = new Grid();
        grid.setCeilheight(cellHeight);
        grid.setCeilwidth(cellWidth);
        grid.setSize(960, 540);
        stage.addActor(grid);
        GameGroup gameGroup = new GameGroup();
        stage.addActor(gameGroup);

        final GameRole role = create("js10", gameGroup);
        final FightRole flower = (FightRole) create("js11", gameGroup);

        pos(role, 3, 5);
        pos(flower, 4, 4);

        // A negative x scale mirrors both roles horizontally.
        role.setScaleX(-1);
        flower.setScaleX(-1);
        // These are pixel coordinates, not cell indices: (500, 440) lies in cell (14, 12).
        flower.walkTo(500,440, new Runnable() {

            @Override
            public void run() {
                flower.action(RoleState.NORMAL);
            }
        });
         ((FightRole) role).flow(flower);
    }

    @Override
    protected boolean onLoadResource(ResManager resourceManager) {

        resourceManager.loadRes("war/dianji.atlas", TextureAtlas.class);
        resourceManager.loadRes("data/hh.atlas", TextureAtlas.class);
        resourceManager.loadRes("war/xiaoguai.atlas", TextureAtlas.class);
        resourceManager.loadRes("war/bg11.atlas", TextureAtlas.class);
        resourceManager.loadRes("war/sel.atlas", TextureAtlas.class);
        resourceManager.loadRes("effect/effect.atlas", TextureAtlas.class);
        resourceManager.loadRes("effect/xue.atlas", TextureAtlas.class);
        resourceManager.loadRes("effect/skill.atlas", TextureAtlas.class);
        resourceManager.loadRes("war/hp.atlas", TextureAtlas.class);
        resourceManager.loadRes("effect/levup.pack", TextureAtlas.class);
        resourceManager.loadRes("war/fashi.atlas", TextureAtlas.class);
        return true;
    }

}
