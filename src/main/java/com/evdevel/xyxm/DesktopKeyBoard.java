/*
 * Lets the player edit an Editable on the desktop in a modal Swing dialog. show(Editable) runs the
 * dialog on the Swing event thread. On OK it trims the text to the field's maximum length, keeps
 * it as value and posts the commit to the libGDX render thread. getValue and setValue read and
 * write that stored text.
 */
package com.evdevel.xyxm;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The desktop keyboard: a dialog that edits the field it is shown (masked for a password field)
 * and commits the text to it on the render thread.
 */
public class DesktopKeyBoard implements KeyBoardInterface {
	/**
	 * Holds the last text committed through a dialog, or whatever setValue last put here.
	 */
	private String value = "";

	@Override
	public void show(boolean flag) {
	}

	@Override
	public void show(final Editable editable) {
		// A null editable opens no dialog at all.
		if (editable == null) {
			return;
		}
		// showConfirmDialog blocks until it is closed, so it runs on the Swing thread and the
		// render loop keeps going meanwhile.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JTextField field = editable.isPassWord() ? new JPasswordField(editable.getValue()) : new JTextField(editable.getValue());
				// A null hint becomes an empty dialog title.
				String hint = editable.getHint() == null ? "" : editable.getHint();
				if (JOptionPane.showConfirmDialog(null, field, hint, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					String text = field.getText();
					// Over-long text is cut to the limit: with a limit of 8, "abcdefghij" commits
					// "abcdefgh".
					final String committed = text.length() > editable.getMaxLength() ? text.substring(0, editable.getMaxLength()) : text;
					// Written from the Swing thread, not the render thread.
					value = committed;
					// The commit is handed back to the render thread because the editable belongs
					// to the libGDX scene.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							editable.commit(committed);
						}
					});
				}
			}
		});
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void setHit(String hint) {
	}

	@Override
	public void setPassword(boolean password) {
	}
}
