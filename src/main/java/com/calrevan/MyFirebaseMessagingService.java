/*
 * Handles incoming Firebase Cloud Messaging messages by logging them only. It logs the sender
 * first, then the data payload if the payload has any entries, then the notification body if a
 * notification is present.
 */
package com.calrevan;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("message recieved", "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("dataMessageRecieved", "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("notificationMsg", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

}
