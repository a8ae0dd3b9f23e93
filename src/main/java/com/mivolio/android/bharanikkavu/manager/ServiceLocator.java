/*
 * Holds one process-wide instance, created eagerly, that builds network helpers on demand and
 * shares a single AuthHeader. getClient and getHelper return a new object on each call, built from
 * the given Context; nothing is cached between calls, and every caller of getAuthHeader gets the
 * same object.
 */
package com.mivolio.android.bharanikkavu.manager;

import android.content.Context;

import com.mivolio.android.bharanikkavu.util.ApiClient;
import com.mivolio.android.bharanikkavu.util.NetworkService;

/**
 * Hands out the asynchronous client (NetworkService, answers by broadcast), the synchronous helper
 * (ApiClient, returns the response text) and the Authorization value sent with every request.
 */
public class ServiceLocator {

    /**
     * Built when the class is first loaded, so panchayat.auth must be set before any code touches
     * ServiceLocator.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    private final AuthHeader authHeader;

    private ServiceLocator() {
        // Read once; set with the system property panchayat.auth.
        authHeader = new AuthHeader(System.getProperty("panchayat.auth", "Bearer bharanikkavu-app"));
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public NetworkService getClient(Context context) {
        return new NetworkService(context);
    }

    public ApiClient getHelper(Context context) {
        return new ApiClient(context);
    }

    public AuthHeader getAuthHeader() {
        return authHeader;
    }

    public static class AuthHeader {

        private final String value;

        private AuthHeader(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
