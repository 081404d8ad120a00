package com.daldano.topup;

/**
 * Build constants, as the Android build would generate them
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
