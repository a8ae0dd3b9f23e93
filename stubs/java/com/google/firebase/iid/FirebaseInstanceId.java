// Stand-in for Firebase's FirebaseInstanceId: getToken() returns the current push token, held in
// the static field token.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    public static String token;

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * Unlike Firebase, needs no initialized default FirebaseApp.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
