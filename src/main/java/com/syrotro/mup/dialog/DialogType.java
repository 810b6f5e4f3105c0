/*
 * Maps each dialog mode (popup-menu or plain, modal or modeless, with or without background
 * dimming) to its style resource and a Chinese description label.
 */
package com.syrotro.mup.dialog;

import com.syrotro.mup.R;

public enum DialogType {

	POPUPMENU_DIALOG_MODEL(R.style.popupmenu_model_dialog, "弹出菜单模式对话框"), 
	POPUPMENU_DIALOG_MODELESS(R.style.popupmenu_modeless_dialog,"弹出菜单非模式对话框"), 
	DIALOG_MODEL(R.style.model_dialog, "弹出模式对话框"), 
	DIALOG_MODEL_NO_BG_DIM(R.style.model_dialog_no_background_dim, "弹出模式对话框,不带遮罩层"), 
	DIALOG_MODELESS(R.style.modeless_dialog, "弹出非模式对话框"), 
	DIALOG_MODELESS_NO_BG_DIM(R.style.modeless_dialog_no_background_dim, "弹出非模式对话框,不带遮罩层");

	final int dialogTypeCode;
	final String dialogTypeString;

	/**
	 * Throws if used; every constant passes a style and a label to the two-argument constructor.
	 */
	private DialogType() {
		throw new AssertionError();
	}

	private DialogType(int code, String str) {
		dialogTypeCode = code;
		dialogTypeString = str;
	}

	public String getDialogTypeString() {
		return dialogTypeString;
	}

	public int getDialogTypeCode() {
		return dialogTypeCode;
	}

}
