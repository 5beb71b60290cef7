/*
 * Receives Firebase Instance ID token refreshes and logs the newly issued token for this app
 * install. The token is only read and logged here.
 */
package net.dalrolia.justonegame;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        //Get updated InstanceID token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The logged token can be null if Firebase has not produced one yet.
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
