/*
 * What a battle asks of its field: looking up roles by id or side, adding and removing them, the
 * group they are drawn in, whether the game is over, and running a skill with its mask and icons.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.xyxm.GameActor.Role;

import java.util.List;

/**
 * The battle field the fighting roles live in.
 */
public interface World {
	public Role findRole(Integer roleId);

	public List<Role> findRoles(int side);

	public void bornth(Role role);

	public void death(Role role);

	public Group getRoleStage();

	public boolean isGameOver();

	public boolean isCanplaySkill();

	public void playSkill();

	public void playSkillEnd();

	public void showMask();

	public void hideMask();

	public void showSkillIcon(List<Actor> list);
}
