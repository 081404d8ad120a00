/*
 * Reads and writes app settings in a single private SharedPreferences file named by
 * TOPUP_PREFERENCES_KEY. Plain helpers store one string or boolean under a given key, and Gson
 * turns a UserProfile or a list of providers into JSON strings for storage and back again. Every
 * write uses commit, which saves synchronously and blocks until the file is written.
 */
package com.daldano.topup.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldano.topup.Enitities.Operator;
import com.daldano.topup.Enitities.ServiceProvider;
import com.daldano.topup.Enitities.UserProfile;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preferences {

    /**
     * The file name every method here opens; the other constants are keys inside that file.
     */
    public static final String  TOPUP_PREFERENCES_KEY = "TOPUP_PREFERENCES_KEY";
    public static final String  SERVICE_ACCESS_TOKEN = "SERVICE_ACCESS_TOKEN";
    public static final String  USER_PREFERENCE = "USER_PREFERENCE";
    public static final String  INTERNET_CARRIERS = "INTERNET_CARRIERS_KEY";
    public static final String   TOPUP_CARRIERS = "TOPUP_CARRIERS_KEY";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String ALL_ACTIVATED_USERS = "ALL_ACTIVATED_USERS";
    public static final String USER_ACTIVATED = "USER_ACTIVATED";
    public static final String USER_LOCALE = "USER_LOCALE";
    public static final String DESTINATION_OPERATORS_KEY = "DESTINATION_OPERATORS_KEY";
    public static final String SOURCE_OPERATORS_KEY = "SOURCE_OPERATORS_KEY";
    public static final String OPERATOR_NOTES_KEY = "OPERATOR_NOTES_KEY";


    /**
     * Deletes one key only; other keys stay, and removing an absent key still commits.
     */
    public static boolean clearPreferences(Context context , String preference) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(preference);
        return editor.commit();
    }

    /**
     * Overwrites any value already under the key; the result is commit's success flag.
     */
    public static boolean writePreferenceString(Context context , String preference , String value ) {

        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(preference , value);
        return editor.commit();
    }
    public static String readPreferenceString(Context context , String preference ) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // Returns null when the key was never written or has been cleared.
        return settings.getString(preference , null);
    }
    public static boolean writePreferenceBoolean(Context context , String preference , boolean value ) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(preference , value);
        return editor.commit();

    }
    public static boolean readPreferenceBoolean(Context context , String preference ) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // A missing key reads as true here; use the overload below to pick a different default.
        return settings.getBoolean(preference , true);
    }
    public static boolean readPreferenceBoolean(Context context , String preference , boolean defaultValue ) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        return settings.getBoolean(preference , defaultValue);
    }

    /**
     * The whole profile is stored as one JSON string under USER_PREFERENCE, replacing any earlier
     * one.
     */
    public static boolean saveUser(Context context, UserProfile user) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(Preferences.USER_PREFERENCE, gson.toJson(user));
        return editor.commit();

    }
    public static UserProfile readUser(Context context ) {
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        String userJson =  settings.getString(Preferences.USER_PREFERENCE, null);
        // No saved user gives null, so callers must check before use.
        if (userJson == null) return null;
        else {
            Gson gson = new Gson();
            // Gson maps the stored fields back onto a new UserProfile.
            return gson.fromJson(userJson, UserProfile.class);
        }
    }

    /**
     * Any list is serialized to JSON under the given key; the commit result is not passed back to
     * the caller.
     */
    public static void writeProviders(Context context, List<?> providers , String providerType) {
        Gson gson= new Gson();
        String json = gson.toJson(providers);
        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString( providerType, json);
        editor.commit();
    }


    public static List<ServiceProvider> readProvider(Context context , String providerType) {

        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // A missing key falls back to "[]", so the result is an empty list rather than null.
        String jsonProviders = settings.getString( providerType, "[]");
        Gson gson = new GsonBuilder().create();
        // Gson fills an array; copying it into an ArrayList gives a list that can grow, unlike the
        // fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(gson.fromJson(jsonProviders, ServiceProvider[].class)));
    }
    /**
     * Same as readProvider but decodes Operator objects, so the key must hold JSON written from
     * operators, for example by writeProviders.
     */
    public static List<Operator> readOperator(Context context , String providerType) {

        SharedPreferences settings = context.getSharedPreferences(Preferences.TOPUP_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        String jsonOperators = settings.getString( providerType, "[]");
        Gson gson= new GsonBuilder().create();
        return new ArrayList<>(Arrays.asList(gson.fromJson(jsonOperators, Operator[].class)));
    }

}
