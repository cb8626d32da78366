/*
 * Checks that FigForm, opened on a new device with the trial server URL pointed at a local
 * address, fails during setup with InvalidActivationException.
 */
package com.calrevan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FigFormTest {

    @Test
    public void theFormEndsAtTheLicenceCheck() throws Exception {
        TrialLicenceTest.newDevice();
        System.setProperty("trial.server.url", "http://127.0.0.1:9/user/authorize");
        try {
            Robolectric.buildActivity(FigForm.class,
                    ChapterScreensTest.extras(FigForm.class, "figId", "2.3", "figImg", "s23")).setup();
            // Reached only if setup returns without throwing.
            fail();
        } catch (RuntimeException e) {
            // Only the message is compared, so any RuntimeException carrying that text passes.
            assertEquals("InvalidActivationException", e.getMessage());
        }
    }
}
