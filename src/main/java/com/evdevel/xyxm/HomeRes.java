/*
 * Holds the home page's texture regions in static fields, all looked up by name in a TextureAtlas
 * by initRes. Every field is null until initRes has run, so it must be called before any screen
 * reads them. The regions share the atlas's textures, so they are only usable while that atlas is
 * not disposed.
 */
package com.evdevel.xyxm;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 主页面的资源
 */
public class HomeRes {

    public static TextureRegion  background1, background2, tabcontentback;

    /**
     * Two entries, index 0 from "p022" and index 1 from "p047", wrapped as TextureRegionDrawable
     * for widgets that take a Drawable.
     */
    public static Drawable[] shut;
    public static TextureRegion[] tabtitleback;
    public static TextureRegion titleBack, xuanguanfont ,titleBack1;
    public static TextureRegion[] xuanguan;
    public static TextureRegion click, battle, send, backto, editviewback, chatback, chatfont, click1;

    public static TextureRegion shopfont, tiefont, runkfont, friendfont;

    public static TextureRegion guanItemBack;

    public static TextureRegion[] jiefont;
    /**
     * A 3 by 3 grid indexed [0..2][0..2], filled row by row in initRes.
     */
    public static TextureRegion[][] guannamefont;

    public static TextureRegion[] shopTabfont;
    public static TextureRegion[] tieTabfont;
    public static TextureRegion[] friendTabfont;

    public static TextureRegion shopItemBack;
    
    public static TextureRegion[] runkTabfont;

    public static TextureRegion runkItemBack;

    public static TextureRegion otherBack;
    public static TextureRegion runkRoleBack;
    
    
    /**
     * Each call builds new arrays, so array references taken from an earlier call keep pointing at
     * the old regions. findRegion returns null for a name not in the atlas, which leaves that
     * field or slot null instead of failing.
     */
    public static void initRes(TextureAtlas atlas) {

        background1 = atlas.findRegion("p001");
        background2 = atlas.findRegion("p025");
        tabcontentback = atlas.findRegion("p109");

        shut = new Drawable[2];
        shut[0] = new TextureRegionDrawable(atlas.findRegion("p022"));
        shut[1] = new TextureRegionDrawable(atlas.findRegion("p047"));

        tabtitleback = new TextureRegion[2];
        tabtitleback[0] = atlas.findRegion("y001");
        tabtitleback[1] = atlas.findRegion("y002");

        titleBack = atlas.findRegion("p058");
        titleBack1=atlas.findRegion("p085");
        xuanguanfont = atlas.findRegion("p086");

        // Array order is not name order: index 0 is "x020", 1 "x004", 2 "x011" and 3 "x009".
        xuanguan = new TextureRegion[4];
        xuanguan[0] = atlas.findRegion("x020");
        xuanguan[1] = atlas.findRegion("x004");
        xuanguan[2] = atlas.findRegion("x011");
        xuanguan[3] = atlas.findRegion("x009");

        click = atlas.findRegion("p005");
        click1 = atlas.findRegion("p078");
        battle = atlas.findRegion("p080");
        send = atlas.findRegion("p020");
        backto = atlas.findRegion("p008");

        editviewback = atlas.findRegion("p028");
        chatback = atlas.findRegion("p029");
        chatfont = atlas.findRegion("p030");

        shopfont = atlas.findRegion("p267");
        tiefont = atlas.findRegion("p195");
        runkfont = atlas.findRegion("p259");
        guanItemBack = atlas.findRegion("p077");

        // Index 1 holds "x019" and index 2 "x018", so the slots do not follow the name numbers.
        jiefont = new TextureRegion[3];
        jiefont[0] = atlas.findRegion("x017");
        jiefont[1] = atlas.findRegion("x019");
        jiefont[2] = atlas.findRegion("x018");

        guannamefont = new TextureRegion[3][3];
        guannamefont[0][0] = atlas.findRegion("x001");
        guannamefont[0][1] = atlas.findRegion("x006");
        guannamefont[0][2] = atlas.findRegion("x008");
        guannamefont[1][0] = atlas.findRegion("x002");
        guannamefont[1][1] = atlas.findRegion("x013");
        guannamefont[1][2] = atlas.findRegion("x007");
        guannamefont[2][0] = atlas.findRegion("x015");
        guannamefont[2][1] = atlas.findRegion("x014");
        guannamefont[2][2] = atlas.findRegion("x005");

        shopTabfont = new TextureRegion[5];
        shopTabfont[0] = atlas.findRegion("p227");
        shopTabfont[1] = atlas.findRegion("p228");
        shopTabfont[2] = atlas.findRegion("p229");
        shopTabfont[3] = atlas.findRegion("p230");
        shopTabfont[4] = atlas.findRegion("p231");

        tieTabfont = new TextureRegion[5];
        tieTabfont[0] = atlas.findRegion("p199");
        tieTabfont[1] = atlas.findRegion("p200");
        tieTabfont[2] = atlas.findRegion("p201");
        tieTabfont[3] = atlas.findRegion("p202");
        tieTabfont[4] = atlas.findRegion("p203");

        friendTabfont = new TextureRegion[4];
        friendTabfont[0] = atlas.findRegion("p057");
        friendTabfont[1] = atlas.findRegion("p061");
        friendTabfont[2] = atlas.findRegion("p060");
        // Index 3 reuses "p060", the same region as index 2, so those two tabs show the same
        // image.
        friendTabfont[3] = atlas.findRegion("p060");

        runkTabfont = new TextureRegion[2];
        runkTabfont[0] = atlas.findRegion("p260");
        runkTabfont[1] = atlas.findRegion("p261");

        friendfont = atlas.findRegion("p059");
        shopItemBack = atlas.findRegion("p142");
        runkItemBack = atlas.findRegion("p158");
        otherBack = atlas.findRegion("p187");
        runkRoleBack = atlas.findRegion("p042");
    }

}
