/*
 * Builds a centered item-info popup from a JSON description. "type", "code", "name" and "desc" are
 * read without checks, while "level", "star" and "att" add their labels only when present. The
 * constructor catches every exception from init and prints it. Since the panel is attached only at
 * the end of init, a failure anywhere before that leaves the dialog with no content. The close
 * button hides the dialog through the shared listener.
 */
package com.evdevel.xyxm.Dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.Button;
import com.evdevel.gdxui.Dialog;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.UserDatas.Equip;
import com.evdevel.xyxm.UserDatas.UserData;

/**
 * 商品信息面板
 */
public class GoodsInfoDialog extends Dialog {
    /**
     * Fetched at the start of init and used for every drawable and style lookup.
     */
    private SkinFactory factory;
    /**
     * Outer 524x296 container holding the panel and the close button; attached to the dialog last.
     */
    private Group dialog;
    private Group imageGroup;
    // 道具名
    private Label nameLabel;
    // 等级
    private LabelGroup levlabel;
    // 品级
    private LabelGroup pinjilabel;
    // 属性
    private LabelGroup attlabel;
    // 描述
    private LabelGroup deslabel;
    // 关闭按钮
    private SingleClickListener close = new SingleClickListener(0) {
        @Override
        public void onClicked(InputEvent event, float x, float y) {
            hide();
        }
    };

    public GoodsInfoDialog(JSONObject json) {
        super("", Res.skin.res.get(ProgressDialog.ProgressDialogStyle.class));
        try {
            // The numeric "type" is mapped to an Equip.TYPE, which then selects the image and the
            // attribute name.
            init(UserData.getEquipType(json.getInt("type")), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Equip.TYPE type, JSONObject json) throws Exception {
        factory = SkinFactory.getSkinFactory();

        dialog = new Group();
        // Larger than the 500x274 panel so the close button at (460, 230) fits inside the
        // container.
        dialog.setSize(524, 296);
        VerticalGroup tanzi = new VerticalGroup();
        tanzi.setSize(500, 274);
        tanzi.setBackground(factory.getDrawable("p038"));

        HorizontalGroup tzhg = new HorizontalGroup();
        tzhg.setSize(400, 98);
        tzhg.setBackground(factory.getDrawable("p052"));

        imageGroup = new Group();
        imageGroup.setSize(75, 75);
        imageGroup.setBackground(factory.getDrawable("p093"));
        // Depends on "code" and the type; the result must have at least 5 characters, or the
        // substring below throws and is caught by the constructor.
        String imageID = UserData.getImage(json.getString("code"), type);
        // Ids "dj0NN" with NN above 20 collapse to two images. "dj041" becomes "dj022", "dj035"
        // becomes "dj021", and "dj012" stays as it is. Non-numeric characters in positions 3 and 4
        // throw NumberFormatException.
        if (imageID.substring(0, 3).equals("dj0")
                && Integer.valueOf(imageID.substring(3, 5)) > 20) {
            if (Integer.valueOf(imageID.substring(3, 5)) == 41)
                imageID = "dj022";
            else
                imageID = "dj021";
        }
        // 道具图片
        Image image = new Image(factory.getDrawable(imageID));
        // Centers the icon in the 75x75 frame; a 50-wide image gets x = (75 - 50) / 2 = 12.5.
        image.setPosition((imageGroup.getWidth() - image.getWidth()) / 2,
                (imageGroup.getHeight() - image.getHeight()) / 2);
        imageGroup.addActor(image);

        tzhg.addActor(imageGroup);

        VerticalGroup tanziwz = new VerticalGroup();
        tanziwz.setSize(310, 90);
        tanziwz.setMargin(1);
        tanziwz.setGravity(10);

        // 道具名
        nameLabel = new Label(json.getString("name"),
                factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
        nameLabel.setSize(120, 28);
        nameLabel.setColor(Color.GREEN);
        tanziwz.addActor(nameLabel);

        // 等级和品级
        HorizontalGroup hg2 = new HorizontalGroup();
        hg2.setSize(250, 28);
        hg2.setGravity(3);
        // Optional; without "level" the row holds only the grade label, or nothing.
        if (json.has("level")) // 等级
        {
            levlabel = new LabelGroup("等级:" + json.getInt("level") + "级",
                    factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
            levlabel.setFontColor(Color.BLACK);
            levlabel.setSize(110, 28);
            levlabel.setScale(0.8f);
            hg2.addActor(levlabel);
        }
        if (json.has("star")) // 品级
        {
            pinjilabel = new LabelGroup("品级:" + json.getInt("star") + "品",
                    factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
            pinjilabel.setSize(110, 28);
            pinjilabel.setFontColor(Color.BLACK);
            pinjilabel.setScale(0.8f);
            hg2.addActor(pinjilabel);
        }
        tanziwz.addActor(hg2);


        // 属性值
        HorizontalGroup hg3 = new HorizontalGroup();
        hg3.setSize(310, 28);
        hg3.setGravity(3);
        // The label reads as the type's attribute name, a colon and the integer, for example name
        // ":" 120; it is built without a style argument.
        if (json.has("att")) {
            attlabel = new LabelGroup(UserData.getEquipAttName(type) + ":"
                    + json.getInt("att"));

            attlabel.setScale(0.8f);
            attlabel.setFontColor(Color.BLACK);
            hg3.addActor(attlabel);
        }
        tanziwz.addActor(hg3);
        tzhg.addActor(tanziwz);
        tanzi.addActor(tzhg);


        HorizontalGroup hgmiaosu = new HorizontalGroup();
        hgmiaosu.setGravity(10);
        hgmiaosu.setSize(400, 74);
        hgmiaosu.setBackground(factory.getDrawable("p052"));
        hgmiaosu.offx = 10;
        hgmiaosu.offy = -5;
        hgmiaosu.setGravity(10);
        // 描述
        deslabel = new LabelGroup(json.getString("desc") + "",
                factory.getStyle("default", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
        deslabel.setFontColor(Color.BLACK);
        deslabel.setWrap(true);
        deslabel.setScale(0.7f);
        deslabel.setWidth(550);
        deslabel.setHeight(80);
        hgmiaosu.addActor(deslabel);
        tanzi.addActor(hgmiaosu);

        dialog.addActor(tanzi);
        final Button close_btn = new Button(factory.getStyle("close",
                com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle.class));
        close_btn.setPosition(460, 230);
        close_btn.addListener(close);
        dialog.addActor(close_btn);

        // Centers on the screen; on 1280x720 this gives ((1280 - 524) / 2, (720 - 296) / 2) =
        // (378, 212).
        dialog.setPosition((Gdx.graphics.getWidth() - dialog.getWidth()) / 2,
                (Gdx.graphics.getHeight() - dialog.getHeight()) / 2);
        addActor(dialog);

    }
}
