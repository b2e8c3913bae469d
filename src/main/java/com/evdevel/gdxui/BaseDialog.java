package com.evdevel.gdxui;

/**
 * Base of the framed dialogs (both UIDialogs, NewUiDialog, ConnectDialog, MenuDialog,
 * QianDaoDialog).
 */
public class BaseDialog extends Dialog {

	/** Hook for a dialog's confirming button; subclasses override it. */
	protected void onSub(Dialog dialog) {
	}
}
