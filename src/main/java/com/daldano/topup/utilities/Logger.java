/*
 * Static wrappers over android.util.Log that add an "AppLog " prefix at info or error level, using
 * either the caller's tag or the fixed tag "Logger".
 */
package com.daldano.topup.utilities;

import android.util.Log;

/**
 *
 * The logger class provides logging utils
 *
 *
 */
public class Logger {

    public static final String TAG = "Logger";

    /**
     * Logs information
     *
     *
     */
    public static void LogInfo(String tag, String message){
        // The tag is also put into the message with no separator, so tag "X" and message "y" log
        // "AppLog Xy".
        Log.i(tag,"AppLog " + tag + message);
    }

    /**
     * Logs information
     *
     */
    public static void LogInfo(String message){
        Log.i(TAG,"AppLog " + message);
    }

    /**
     * Logs exception
     *
     */
    public static void LogException(String tag, String message){
        Log.e(tag,"AppLog " + message);
    }

    /**
     * Logs exception
     *
     */
    public static void LogException( String message){
        Log.e(TAG,"AppLog "+ message);
    }

}
