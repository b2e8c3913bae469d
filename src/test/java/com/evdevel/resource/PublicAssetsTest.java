package com.evdevel.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.xyxm.UserDatas.UserData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The files LoadingScreen queues, read as libGDX 0.9.9 reads them, hold every name the code asks for. */
public class PublicAssetsTest {
	private static final File ASSETS = new File("src/main/assets");
	/** Region names the reachable screens ask for by literal or build from fixed ids. */
	private static final String NAMES = "backhome boss cdnow dianji fazheng fcs fontldf fontlgf fonttjy fontyqs fontzd jnbg "
			+ "lg main main1 mask rg shouzhi start suiji thuode title01 title222 topen tree1 tx275 wei xl11 yaoqianshu bt02 "
			+ "bt03 bt04 bt05 fcs001 fcs002 fcs004 fcs006 fcs222 hnpc2 hp1 hp2 hp3 hp4 xp1 xp2 hr2 s01 s02 y001 y002 JN01 "
			+ "JN05 JN15 bg33 dj013 dj014 dj021 dj023 x001 x002 x004 x005 x006 x008 x009 x011 x013 x017 x018 x020 p00i p001 "
			+ "p009 p010 p013 p014 p015i p022 p026 p037i p038 p039i p041i p042 p043 p044i p045i p047 p047i p048 p049 p052 "
			+ "p054 p063 p078 p079 p080 p085 p086 p093 p094 p095 p096 p102 p106 p114 p115 p116 p119 p120 p121 p122 p123 "
			+ "p127 p136 p144 p148 p149 p154 p160 p164 p166 p167 p168 p170 p188 p208 p211 p214 p215 p216 p218 p219 p220 "
			+ "p222 p226 p240 p248 p252 p258i p266p p267 p270 p271 p273 p274 p275 p278 p909 p916 p917 p918 p919 p921 p930 "
			+ "p945 p946 p947 p950 p951 p963 p964 p965 p966 p967 p968 p969 p970 p972 p973 p974 p975 p976 p977 p978 p979 "
			+ "p980 p981 p982 p984 p985 p986 p993 p997 p1006 p1010 p1014 p1015 p1017 p1018 p1019 p1037 p1039 p1050 p1060 "
			+ "p1063 role11i role21i role31i bg11 bg12 bg13 bg21 bg22 bg23 d01 d08 p925 p929 JN02 JN14 skill levup xue "
			+ "TX0101 TX1801 fashi shankui xiyi aoxie zibeng skin-toast skin-toast-light p173 p176 p177 p178 p179 p181 p182 "
			+ "p183 p184 paiming";
	/** .arc file, animation and the highest frame index that the game's code tests on it. */
	private static final String FRAME_TESTS = "effect/TX0101 0 3, effect/TX0201 0 1, effect/TX0201 1 2, effect/TX0301 0 3, "
			+ "effect/TX0501 0 3, effect/TX0601 0 4, effect/TX0801 0 3, effect/TX1201 0 2, effect/TX1301 0 3, war/shuigui 2 3, "
			+ "war/zibeng 2 4, war/guipo 2 2, war/yinge 2 2, war/xiazu 2 2, war/bingdu 2 2, war/js11 2 2, war/js15 2 2, "
			+ "war/npc1 2 2, war/role31 2 2";
	/**
	 * Style names the code looks up in build/defaultskin.json, and SettingsDialog's drawable "": the skin keeps a
	 * TintedDrawable as a Drawable, which SkinFactory.getDrawable answers.
	 */
	private static final String[][] STYLES = { { "com.evdevel.gdxui.ProgressDialog$ProgressDialogStyle", "default" },
			{ "com.badlogic.gdx.scenes.scene2d.ui.Skin$TintedDrawable", "" },
			{ "com.badlogic.gdx.scenes.scene2d.ui.TextButton$TextButtonStyle", "default", "blue", "blue_yun", "close" },
			{ "com.badlogic.gdx.scenes.scene2d.ui.Button$ButtonStyle", "close" },
			{ "com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle", "default", "green", "num", "num1", "skill" },
			{ "com.evdevel.gdxui.EditView$EditViewStyle", "default" },
			{ "com.badlogic.gdx.scenes.scene2d.ui.CheckBox$CheckBoxStyle", "default" },
			{ "com.badlogic.gdx.graphics.g2d.BitmapFont", "default-font" } };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Set<String> regions = new HashSet<String>();

	@After
	public void tearDown() {
		SqliteHelper.isandroid = false;
		AssetsDatabaseManager.dir = null;
	}

	private void addRegions(String path) throws Exception {
		File file = new File(ASSETS, path);
		TextureAtlasData data = new TextureAtlasData(new FileHandle(file), new FileHandle(file.getParentFile()), false);
		for (TextureAtlasData.Page page : data.getPages()) {
			DataInputStream png = new DataInputStream(new FileInputStream(page.textureFile.file()));
			png.skipBytes(16);
			int width = png.readInt(), height = png.readInt();
			png.close();
			// GL10 takes power-of-two textures only
			assertTrue(page.textureFile.path(), Integer.bitCount(width) == 1 && Integer.bitCount(height) == 1);
		}
		for (TextureAtlasData.Region region : data.getRegions())
			assertTrue("twice: " + region.name, regions.add(region.name));
	}

