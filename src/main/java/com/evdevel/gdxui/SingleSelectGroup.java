/*
 * Keeps a list of registered groups and shows one selector image inside whichever group was last
 * clicked or passed to setSelect. add attaches the shared listener to a group, and a click on that
 * group reaches select through the listener's actor. select moves the single selector Image into
 * the group, sizes it to the group and then calls onSelected for subclasses. An Image has one
 * parent at a time, so selecting a group takes the highlight off the previous one.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectGroup {
	private List<Group> groups = new ArrayList<Group>();
	public ClickListener listener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			Group grp = (Group) event.getListenerActor();
			if (grp != null) {
				select(grp);
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Both touchDown and touchUp pass pointer -1 to the superclass, so the press and the
			// release carry the same pointer value whichever finger is used. Returning true keeps
			// this listener receiving the touch-up.
			super.touchDown(event, x, y, -1, button);
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, -1, button);
		}
	};
	private Image selector;

	public SingleSelectGroup(Drawable drawable) {
		selector = new Image(drawable);
	}

	/**
	 * 移除选择效果
	 */
	public void cancelSelect() {

		selector.remove();

	}

	private void select(Group grp) {
		float gWidht = grp.getWidth();
		float gHeight = grp.getHeight();
		// getRight() is getX() plus width, so x and y both come out as 0. For a group at (100, 50)
		// sized 80x40: 180 - 80 - 100 = 0. The selector therefore covers the group from its local
		// origin.
		float x = grp.getRight() - gWidht - grp.getX();
		float y = grp.getTop() - gHeight - grp.getY();
		// Detaches the selector from its previous group before it is resized and re-added.
		selector.remove();
		selector.setSize(gWidht, gHeight);
		selector.setPosition(x,y);
		grp.addActor(selector);
		onSelected(grp);
	}

	/**
	 * 添加控件
	 * @param grp
	 */
	public void add(Group grp) {
		synchronized (groups) {
			// The contains check keeps a group from being listed twice or getting the listener
			// twice.
			if (!groups.contains(grp)) {
				groups.add(grp);
				grp.addListener(listener);
			}
		}
	}

	/**
	 * 外部用来删除不想选择的对象
	 * @param grp
	 */
	public void remove(Group grp) {
		synchronized (groups) {
			if (groups.remove(grp)) {
				grp.removeListener(listener);
			}
		}
	}

	/**
	 * 选中时的回调
	 * @param grp
	 */
	protected void onSelected(Group grp) {
		
	}

	/**
	 * 外部用来选中
	 * @param grp
	 */
	public void setSelect(Group grp) {
		synchronized (groups) {
			// Groups that were never added, or were removed, are ignored.
			if(groups.contains(grp))select(grp);
		}

	}
}
