/*
 * Calls the two Firebase services directly under Robolectric, then checks the topic subscription
 * and the ShadowLog lines they write. The lines are looked up by their tag strings, spelled as the
 * services spell them.
 */
package com.calrevan;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    @Test
    public void aRefreshedTokenSubscribesTheDeviceToAllDevices() {
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        // A token refresh must subscribe the device to the "allDevices" topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("allDevices"));
    }

    @Test
    public void aMessageLogsItsSenderBodyAndOnlyDataThatIsThere() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender-1", Collections.<String, String>emptyMap(), "hello"));
        assertEquals("From: sender-1", ShadowLog.getLogsForTag("message recieved").get(0).msg);
        assertEquals("Message Notification Body: hello", ShadowLog.getLogsForTag("notificationMsg").get(0).msg);
        // With an empty data map, nothing is logged under the data tag.
        assertTrue(ShadowLog.getLogsForTag("dataMessageRecieved").isEmpty());
        service.onMessageReceived(new RemoteMessage("sender-2", Collections.singletonMap("k", "v"), null));
        assertEquals("Message data payload: {k=v}", ShadowLog.getLogsForTag("dataMessageRecieved").get(0).msg);
        // A message with a null body adds no second notification line, so the count stays at 1.
        assertEquals(1, ShadowLog.getLogsForTag("notificationMsg").size());
    }
}
