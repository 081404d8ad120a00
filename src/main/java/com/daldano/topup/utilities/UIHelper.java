package com.daldano.topup.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.daldano.topup.interfaces.IDialogListener;

import java.util.Locale;

public class UIHelper {

    private final static String TAG = UIHelper.class.getSimpleName();

    /**
     * method is use to hide virtual keyboard
     *
     * @param activity reference of Activity
     */
    public static void hideSoftKeyboards(Activity activity) {

        // Any failure while hiding the keyboard is logged and swallowed, so callers never see an
        // exception from this method.
        try {

            View view = activity.getCurrentFocus();
            // With no focused view there is no window token to hide against, so nothing is done.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } catch (Exception e) {

            Logger.LogException(TAG, e.getMessage());
        }


    }

    /**
     * show alerts
     *
     * @param c        - context
     * @param msg      - message
     * @param positive - string for button
     * @param negative - string for button
     * @param listner  - alert dialog listener instance
     */

    public static void showDialog(Context c, String msg, String positive, String negative, final IDialogListener listner) {

        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(c);
        alertDialog.setMessage(msg);

        // The dialog cannot be dismissed by back press or outside touch; it closes only through
        // one of its buttons.
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is closed before the listener runs; a null listener just closes it.
                if (listner != null) listner.onPositiveClicked();
            }
        });

        // Passing null for negative gives a dialog with a single button.
        if (negative != null) {
            alertDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (listner != null) listner.onNegativeClicked();
                }
            });
        }
        alertDialog.create().show();
    }

    /**
     * Show SnackBar
     *
     * @param v View on which snackbar needs to show
     * @param s message show snackbar
     */
    public static Snackbar ShowSnackBar(View v, String s)
    {
        Snackbar snackbar = Snackbar
                .make(v, s, Snackbar.LENGTH_SHORT);

        snackbar.show();

        return snackbar;
    }

    /**
     * change status bar color
     *
     * @param c context
     */
    public static void changeStatusBarColor(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast fails unless the context is an AppCompatActivity.
            Window window = ((AppCompatActivity) c).getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * change locale
     *
     * @param lang selected language to change locale
     * @param c    context
     */
    public static void changeLocale(String lang, Context c) {
        // The default locale and the resources of this context are both replaced, so formatting
        // and string lookups follow the new language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
    }


}
