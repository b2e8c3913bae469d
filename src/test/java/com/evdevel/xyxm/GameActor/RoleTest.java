/*
 * Runs Role, FightRole and three skill effects with the game's arc files and empty texture
 * regions. Gdx.files is replaced by a proxy that reads from src/main/assets. The World stub holds
 * no roles, never ends the game and always allows skills, and it counts playSkillEnd calls in
 * ends. The effect tests check that each effect reports exactly one end. Actors act in fixed 0.02
 * s steps, so results do not depend on the clock, and tearDown restores Gdx.files and drops the
 * skin registration.
 */
package com.evdevel.xyxm.GameActor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.define.RoleState;
import com.evdevel.gdxui.ArcticAction;
import com.evdevel.resource.SkinFactory;
import com.evdevel.xyxm.Entitys.DTX0101;
import com.evdevel.xyxm.Entitys.DTX1401;
import com.evdevel.xyxm.Entitys.DTX1501;
import com.evdevel.xyxm.GameActor.effects.TX0101;
import com.evdevel.xyxm.GameActor.effects.TX1401;
import com.evdevel.xyxm.GameActor.effects.TX1501;
import com.evdevel.xyxm.screens.World;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Battle roles and skill effects acting with the game's arcs and empty regions, in a world with no enemies. */
public class RoleTest {
	/**
	 * The real Gdx.files, put back in tearDown.
	 */
	private Files oldFiles;
	/**
	 * playSkillEnd calls since the last reset in ends(...).
	 */
	private int ends;
	/**
	 * Parent of the effect under test, handed out as the world's role stage.
	 */
	private final Group stage = new Group();
	private final World world = new World() {
		public Role findRole(Integer roleId) {
			return null;
		}

		public List<Role> findRoles(int side) {
			return new ArrayList<Role>();
		}

		public void bornth(Role role) {
		}

		public void death(Role role) {
		}

		public Group getRoleStage() {
			return stage;
		}

		public boolean isGameOver() {
			return false;
		}

		public boolean isCanplaySkill() {
			return true;
		}

		public void playSkill() {
		}

		public void playSkillEnd() {
			ends++;
		}

		public void showMask() {
		}

		public void hideMask() {
		}

		public void showSkillIcon(List<Actor> list) {
		}
	};

	@Before
	public void setUp() {
		oldFiles = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Whichever Files method is called, the proxy returns a handle on the
						// first argument under the assets folder.
						return new FileHandle(new File("src/main/assets", (String) args[0]));
					}
				});
		Skin skin = new Skin();
		// The effects look up regions by these names through SkinFactory; empty regions are enough
		// because nothing is drawn.
		for (String name : new String[] { "TX0101", "TX1401", "TX1501" })
			skin.add(name, new TextureRegion());
		SkinFactory.getSkinFactory().registSkin("effects.atlas", skin);
	}

	@After
	public void tearDown() {
		Gdx.files = oldFiles;
		SkinFactory.getSkinFactory().removeSkin("effects.atlas");
	}

	private Role role(float x, float y) {
		// Every test role plays role11's arc and lives in the stub world.
		Role role = new Role(ArcticAction.parse(Gdx.files.internal("war/role11.arc").readString("UTF-8")), new TextureRegion());
		role.setWorld(world);
		role.hp = 1;
		role.setPosition(x, y);
		return role;
	}

	@Test
	public void aWalkEndingCanStartTheNextWalk() {
		final Role role = role(0, 0);
		final boolean[] arrived = new boolean[1];
		// The second walk starts inside the first walk's callback, so a role must accept a new
		// walk while it is finishing one.
		role.walkTo(30, 0, 0, new Runnable() {
			public void run() {
				role.walkTo(60, 0, 0, new Runnable() {
					public void run() {
						arrived[0] = true;
					}
				});
			}
		});
		// 200 steps of 0.02 s act for four seconds.
		for (int i = 0; i < 200; i++)
			role.act(0.02f);
		assertEquals(60, role.getX(), 0.01f);
		assertTrue(arrived[0]);
	}

	@Test
	public void anIdleFightRoleStaysIdle() {
		FightRole role = new FightRole("js10");
		role.action(RoleState.NORMAL);
		for (int i = 0; i < 200; i++) {
			role.act(0.02f);
			// Checked after every step, so even one frame outside NORMAL fails the test.
			assertEquals(RoleState.NORMAL, role.state);
		}
	}

	@Test
	public void aWoundedFightRoleTurnsOnlyAcross() {
		FightRole role = new FightRole("js10"), other = new FightRole("js11");
		role.setPosition(100, 100);
		other.setPosition(400, 100);
		// other stands to the right; after flow and ready, scaleX is -1 and scaleY stays 1, so the
		// role mirrors only horizontally.
		role.flow(other);
		role.ready();
		assertEquals(-1, role.getScaleX(), 0);
		assertEquals(1, role.getScaleY(), 0);
	}

	/** Acts the effect for six seconds; answers how often the skill's end was reported. */
	private int ends(ArcticAction effect, Role movedAway) {
		ends = 0;
		// Drops the previous effect so that only this one acts.
		stage.clear();
		stage.addActor(effect);
		// 300 steps of 0.02 s make six seconds.
		for (int i = 0; i < 300; i++) {
			stage.act(0.02f);
			// While the effect still has actions running, the target is put back at (400, 400) on
			// every step.
			if (movedAway != null && effect.getActions().size > 0)
				movedAway.setPosition(400, 400);
		}
		return ends;
	}

	@Test
	public void skillsThatHitNobodyEndOnce() {
		Role src = role(100, 100), target = role(400, 100);
		// no enemy inside the strike's ellipse: only the fallback strike falls
		assertEquals(1, ends(new TX0101(src, 300, 300, new DTX0101(1), world), null));
		// the only target walks away while the bolt flies to it
		List<Role> targets = new ArrayList<Role>();
		targets.add(target);
		assertEquals(1, ends(new TX1401(src, targets, new DTX1401(1)), target));
		// every wave's animations end after the last wave
		assertEquals(1, ends(new TX1501(src, new DTX1501(1), world, 300, 300), null));
	}
}
