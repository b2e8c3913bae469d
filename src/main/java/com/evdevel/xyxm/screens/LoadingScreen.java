/*
 * Requests the shared sounds, music, skin and texture atlases that other screens use, then hands
 * control to the login screen. onLoadResource passes each asset path to the ResManager it is
 * given. It keeps the returned handles, the sound pool and the manager itself in static fields, so
 * other code reaches them through the class rather than through an instance. onInited then
 * switches to the login screen. unloadPublicRes later releases what was requested, through the
 * stored manager.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.BaseSoundPool;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.UserDatas.UserData;
import com.evdevel.xyxm.VesionName;

/**
 * 加载
 */
public class LoadingScreen extends BaseScreen implements ResManager.ResLoadListener {

	private VesionName vesionName;
	public Res<TextureAtlas> home;
	Stage stage;

	public LoadingScreen(Game game, VesionName vesionName) {
		super(game);
		this.vesionName = vesionName;
	}

	@Override
	protected void onInited() {
		// Casts to the application's own Game subclass to reach showLoginScreen; a Game of any
		// other type would throw ClassCastException here.
		super.onInited();
		((com.evdevel.xyxm.Game) game).showLoginScreen();
	}

	/**
	 * Static so any screen can play effects by the path constants below; it stays null until
	 * onLoadResource runs.
	 */
	public static BaseSoundPool baseSoundPool;// 声音资源

	public static Res<TextureAtlas> res;
	public static Res<Music> login_music, mian_music;
	public static Res<Music>[] musicRes;

	public static ResManager publicResManager;

	public static String s_aizou = "sound/aizou.wav";
	public static String s_fajineng = "sound/fajineng.wav";
	public static String s_fashujizhong = "sound/fashujizhong.wav";
	public static String s_huikan = "sound/huikan.wav";
	public static String s_jinengjizhong = "sound/jinengjizhong.wav";
	public static String s_lost = "sound/lost.wav";
	public static String s_win = "sound/chenggongtis.wav";
	public static String s_shifa = "sound/shifa.wav";
	public static String s_wuqihuikan = "sound/wuqihuikan.wav";
	public static String s_shenji = "sound/shengji.wav";
	public static String s_bt = "sound/bt.wav";
	public static String s_xuanzhong = "sound/xuanzhong.wav";
	public static String s_jinbi = "sound/openstore.mp3";
	

	@Override
	protected boolean onLoadResource(ResManager publicResManager) {
		super.onLoadResource(publicResManager);
		baseSoundPool = BaseSoundPool.newInstance(publicResManager);
		// Kept statically so unloadPublicRes can release these resources later without holding a
		// screen instance.
		LoadingScreen.publicResManager = publicResManager;
		UserData.init();
		baseSoundPool.load(s_aizou, s_fajineng, s_fashujizhong, s_huikan, s_jinengjizhong, s_lost, s_shifa,
				s_win,s_wuqihuikan,s_shenji,s_bt,s_jinbi);
		// The volume is applied after the paths are handed over, using the global Game.soundVolume
		// setting.
		baseSoundPool.setVolume(Game.soundVolume);
		publicResManager.loadRes("data/transition.png", Texture.class);
		login_music = publicResManager.loadRes("music/zhuti.ogg", Music.class);
		mian_music= publicResManager.loadRes("music/fangcunshan.ogg", Music.class);
		// Holds three background tracks at indices 0 to 2, matching the three files requested just
		// below.
		musicRes = new Res[3];
		musicRes[0] = publicResManager.loadRes("music/music1.ogg", Music.class);
		musicRes[1]= publicResManager.loadRes("music/music2.ogg", Music.class);
		musicRes[2]= publicResManager.loadRes("music/music3.ogg", Music.class);
		// The returned skin handle is published on Res.skin, so UI code elsewhere can use it
		// without a reference to this screen.
		Res.skin = publicResManager.loadRes("build/defaultskin.json", Skin.class);

		publicResManager.loadRes("pub/head.atlas", TextureAtlas.class);
		publicResManager.loadRes("pub/all.atlas", TextureAtlas.class);
		publicResManager.loadRes("pub/iconeffect.atlas", TextureAtlas.class);

		publicResManager.loadRes("pub/jinbi.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/role.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/newRole.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/fashi.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/dianji.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/sel.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/hp.atlas", TextureAtlas.class);
		publicResManager.loadRes("war/fashi.atlas", TextureAtlas.class);

		publicResManager.loadRes("effect/levup.pack", TextureAtlas.class);
		publicResManager.loadRes("effect/xue.atlas", TextureAtlas.class);
		publicResManager.loadRes("effect/skill.atlas", TextureAtlas.class);
		publicResManager.loadRes("effect/levup.pack", TextureAtlas.class);

		publicResManager.loadRes("home/fcs.atlas", TextureAtlas.class);
		return true;
	}

	private void init() {

	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void dispose() {

	}

	
	public static void unloadPublicRes() {
		// Covers the case where onLoadResource has never run; then there is nothing to release and
		// the call does nothing.
		if (publicResManager != null) {
			publicResManager.unloadRes();
		}
	}
}
