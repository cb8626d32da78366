package com.calrevan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, and plays the host's part only: the device gets
 * an ANDROID_ID, a runtime permission request is answered as a user who allows it, each activity
 * the app starts is started, and the main looper runs until it is idle. Each screen is printed as
 * its activity's class name and the texts it shows. Arguments: an activity class name to start at
 * instead of the launcher, then its string extras as key=value.
 */
public class Launcher {

    /**
     * JUnitCore builds Host itself and passes it no arguments, so the stub's URL and the launcher
     * arguments travel as system properties. The stub runs until every test has ended.
     */
    public static void main(String[] args) throws Exception {
        stubs.TrialServer trialServer = new stubs.TrialServer();
        System.setProperty("trial.server.url", trialServer.authorizeUrl());
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        trialServer.stop();
        // The exit status is 0 only when every test of Host passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws Exception {
            // With no arguments the joined string is empty, so split gives one empty element and
            // args[0] is "".
            String[] args = System.getProperty("launcher.args").trim().split("\\s+");
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "launcher-device");
            Intent intent;
            // An empty first argument means the launcher activity. If the package has no launch
            // intent, the intent is null and the loop never runs.
            if (args[0].isEmpty()) {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            } else {
                intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(args[0]));
                for (String extra : Arrays.copyOfRange(args, 1, args.length)) {
                    // Each extra splits at its first '=', so "a=b=c" gives key "a" and value
                    // "b=c". An extra with no '=' makes indexOf return -1, and substring then
                    // throws.
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity;
                try {
                    // A screen that throws while it is being set up ends the run with one
                    // "stopped" line and its message, not with a test failure.
                    activity = Robolectric.buildActivity(screen, intent).setup().get();
                } catch (RuntimeException e) {
                    System.out.println("== " + screen.getName() + " stopped: " + e.getMessage());
                    return;
                }
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                if (request != null) {
                    // The grant is recorded before the callback runs, so a permission check made
                    // inside the callback already succeeds.
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                // Answers from a server reach the main looper from other threads.
                for (int i = 0; i < 20; i++) {
                    // Twenty rounds of idling and sleeping give answers from other threads about
                    // two seconds to arrive.
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
                // This runs whatever was posted during the last sleep.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== " + screen.getName());
                print(activity.getWindow().getDecorView());
                // The permission dialog is the host's; only the app's own screens are followed.
                do {
                    intent = shadow.getNextStartedActivity();
                } while (intent != null && intent.getComponent() == null);
            }
        }

        private static void print(View view) {
            // Views that are invisible or gone are skipped, together with all their children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // EditText and Button are TextViews, so their text prints too. A TextView with empty
            // text prints nothing.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                Adapter adapter = ((AdapterView<?>) view).getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Rows are built from the adapter rather than read from the child views, so
                    // every item prints, not only the items that were laid out.
                    print(adapter.getView(i, null, (ViewGroup) view));
                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
