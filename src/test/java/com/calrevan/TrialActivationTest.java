/*
 * Robolectric tests of the start-up path: SplashActivity hands over to TrialActivation only when
 * the phone-state and account permissions are granted, and TrialActivation then shows either a
 * missing-network message or the trial server's refusal in its splash_message view. The refusal
 * test starts the local TrialServer stub, points TrialLicence at it through the trial.server.url
 * system property and clears the licence singleton with TrialLicenceTest.newDevice before building
 * the activity.
 */
package com.calrevan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.calrevan.calrevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialActivationTest {

    @Test
    public void splashOpensTrialActivationOnlyOnceThePermissionsAreAllowed() {
        SplashActivity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // getNextStartedActivity must return an intent here or getComponent would throw, so a
        // denied result is expected to start an intent that names no activity.
        assertNull(shadowOf(denied).getNextStartedActivity().getComponent());
        assertFalse(denied.isFinishing());

        // Granted before the second splash is built, so its setup already finds both permissions
        // held and moves on without waiting for a request result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCOUNT_MANAGER);
        SplashActivity allowed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(TrialActivation.class.getName(),
                shadowOf(allowed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(allowed.isFinishing());
    }

    @Test
    public void offlineWithoutKeyAsksForAnInternetConnection() {
        ActivityController<TrialActivation> controller = Robolectric.buildActivity(TrialActivation.class);
        // A null active network must be set before setup, as that is when the activity checks the
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TrialActivation activity = controller.setup().get();
        assertTrue(message(activity).startsWith("Trial Activation requires internet connection"));
    }

    @Test
    public void onlineWithoutKeyShowsTheTrialServersRefusal() throws Exception {
        stubs.TrialServer server = new stubs.TrialServer();
        // Set before the activity is built, so TrialLicence sends its request to the stub rather
        // than the real server.
        System.setProperty("trial.server.url", server.authorizeUrl());
        TrialLicenceTest.newDevice();
        try {
            TrialActivation activity = Robolectric.buildActivity(TrialActivation.class).setup().get();
            String refusal = "Unable to process activation , try installing the latest version from playstore and retry";
            // The refusal arrives from another thread, so this polls up to 100 times at 50 ms,
            // about 5 seconds in all, idling the main looper each time so posted UI updates run.
            for (int i = 0; i < 100 && !message(activity).equals(refusal); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(refusal, message(activity));
        } finally {
            // Cleared and stopped even on failure, so later tests don't inherit the stub's URL or
            // port.
            System.clearProperty("trial.server.url");
            server.stop();
        }
    }

    static String message(TrialActivation activity) {
        return ((TextView) activity.findViewById(R.id.splash_message)).getText().toString();
    }
}
