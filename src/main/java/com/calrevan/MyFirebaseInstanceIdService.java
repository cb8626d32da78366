/*
 * Reacts when Firebase issues a new instance ID token: the token is fetched and logged, then the
 * device subscribes to the "allDevices" topic so that messages sent to that topic reach it.
 */
package com.calrevan;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.v("refreshedToken",refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
        Log.v("topSubscribed","subscribed to topic all");
    }
}
