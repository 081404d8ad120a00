package com.daldano.topup.utilities;

import android.util.Patterns;

/**
 * Checks email address syntax; null input is never valid.
 */
public class Validation {

    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
