/*
 * Reads settings from a private SharedPreferences file. Each getter looks up one key and returns a
 * fallback when the key is absent. The Context passed in is needed both for the preferences lookup
 * and for the panchayat-name fallback.
 */
package com.mivolio.android.bharanikkavu.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivolio.android.bharanikkavu.R;
import com.mivolio.android.bharanikkavu.util.AppConstants;

/**
 * Values kept on the device. A value that was never stored falls back to the built-in one.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "com.mivolio.android.bharanikkavu";
    private static final String KEY_APPLICATION_ID = "applicationid";
    private static final String KEY_PANCHAYAT_NAME = "panchayatname";
    private static final String KEY_TOKEN = "token";

    private Context context;
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getApplicationId() {
        // With no stored value this returns AppConstants.API_KEY.
        return preferences.getString(KEY_APPLICATION_ID, AppConstants.API_KEY);
    }

    public String getPanchayatName() {
        // With no stored value this returns the app_name string resource, looked up through the
        // saved Context on each call.
        return preferences.getString(KEY_PANCHAYAT_NAME, context.getString(R.string.app_name));
    }

    /**
     * The stored push token, or "" when none is stored.
     */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, "");
    }
}
