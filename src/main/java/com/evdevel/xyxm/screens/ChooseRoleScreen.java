/*
 * Lets the player pick one of three rabbit roles and a nickname, then creates that role on the
 * server. onCreate builds the stage: a centred background, a name row with a random-name button,
 * three TuZiGroup cards, a description panel, and close and start buttons. A card click updates
 * menpai and rolecode and moves the selection frame. Start checks the nickname and posts it on a
 * background thread. On success it logs in, then runs the first constructor parameter as a
 * Runnable, or shows Main when there is none.
 */
package com.evdevel.xyxm.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.SingleSelectGroup;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.SingleClickListener;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.utils.MinGanCi;
import com.evdevel.xyxm.Constant;
import com.evdevel.xyxm.Game;
import com.evdevel.xyxm.UserDatas.UserData;

import java.util.ArrayList;
import java.util.Random;

/**
 *选择角色界面
 */
public class ChooseRoleScreen extends BaseScreen{
	/**
	 * Indexed by menpai-1, so the order must match tuziName and the "roleN1i" head drawables built
	 * in onCreate; the card loop there assumes exactly three entries.
	 */
	public static String[] info = {"修罗兔，双耳奇长，擅长强力直接的战斗，暴怒一击会对敌人造成极大的伤害。","霹雳兔，手执红缨枪，能以来如雷霆之势横扫千军，力量不可小觑。"
		,"方士兔又叫道士兔，谓方术之士，惯用杖做武器，盖仙家之流。"};
	/**
	 * Each pair is split: changename joins the first half of one randomly chosen pair with the
	 * second half of another, independently chosen pair.
	 */
	private static String[][] names = {{"尘封","千年"},{"赤炼","仙子"},{"毒霸","江湖"},{"在水","伊人"},{"雨竹","清风"},{"凌波","仙子"},{"北雁","南飞"},
		{"蝶舞","西风"},{"风夜","青天"},{"一泓","秋水"},{"鸿日","忘仙"},{"恶灵","天使"},{"心如","蝶梦"},{"清水","微澜"},{"花开","几许"},
		{"一帘","幽梦"},{"香香","公主"},{"一蓑","烟雨"},{"心梦","如缘"},{"逍遥","星君"},{"夜落","星河"},{"蓝心","依旧"},{"季雨","天外"},
		{"九幽","宫主"},{"幽灵","公主"},{"四喜","丸子"},
		{"彼岸","花开"},{"九霄","王子"},{"凤舞","九天"},{"一路","向北"},{"花花","公子"},{"冷月","冰霜"},{"玉面","娇狐"},{"龙行","四海"},{"龙行","天下"},{"杨柳","依依"},{"流光","飞舞"},
		{"七喜","小子"},{"蓝月","晓天"},{"白面","小生"},{"蝶舞","梦碎"},{"非你","莫属"},{"一路","花开"},{"清风","晚月"},{"梦里","花开"},{"问天","阁主"},{"少年","天子"},
		{"画眉","香榭"},{"云游","天下"},{"红尘","妃子"},{"潇湘","贵人"},{"轩灵","幻影"},{"彼岸","天都"},{"九龙","在渊"},{"赤龙","天子"},{"千岩","老人"},{"白石","道人"},
		{"遥池","宫主"},{"钟灵","毓秀"},{"蓝天","白云"},{"东方","珠珠"},
		{"百花","仙子"},{"天马","星空"},{"天一","阁主"},{"西门","飘血"},{"微雨","轻燕"},{"断桥","残雪"},{"泛海","轻舟"},{"一影","惊鸿"},{"逍遥","人生"},
		{"通天","教主"},{"秋风","过岸"},{"若水","妖妖"},
		{"北雁","南征"},{"北宫","南飞"},{"青花","剑主"},{"青木","花主"},{"赤霞","宫主"},{"青衣","剑主"},{"出神","入化"},{"剑气","如霜"},{"三花","山人"},{"追风","少年"},
		{"追风","年少"},{"秋水","无痕"},{"一雪","飞鸿"},{"希澈","少主"},{"三河","少年"},{"诛仙","阁主"},{"轩辕","洞主"},{"云淡","风轻"},{"倩女","幽魂"},
		{"晨轩","阁主"},{"慕容","子墨"},{"柳色","青青"},{"纳兰","惊梦"},
		{"七星","连珠"},{"瑶池","宫主"},{"一梦","千年"}
	};
	
	
	private EditView nameField;// 角色名字
	private TextButton closeButton;
	private PrintLabel infoGroup;//人物信息
	private Object[] params;
	private SkinFactory factory;
	SingleSelectGroup selectGroup;
	/**
	 * Stays null until a card is clicked; sub then falls back to "role11", the first card's code.
	 */
	private String rolecode;
	/**
	 * Starts at 1 to match card 0, which onCreate preselects, so info[menpai-1] shows the first
	 * description.
	 */
	private int menpai = 1;
	private ArrayList<TuZiGroup> tuzis;
	private String name;
	/**
	 * One listener is shared by all three cards; it reads the clicked actor's name, which onCreate
	 * sets to the card index. Example: the card named "2" gives menpai 3 and rolecode "role31".
	 */
	SingleClickListener tuziListener = new SingleClickListener(0, Color.WHITE) {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			int index = Integer.valueOf(event.getListenerActor().getName());
			menpai = index+1;
			infoGroup.setText(info[menpai-1]);
			rolecode	= "role"+menpai+"1";
			// Clears every other card so only the clicked one shows its frame.
			for(int i=0;i<tuzis.size();i++){
				if(i==index){
					tuzis.get(i).setSelect(true);
				}else{
					tuzis.get(i).setSelect(false);
				}
			}
		}
	};
	
	
	private SingleClickListener changename  = new SingleClickListener() {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			changename();
		}

	};
	
	private SingleClickListener next = new SingleClickListener(0) {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			System.out.println("开始游戏");
			sub();
		}
	};
	
	private SingleClickListener onClose = new SingleClickListener(0) {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			((Game)game).showLoginScreen();
		}
	};

	/**随机换名字*/
	private void changename(){
		// Seeded from the clock on each call, so two calls in the same millisecond give the same
		// name.
		Random random = new Random(System.currentTimeMillis());
		int index1 = random.nextInt(names.length);
		int index2 = random.nextInt(names.length);
		// Example: index1 on {"尘封","千年"} and index2 on {"在水","伊人"} gives "尘封伊人". Both indexes may
		// also land on the same pair, giving a name from the list as is.
		nameField.setText(names[index1][0]+names[index2][1]);
	}
	
	/**
	 * Called from the worker thread in sub after a successful reply. params[0] must be a Runnable,
	 * or the cast fails.
	 */
	private void login(JSONObject object){
		UserData.login(object);
		if(params!=null && params.length>0){
			((Runnable)params[0]).run();
		}else{
			game.setScreen(new Main(game));
		}
	}
	
	/**
	 * 开始游戏
	 * 
	 */
	private void sub() {
		// A blank or whitespace-only nickname stops here with a toast, and no request is sent.
		if (nameField.getText().trim().trim().length() == 0) {
			ToastHelper.make().show("请输入用户名");
			return;
		}

		if (MinGanCi.isMinGan(nameField.getText().trim().trim())) {
			ToastHelper.make().show("含有敏感词,请重新输入!");
			return;
		}
		
		// Covers a player who never clicked a card, matching the preselected first card.
		if(rolecode==null){
			rolecode = "role11";
		}

		// The network call runs off the calling thread. A JSON error shows the failure toast; a
		// timeout only prints its stack trace.
		new Thread() {
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("role", rolecode);
					object.put("menpai", menpai);
					// user_name is the name passed to the constructor; the typed text goes
					// separately as nickname.
					object.put("user_name", name);
					object.put("nickname",nameField.getText().trim());
					JSONObject result = (JSONObject) game.post("createrole", object);
					
					// The server's "rs" flag decides between logging in and the failure toast.
					if(result.getBoolean("rs")){
						login(result);
					}else{
						ToastHelper.make().show("创建角色失败,请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastHelper.make().show("创建角色失败,请重试");
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	
	/**
	 * 
	 * @param params
	 *            注册成功运行的代码
	 */
	public ChooseRoleScreen(com.evdevel.screens.Game game, String name, Object... params) {
		super(game);
		// Kept for login, where the first element replaces the default move to Main.
		this.params = params;
		this.name = name;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		factory = SkinFactory.getSkinFactory();

		tuzis = new ArrayList<ChooseRoleScreen.TuZiGroup>();
		
		Stage stage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, false);

		Image backgroud = new Image(factory.getDrawable("p038"));
		backgroud.setSize(800, 300);
		backgroud.setPosition((stage.getWidth() - backgroud.getWidth()) / 2, (stage.getHeight() - backgroud.getHeight()) / 2+15);
		stage.addActor(backgroud);
		
		HorizontalGroup nameGroup = new HorizontalGroup();
		nameGroup.setMargin(20);
		
		Image title = new Image(factory.getDrawable("p009"));
		// The constructor name is used as text and hint, but the changename call further down
		// replaces the text with a random name.
		nameField = new EditView(name, factory
				.getStyle("default", EditView.EditViewStyle.class), com.evdevel.screens.Game.getGame().keyBoardInterface);
		nameField.setHint(name);
		nameField.setSize(497, 44);
		// Nicknames are capped at five characters, matching the two-plus-two-character random
		// names.
		nameField.setMaxLength(5);
		TextButton changename = new TextButton(factory.getDrawable("suiji"));
		nameGroup.addActor(title);
		nameGroup.addActor(nameField);
		nameGroup.addActor(changename);
		// Placed after its three children are added, so the group's width is known when centring
		// it horizontally, 10 pixels from the top.
		nameGroup.setPosition((stage.getWidth() - nameGroup.getWidth()) / 2, stage.getHeight() - nameGroup.getHeight()-10);
		stage.addActor(nameGroup);
		String tuziName[] = {"修罗兔","霹雳兔","方士兔"};
		HorizontalGroup tuziGroup = new HorizontalGroup();
		tuziGroup.setMargin(50);
		tuziGroup.setGravity(1);
		for(int i=0;i<3;i++){
			TuZiGroup group = new TuZiGroup(factory.getDrawable("p043"), factory.getDrawable("p042"),factory.getDrawable("role"+(i+1)+"1i"),tuziName[i]);
			// The index string here is what tuziListener parses back into menpai.
			group.setName(""+i);
			if(i==0){
				group.setSelect(true);
			}
			group.addListener(tuziListener);
			tuziGroup.addActor(group);
			tuzis.add(group);
		}
		
		
		tuziGroup.setPosition((stage.getWidth()-tuziGroup.getWidth())/2, (stage.getHeight()-tuziGroup.getHeight())/2+15);
		stage.addActor(tuziGroup);
		
		
		infoGroup = new PrintLabel("");
		infoGroup.setWidth( 600);
		infoGroup.setWrap(true);
		// menpai is still 1 here, so the first role's description shows.
		infoGroup.setText(info[menpai-1]);
		infoGroup.setAlignment(10);
		infoGroup.setFontScale(0.8f);
		Group b = new Group(factory.getDrawable("p1014"));
		b.setSize(550, 80);
		b.setPosition(20, 10);
		// Positioned inside the 550x80 panel b, not on the stage.
		infoGroup.setPosition(20, 65);
		b.addActor(infoGroup);
		stage.addActor(b);
		
		
		closeButton = new TextButton("", factory.getStyle("close",
				com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle.class));
		closeButton.setPosition(750, 355);
		closeButton.addListener(onClose);
		stage.addActor(closeButton);
		
		
		TextButton start = new TextButton(factory.getDrawable("start"),"blue_yun");
		start.setPosition(stage.getWidth()-start.getWidth()-30, 20);
		start.addListener(next);
		stage.addActor(start);

		// Fills the field with a random name before the button's listener is attached.
		changename();
		changename.addListener(this.changename);
		
		addStage(stage);

		addProcessor(stage);
	}
	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		return false;
	}
	
	
	/**
	 * A 156x188 card with a stretched background, a centred head image, a hidden selection frame
	 * and a green name label below the card.
	 */
	public class TuZiGroup extends Group {
		private Image select, headImage, backgroud;
		private boolean isSelect;
		private String name;
		public TuZiGroup(Drawable select, Drawable backgroud,
				Drawable headImage,String name) {
			setSize(156, 188);
			this.select = new Image(select);
			this.headImage = new Image(headImage);
			this.backgroud = new Image(backgroud);
			this.name = name;
			init();
		}
		public boolean getSelect(){
			return isSelect;
		}
		public void init() {
			backgroud.setSize(getWidth(), getHeight());
			backgroud.setZIndex(0);
			addActor(backgroud);
			
			headImage.setPosition((getWidth() - headImage.getWidth()) / 2,
					(getHeight() - headImage.getHeight()) / 2);
			addActor(headImage);
			// Ten pixels larger and shifted by -5, so the frame overhangs the card by 5 pixels on
			// every side. It is added after the head image so it draws above it.
			select.setSize(getWidth()+10, getHeight()+10);
			select.setPosition(-5, -5);
			addActor(select);
			select.setVisible(false);
			
			LabelGroup n = new LabelGroup(name);
			// A negative y places the label 30 pixels below the card's bottom edge.
			n.setPosition((getWidth()-n.getWidth())/2, -30);
			n.setFontColor(Color.GREEN);
			addActor(n);
		}

		public void setSelect(boolean sel) {
			// Visibility is only touched when the state actually changes.
			if(sel != isSelect){
				isSelect = sel;
				if (sel) {
					select.setVisible(true);
				} else {
					select.setVisible(false);
				}
			}
			
		}
	}
}
