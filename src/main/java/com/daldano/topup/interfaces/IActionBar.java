package com.daldano.topup.interfaces;

/**
 * Lets a screen declare which action bar controls it wants.
 */
public interface IActionBar {
    // define wether back button is enabled or no
    boolean isBackEnabled();

    // define wether drawer menu is enabled
    boolean isDrawerEnabled();

    // define if action menu shall be enabled
    boolean isActionMenuEnabled();

}
