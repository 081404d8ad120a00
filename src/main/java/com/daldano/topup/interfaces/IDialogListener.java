package com.daldano.topup.interfaces;

/**
 * Receives the button choice from a confirm dialog.
 */
public interface IDialogListener {
    // call when posetive dialog button clicked
    void onPositiveClicked();

    // call when negative dialog button clicked
    void onNegativeClicked();
}
