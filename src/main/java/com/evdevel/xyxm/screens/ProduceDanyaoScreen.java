/*
 * Builds a fixed pixel layout on a 960 by 540 stage for producing one item: onCreate stacks
 * background panels, a title, close and produce buttons, an item icon and name, stat labels, a
 * cost row and three slot groups, then hands the stage to addStage. All drawables and label or
 * button styles are looked up by key from the shared SkinFactory. The two buttons are attached to
 * the close and produce listener fields, and onLoadResource calls the base class and returns
 * false.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;

/**
 * Extends BaseScreen, which provides the onCreate and onLoadResource hooks overridden here and the
 * addStage call that registers the built stage.
 */
public class ProduceDanyaoScreen extends BaseScreen {

	/**
	 * Set at the start of onCreate, so it is null until then and every lookup in the layout
	 * depends on that first assignment.
	 */
	private SkinFactory factory;
	private TextButton closeButton;
	private TextButton produceButton;
	/**
	 * The labels and groups kept as fields, unlike the purely decorative images held in locals,
	 * remain reachable after onCreate returns.
	 */
	private Group danyaoIcon;
	private Label danyaoName;
	private Label danyaoInfoLabel;
	private Label pinjiLabel;
	private Label powerLabel;
	private Label nowCountLabel;
	private Label costMoney;
	private HorizontalGroup daojuGroup;
	private Group daoju1;
	private Group daoju2;
	private Group daoju3;

	
	public ProduceDanyaoScreen(Game game) {
		super(game);
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();
		// The 800 by 480 window background is placed at the origin, so it leaves 160 pixels
		// uncovered on the right and 60 at the top of this 960 by 540 stage.
		Stage stage = new Stage(960, 540, false);
		{
			Image image = new Image(factory.getDrawable("p001"));//窗口背景图
			image.setSize(800.0f, 480.0f);
			stage.addActor(image);
		}
		{
			Image bgImage1 = new Image(factory.getDrawable("p026"));//窗口内部背景
			bgImage1.setPosition(20, 17);
			bgImage1.setSize(761,445);
			stage.addActor(bgImage1);
		}
		{
			Label titleLabel = new Label("\ufffd\ufffd\ufffd\ucd64\u04a9",factory.getStyle("default", LabelStyle.class));//标题label
			titleLabel.setPosition(382, 424);
			stage.addActor(titleLabel);
		}
		{
			closeButton = new TextButton("", factory.getStyle("close", TextButtonStyle.class));//关闭按钮
			closeButton.setPosition(731, 407);
			closeButton.addListener(close);
			stage.addActor(closeButton);
		}
		{
			Image bgImage2 = new Image(factory.getDrawable("p039"));//右边背景图
			bgImage2.setPosition(27, 27);
			bgImage2.setSize(748, 381);
			stage.addActor(bgImage2);
		}
		{
			Image bgImage3 = new Image(factory.getDrawable("p026"));//右边信息背景图
			// Spans x 166 to 666 and y 215 to 388, so the two 230-wide panels and the 467-wide
			// stat strip added next all fit inside it.
			bgImage3.setPosition(166, 215);
			bgImage3.setSize(500, 173);
			stage.addActor(bgImage3);
		}
		{
			Image pinjiImage = new Image(factory.getDrawable("p012"));//丹药图标和名称背景图
			pinjiImage.setPosition(182, 295);
			pinjiImage.setSize(230,77);
			stage.addActor(pinjiImage);
		}		
		{
			Image pinjiImage = new Image(factory.getDrawable("p012"));//丹药信息背景图
			pinjiImage.setPosition(422, 295);
			pinjiImage.setSize(230,78);
			stage.addActor(pinjiImage);
		}
		{
			// Starts at x 182 and is 467 wide, ending at 649, which lines up with the two panels
			// above, running from 182 to 652.
			Image nowCountIamge = new Image(factory.getDrawable("p012"));//品级、等级、数量背景图
			nowCountIamge.setPosition(182,228);
			nowCountIamge.setSize(467,45);
			stage.addActor(nowCountIamge);
		}
		{
			Image moneyInfoImage = new Image(factory.getDrawable("p026"));//消耗灵石背景图
			moneyInfoImage.setPosition(166,105);
			moneyInfoImage.setSize(129,88);
			stage.addActor(moneyInfoImage);
		}
		{
			produceButton = new TextButton("生产", factory.getStyle("default", TextButtonStyle.class));//生产按钮
			produceButton.setPosition(300, 28);
			// Clicks on this button go to the produce listener field below.
			produceButton.addListener(produce);
			stage.addActor(produceButton);
		}
		{
			danyaoIcon = new Group();//丹药图标
			// Placed 6 pixels right of and 9 pixels above the corner of the panel at (182, 295),
			// so the 61 by 61 icon stays inside that 230 by 77 panel.
			danyaoIcon.setPosition(188, 304);
			danyaoIcon.setSize(61, 61);
			danyaoIcon.setBackground(factory.getDrawable("p106"));
			stage.addActor(danyaoIcon);
		}
		{
			danyaoName = new Label("丹药",factory.getStyle("default", LabelStyle.class));//丹药名称
			danyaoName.setPosition(261, 319);
			stage.addActor(danyaoName);
		}
		{
			danyaoInfoLabel = new Label("label",factory.getStyle("default", LabelStyle.class));//丹药信息
			danyaoInfoLabel.setPosition(424, 341);
			stage.addActor(danyaoInfoLabel);
		}
		{
			pinjiLabel = new Label("品级:",factory.getStyle("default", LabelStyle.class));//品级
			pinjiLabel.setPosition(189, 238);
			stage.addActor(pinjiLabel);
		}
		{
			powerLabel = new Label("等级:",factory.getStyle("default", LabelStyle.class));//等级
			powerLabel.setPosition(345, 238);
			stage.addActor(powerLabel);
		}
		{
			nowCountLabel = new Label("数量:",factory.getStyle("default", LabelStyle.class));//当前数量
			nowCountLabel.setPosition(483, 237);
			stage.addActor(nowCountLabel);
		}
		{
			costMoney = new Label("消耗:",factory.getStyle("default", LabelStyle.class));//消耗金钱
			costMoney.setPosition(169, 137);
			stage.addActor(costMoney);
		}
		{
			Image cionImage = new Image(factory.getDrawable("p114"));//带小灵石图标
			cionImage.setPosition(258, 140);
			cionImage.setSize(33,20);
			stage.addActor(cionImage);
		}	
		{
			Image moneyInfoImage = new Image(factory.getDrawable("p026"));//灵石数目背景图
			moneyInfoImage.setPosition(314, 105);
			moneyInfoImage.setSize(351,88);
			stage.addActor(moneyInfoImage);
		}		
		{
			Label costMoneyLabel = new Label("22:",factory.getStyle("default", LabelStyle.class));//消耗金钱label
			costMoneyLabel.setPosition(315, 134);
			stage.addActor(costMoneyLabel);
		}
		{
			// Sits at (420, 110) with size 220 by 80, ending at x 640 and y 190, inside the cost
			// panel that runs to x 665 and y 193.
			daojuGroup = new HorizontalGroup();
			daojuGroup.setPosition(420, 110);
			daojuGroup.setSize(220, 80);
			daoju1 = new Group();
			// Three 63-wide slots take 189 of the row's 220 pixels, leaving 31 to spare; they are
			// added in order daoju1, daoju2, daoju3.
			daoju1.setSize(63,63);
			daoju1.setBackground(factory.getDrawable("p136"));
			
			
			daojuGroup.addActor(daoju1);
			daoju2 = new Group();
			daoju2.setSize(63,63);
			daoju2.setBackground(factory.getDrawable("p136"));
			daojuGroup.addActor(daoju2);
			daoju3 = new Group();
			daoju3.setSize(63,63);
			daoju3.setBackground(factory.getDrawable("p136"));
			daojuGroup.addActor(daoju3);
			stage.addActor(daojuGroup);
		}		
		// Called only after every actor is added, so the stage is registered with its complete
		// layout.
		addStage(stage);
	}
	
	/**
	 * Built by a field initializer, so each screen instance has its own listener; onCreate
	 * attaches it to closeButton.
	 */
	private SingleClickListener close = new SingleClickListener(0) {		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};
	/**
	 * Also built by a field initializer; onCreate attaches it to produceButton.
	 */
	private SingleClickListener produce = new SingleClickListener(0) {		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			
		}
	};

	@Override
	protected boolean onLoadResource(ResManager rm) {
		// The base result is ignored; this override returns false in every case.
		super.onLoadResource(rm);
		return false;
	}
}
