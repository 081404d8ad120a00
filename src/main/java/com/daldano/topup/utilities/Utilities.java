/*
 * Static helpers that read device and display values, check connectivity, load numbered resource
 * arrays, turn status codes and server timestamps into display strings, and keep a preference
 * string of activated usernames. The date methods share the static format fields: each parses with
 * one pattern and prints with another. Failures in parsing, connectivity lookup and resource
 * loading are caught and turned into a fallback value.
 */
package com.daldano.topup.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.daldano.topup.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utilities {

    public static final String TAG = "Utilities";

    /**
     * These formatter fields are static and mutable, so every caller shares the same instances;
     * SimpleDateFormat keeps parse state, so concurrent calls from several threads need outside
     * synchronization.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    public static DateFormat invoiceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MMM dd hh:mm a", Locale.ENGLISH);
    public static SimpleDateFormat invoiceSimpleDateFormat = new SimpleDateFormat("yyyy MMM dd hh:mm a", Locale.ENGLISH);


    /**
     * @return device name like ( HTC One S, LG Nexus 5)
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the brand when the model string already starts with it; otherwise the
        // capitalized manufacturer is prefixed with a space.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Convert dip to pixels
     *
     * @param context current context
     * @param dip     value in dip
     * @return value in pixels
     */

    public static float dipToPixels(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(final int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by the screen's physical horizontal dpi over the 160 baseline rather than the
        // logical density, so 10 dp at an xdpi of 320 gives 20 px.
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Already uppercase input is returned unchanged; otherwise only the first character is
        // raised.
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Check internet connection
     *
     * @param c current context
     * @return flag
     */
    public static boolean isConnected(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception from the service lookup falls to the catch and reports no connection.
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get multi typed array
     *
     * @param c    context
     * @param name arrays name prefix, sub-arrays are named name_0, name_1, ...
     * @return list of the found typed arrays
     */
    public static List<TypedArray> getMultiTypedArray(Context c, String name) {
        List<TypedArray> listTa = new ArrayList<>();
        try {
            int i = 0;
            Field f;
            do {
                /* Get the resource ID for each sub-array; ends when the next field is missing */
                f = R.array.class.getField(name + "_" + i);
                TypedArray ta = c.getResources().obtainTypedArray(f.getInt(null));
                listTa.add(ta);
                ++i;
            } while (f != null);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            return listTa;
        }
        return listTa;
    }


    public static String getTransactionStatusText(Context context, int status) {
        // Codes 0, 1, 2 and 13 map to the pending, success, failed and waiting-for-activation
        // strings; any other code gives the unknown-status string.
        return status == 0 ? context.getString(R.string.transaction_pending) :
                status == 1 ? context.getString(R.string.transaction_success) :
                        status == 2 ? context.getString(R.string.transaction_failed) :
                                status == 13 ? context.getString(R.string.waiting_activation_code) :
                                        context.getString(R.string.transaction_unknow);
    }

    /**
     * Same mapping as above, except unrecognised codes return the caller's description as is.
     */
    public static String getTransactionStatusText(Context context, int status, String statusDisc) {
        return status == 0 ? context.getString(R.string.transaction_pending) :
                status == 1 ? context.getString(R.string.transaction_success) :
                        status == 2 ? context.getString(R.string.transaction_failed) :
                                status == 13 ? context.getString(R.string.waiting_activation_code) :
                                        statusDisc;
    }

    public static String getFormatedDate(Context context, String date) {
        try {
            date = date.replaceAll("T", " ");
            // Drops everything from the last dot, so a value without a dot makes substring throw
            // and yields the not-available string; parse reads only the leading date, hours and
            // minutes and ignores any seconds left over.
            date = date.substring(0, date.lastIndexOf("."));
            Date d = dateFormat.parse(date);
            return simpleDateFormat.format(d);
        } catch (Exception e) {
            Logger.LogInfo(Utilities.TAG, e.getMessage());
            return context.getString(R.string.not_avalable);
        }

    }


    public static String getInvoicesFormatedDate(Context context, String date) {

        try {
            date = date.replace("T", " ");
            // The pattern includes seconds; trailing text such as a fractional part is ignored by
            // parse, while a shorter value throws and yields the not-available string.
            Date d = invoiceDateFormat.parse(date);
            return invoiceSimpleDateFormat.format(d);
        } catch (Exception e) {
            Logger.LogInfo(Utilities.TAG, e.getMessage());
            return context.getString(R.string.not_avalable);
        }

    }

    public static String getNullableString(Context context, String string) {
        return TextUtils.isEmpty(string) ? context.getString(R.string.not_avalable) : string;
    }


    public static boolean userActivatedBefore(Context context, String username) {
        String allActivated = Preferences.readPreferenceString(context, Preferences.ALL_ACTIVATED_USERS);
        if (allActivated != null)
            Logger.LogInfo(TAG, "activated users list" + allActivated);
        // Names are stored wrapped in hashes and joined by commas, like "#ann#,#bob#", so the
        // check for "#bob#" matches whole names only and "bob" does not match "#bobby#".
        return allActivated != null && allActivated.contains("#" + username + "#");
    }

    public static void addUserToActivatedList(Context context, String username) {
        // Blank names are skipped, though the stored name is not trimmed; an existing entry is not
        // appended again.
        if (username.trim().length() > 0) {
            String allActivated = Preferences.readPreferenceString(context, Preferences.ALL_ACTIVATED_USERS);
            if (allActivated == null) {
                Preferences.writePreferenceString(context, Preferences.ALL_ACTIVATED_USERS, "#" + username + "#");
            } else {
                if (!allActivated.contains("#" + username + "#"))
                    Preferences.writePreferenceString(context, Preferences.ALL_ACTIVATED_USERS, allActivated + "," + "#" + username + "#");
            }
        }
    }

    public static int booleanCompare(boolean b1, boolean b2) {
        // Orders false before true: (false, true) gives -1.
        return b1 == b2 ? 0 : b1 ? 1 : -1;
    }

    public static int intCompare(int i1, int i2) {
        return i1 < i2 ? -1 : i1 == i2 ? 0 : 1;
    }

    public static int longCompare(long l1, long l2) {
        return l1 < l2 ? -1 : l1 == l2 ? 0 : 1;
    }
}
