/*
 * Callback pair for a dialog's confirm and cancel choices.
 */
package com.pm360.register.utils;

public interface DialogListener {

    void dialogConfirm();

    void dialogCancel();
}
