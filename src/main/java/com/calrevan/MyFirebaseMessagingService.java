package com.calrevan;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Logs the sender, the data payload and the notification body of incoming messages; nothing is
 * displayed.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("message recieved", "From: " + remoteMessage.a());

        // The data payload is logged only when it has at least one entry.
        if (remoteMessage.b().size() > 0) {
            Log.d("dataMessageRecieved", "Message data payload: " + remoteMessage.b());
        }

        if (remoteMessage.c() != null) {
            Log.d("notificationMsg", "Message Notification Body: " + remoteMessage.c().a());
        }
    }

}
