package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the instance ID: this install's token is made on first use and then kept.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;
    private String mToken;

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        // Never null here, unlike Firebase, which gives null while no token exists yet.
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }
}
