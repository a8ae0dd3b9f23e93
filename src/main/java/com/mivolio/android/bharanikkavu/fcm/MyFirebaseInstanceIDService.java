/*
 * Registers a refreshed Firebase instance token with the app's server, together with the device's
 * Android ID and the app API key, through the client obtained from ServiceLocator. onTokenRefresh
 * fetches and logs the token and hands it to sendTokenToServer. That method compares it with the
 * token held in AppPreferences and calls registerDevice only when none is stored or the two
 * differ. Nothing is sent while NetworkChecker reports no connection, and this class does not
 * retry later.
 */
package com.mivolio.android.bharanikkavu.fcm;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mivolio.android.bharanikkavu.manager.AppPreferences;
import com.mivolio.android.bharanikkavu.manager.ServiceLocator;
import com.mivolio.android.bharanikkavu.util.AppConstants;
import com.mivolio.android.bharanikkavu.util.NetworkChecker;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendTokenToServer(refreshedToken);

    }

    // Registers the token with the server only when it differs from the stored one
    private void sendTokenToServer(final String refreshedToken) {
        AppPreferences appPreferences = new AppPreferences(this);
        String storedToken = appPreferences.getToken();
        // An empty or null stored token counts as a first registration.
        if (TextUtils.isEmpty(storedToken)) {
            Log.i(TAG, "" + refreshedToken);
            if(new NetworkChecker(this).isConnected()) {
                // The Android ID is read fresh for each registration rather than kept.
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                ServiceLocator.getInstance().getClient(this).registerDevice(refreshedToken, androidId, AppConstants.API_KEY);
            }
        } else {
            // The comparison ignores case, so a token that differs only in letter case counts as
            // already registered and nothing is sent.
            if(!storedToken.equalsIgnoreCase(refreshedToken)) {
                Log.i(TAG, "" + refreshedToken);
                if(new NetworkChecker(this).isConnected()) {
                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    ServiceLocator.getInstance().getClient(this).registerDevice(refreshedToken, androidId, AppConstants.API_KEY);
                }
            }
        }
    }
}
