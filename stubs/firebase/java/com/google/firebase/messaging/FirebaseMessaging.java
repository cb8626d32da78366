package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's FirebaseMessaging: it keeps the topics the device subscribes to.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    public final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Any name is kept, each once; Firebase rejects topic names outside its allowed pattern.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
