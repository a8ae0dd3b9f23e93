/*
 * Asks the platform ConnectivityManager, through the Context it was built with, whether an active
 * network exists and is connected. AppTestBase.goOffline clears the active network, which is what
 * makes this report false in tests.
 */
package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Whether there is an active network that is connected. The manifest needs
     * ACCESS_NETWORK_STATE for it.
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network at all gives null. That counts as offline, the same as a network that
        // is present but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
