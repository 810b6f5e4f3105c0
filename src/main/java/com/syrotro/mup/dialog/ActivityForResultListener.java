/*
 * Callback contract for delivering an activity result's request code, result code and data intent
 * to a dialog.
 */
package com.syrotro.mup.dialog;

import android.content.Intent;

public interface ActivityForResultListener {
	public void onDialogResult(int requestCode, int resultCode, Intent data);
}
