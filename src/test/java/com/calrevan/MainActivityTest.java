/*
 * Robolectric tests of the main screen: its grid, its navigation drawer and the back key. The
 * activity field is built in an initializer, and JUnit makes a new test instance for each method,
 * so each test gets a freshly set-up activity.
 */
package com.calrevan;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;

import com.calrevan.calrevan.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Returns started intents one at a time, in order, so each assertion reads the intent that its
     * own click produced.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theGridOpensGeneralNotesThenTheChapters() {
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Twelve cells: position 0 opens the general notes as chapter "0", and position 3 opens
        // SubChapters for chapter "2".
        assertEquals(12, grid.getAdapter().getCount());
        // A null view is passed, so the click handler is expected to work from the position alone.
        grid.performItemClick(null, 0, 0);
        Intent notes = next();
        assertEquals(GeneralNotesDetails.class.getName(), notes.getComponent().getClassName());
        assertEquals("0", notes.getStringExtra("chapterId"));
        grid.performItemClick(null, 3, 3);
        Intent chapter = next();
        assertEquals(SubChapters.class.getName(), chapter.getComponent().getClassName());
        assertEquals("2", chapter.getStringExtra("chapterId"));
    }

    @Test
    public void theDrawerOpensIntroductionAndDisclaimer() {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.introduction));
        assertEquals(IntroductionActivity.class.getName(), next().getComponent().getClassName());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.desclaimer));
        assertEquals(DesclaimerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeItFinishes() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(8388611, false);
        assertTrue(drawer.isDrawerOpen(8388611));
        // The first back press only closes the drawer and leaves the activity running; the second
        // one finishes it.
        activity.onBackPressed();
        // The drawer slides shut over frames that Robolectric does not draw by itself.
        for (int frame = 0; frame < 50; frame++) {
            // Fifty 20 ms steps advance one second of looper time, with computeScroll called after
            // each step to move the slide on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
