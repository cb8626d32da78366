/*
 * Robolectric tests of app.elbow.TrialLicence's rules, each starting from newDevice and a trial
 * URL on a closed local port. Stored state goes in through the same SecurePreferences file the
 * licence reads, and is written before a TrialLicence is built, since its constructor already
 * reads the stored key. The licence reports through the activity's messageView, which licence()
 * replaces with a fresh TextView.
 */
package com.calrevan;

import android.content.SharedPreferences;
import android.provider.Settings;

import app.elbow.TrialLicence;

import com.securepreferences.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The licence rules, told through TrialActivation's message, as TrialLicence reports them. */
@RunWith(RobolectricTestRunner.class)
public class TrialLicenceTest {

    private TrialActivation activity;
    private SharedPreferences prefs;

    /** A device as the host gives it: with an ANDROID_ID, and no licence made in this process. */
    static void newDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        Field instance = TrialLicence.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target works here only because the field is static.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        newDevice();
        // Nothing answers on this port, so a trial request fails without leaving the machine.
        System.setProperty("trial.server.url", "http://127.0.0.1:9/user/authorize");
        // Built without setup(), so no lifecycle callback runs and the tests drive TrialLicence
        // directly.
        activity = Robolectric.buildActivity(TrialActivation.class).get();
        prefs = new SecurePreferences(activity, "PREFS_PASSWORD_PLACEHOLDER", "xxyrtsrlm.xml");
    }

    private TrialLicence licence() {
        // Since setup() never ran, the layout view may not be bound, so each licence writes to its
        // own detached TextView.
        activity.messageView = new android.widget.TextView(activity);
        return new TrialLicence(activity);
    }

    @Test
    public void withoutKeyTheLicenceIsInvalid() throws Exception {
        assertFalse(licence().isLicenceValid());
        assertEquals("Invalid trial licence key", activity.messageView.getText().toString());
    }

    @Test
    public void aSavedExpiredFlagMakesTheLicenceInvalid() throws Exception {
        prefs.edit().putString("expired", "true").commit();
        assertFalse(licence().isLicenceValid());
        assertEquals("Your trial licence has expired", activity.messageView.getText().toString());
    }

    @Test
    public void aClockSetBackIsCaughtAndSavedAsExpired() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A recentDate one hour ahead of now looks like a clock set back: the first check returns
        // true and saves expired as "true", and the second check then returns false.
        prefs.edit().putString("recentDate", format.format(new Date(System.currentTimeMillis() + 3600000))).commit();
        TrialLicence licence = licence();
        assertTrue(licence.checkRecentDate());
        assertEquals("true", prefs.getString("expired", null));
        assertFalse(licence.checkRecentDate());
    }

    @Test
    public void aStoredKeyThatDoesNotDecryptIsAnApplicationError() {
        // A stored value that does not decrypt makes the constructor itself throw, before any
        // check runs.
        prefs.edit().putString("licenceKey", "bm07POYdnBgaQX3hXRSjFUwkDKEaWMtrLYYifYH0IAStoGO=").commit();
        try {
            licence();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Application Error", e.getMessage());
        }
    }

    @Test
    public void daysBetweenCountsWholeDaysOnly() {
        Date start = new Date(0);
        // 71 hours is 2 days and 23 hours, giving 2; 72 hours gives 3; with the later date second,
        // one hour gives 0.
        assertEquals(2, TrialLicence.daysBetween(new Date(71 * 3600000L), start));
        assertEquals(3, TrialLicence.daysBetween(new Date(72 * 3600000L), start));
        assertEquals(0, TrialLicence.daysBetween(start, new Date(3600000L)));
    }
}