	private String read(String path) {
		return new FileHandle(new File(ASSETS, path)).readString("UTF-8");
	}

	/** Milliseconds, in acts of 10 ms, until the animation shows its last frame (last) or ends. */
	private int millis(String arc, int anim, int delay, final boolean last) {
		final boolean[] done = new boolean[1];
		ArcticAction action = new ArcticAction(ArcticAction.parse(read(arc)), new TextureRegion()) {
			@Override
			protected void onUpdate(float delta, int anim, int frame, int frameCount, boolean changed) {
				done[0] |= last && frame == frameCount - 1;
			}

			@Override
			protected void onActEnd(int anim, float delta) {
				done[0] = true;
			}
		};
		action.delay = delay;
		action.playAction(anim);
		int ms = 0;
		for (; !done[0]; ms += 10)
			action.act(0.01f);
		return ms;
	}

	@Test
	public void everyNameTheCodeAsksForIsInTheAtlasesSkinAndFont() throws Exception {
		for (String atlas : new String[] { "pub/head.atlas", "pub/all.atlas", "pub/iconeffect.atlas", "pub/jinbi.atlas",
				"war/role.atlas", "war/newRole.atlas", "war/fashi.atlas", "war/dianji.atlas", "war/sel.atlas", "war/hp.atlas",
				"effect/levup.pack", "effect/xue.atlas", "effect/skill.atlas", "home/fcs.atlas", "build/defaultskin.atlas" })
			addRegions(atlas);
		for (String name : NAMES.split(" "))
			assertTrue(name, regions.contains(name));

		// every hero: its portrait "h" + hero_code, its region and its .arc with the seven actions a FightRole plays
		for (String code : UserData.roleproperty.keySet()) {
			try {
				Class.forName("com.evdevel.xyxm.GameActor.Heros.Hero" + code, false, getClass().getClassLoader());
			} catch (ClassNotFoundException e) {
				continue;
			}
			assertTrue("h" + code, regions.contains("h" + code));
			assertTrue(code, regions.contains(code));
			assertTrue(code, ArcticAction.parse(read("war/" + code + ".arc")).length >= 7);
		}
		assertEquals(13, ArcticAction.parse(read("effect/xue.arc")).length);

		// every animation reaches the frames that the code waits for
		for (String test : FRAME_TESTS.split(", ")) {
			String[] f = test.split(" ");
			final int[] frames = new int[1];
			ArcticAction action = new ArcticAction(ArcticAction.parse(read(f[0] + ".arc")), new TextureRegion()) {
				@Override
				protected void onUpdate(float delta, int anim, int frame, int frameCount, boolean changed) {
					frames[0] = frameCount;
				}
			};
			action.playAction(Integer.parseInt(f[1]));
			action.act(0);
			assertTrue(test, frames[0] > Integer.parseInt(f[2]));
		}
		// a caster's "skill" effect (delay 70) ends, with 200 ms to spare for a slow frame, before its replayed
		// action 5 (delay 120) reaches the last frame, where Role's subclasses cast once more while currenteffect is set
		int effect = millis("effect/skill.arc", 0, 70, false);
		for (String arc : new File(ASSETS, "war").list())
			if (arc.endsWith(".arc") && ArcticAction.parse(read("war/" + arc)).length > 5)
				assertTrue(arc, effect + 200 < millis("war/" + arc, 5, 120, true));

		// every catalogue item's image, named by the game's own rule
		SqliteHelper.isandroid = true;
		AssetsDatabaseManager.dir = folder.getRoot();
		UserData.init();
		for (JSONObject item : UserData.codeMap.values())
			assertTrue(item.toString(), regions.contains(UserData.getImage(item)));

		// the skin's styles, each naming only regions, colours and fonts that are there
		JsonValue skin = new JsonReader().parse(new FileHandle(new File(ASSETS, "build/defaultskin.json")));
		Set<String> known = new HashSet<String>(regions);
		for (JsonValue entry : skin.get("com.badlogic.gdx.graphics.Color"))
			known.add(entry.name());
		for (JsonValue entry : skin.get("com.badlogic.gdx.graphics.g2d.BitmapFont"))
			known.add(entry.name());
		for (String[] style : STYLES) {
			JsonValue styles = skin.get(style[0]);
			assertNotNull(style[0], styles);
			for (int i = 1; i < style.length; i++) {
				assertNotNull(style[0] + " " + style[i], styles.get(style[i]));
				for (JsonValue field : styles.get(style[i]))
					assertTrue(style[i] + "." + field.name(), !field.isString() || field.name().equals("file")
							|| known.contains(field.asString()));
			}
		}

		// every character of the talk files is in the font
		BitmapFontData font = new BitmapFontData(new FileHandle(new File(ASSETS, "build/default-font.fnt")), false);
		for (File talk : new File(ASSETS, "talk").listFiles())
			for (char c : read("talk/" + talk.getName()).replaceAll("\\s", "").toCharArray())
				assertNotNull(talk.getName() + " " + c, font.getGlyph(c));
	}
}
