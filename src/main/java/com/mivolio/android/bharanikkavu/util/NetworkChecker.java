package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Every check answers the same question: is there an active network that is connected. The
 * manifest needs ACCESS_NETWORK_STATE for it.
 */
public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return isActiveNetworkConnected(context);
    }

    public boolean isNetworkAvailable() {
        return isActiveNetworkConnected(context);
    }

    public boolean isOnline() {
        return isActiveNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isActiveNetworkConnected(context);
    }

    private static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
