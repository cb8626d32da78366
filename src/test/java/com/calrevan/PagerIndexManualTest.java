/*
 * Robolectric tests for the chapter pager, the index browser and the manual screen, each started
 * with string extras built by ChapterScreensTest.extras.
 */
package com.calrevan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevan.calrevan.R;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerIndexManualTest {

    @Test
    public void pagesWithACalculationOpenTheForm() {
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class,
                ChapterScreensTest.extras(PagerActivity.class, "chapterId", "2")).setup().get();
        UltraViewPager pager = (UltraViewPager) activity.findViewById(R.id.ultra_viewpager);
        View calculate = activity.findViewById(R.id.calculate);
        // Six pages, the same count as the chapter 2 grid, since ChapterPagerAdapter takes its
        // count from SubChapterGridAdapter.
        assertEquals(6, pager.getAdapter().getCount());
        // Page 0 is the notes page, where calculate is INVISIBLE rather than GONE, so the button
        // keeps its space in the layout.
        assertEquals(View.INVISIBLE, calculate.getVisibility());
        // Moving to page 3, figure 2.3, shows the button. Its click carries figId "2.3" and figImg
        // "s23", and returning to page 0 hides the button again.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, calculate.getVisibility());
        calculate.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FigForm.class.getName(), form.getComponent().getClassName());
        assertEquals("2.3", form.getStringExtra("figId"));
        assertEquals("s23", form.getStringExtra("figImg"));
        pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, calculate.getVisibility());
    }

    @Test
    public void theIndexListsTheChaptersAndARowOpensItsIndex() {
        IndexBrowser activity = Robolectric.buildActivity(IndexBrowser.class,
                ChapterScreensTest.extras(IndexBrowser.class, "chapterId", "-1")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.chapters_list);
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent chapter = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexBrowser.class.getName(), chapter.getComponent().getClassName());
        assertEquals("4", chapter.getStringExtra("chapterId"));
        assertEquals("Chapter 4", chapter.getCharSequenceExtra("title").toString());

        IndexBrowser pages = Robolectric.buildActivity(IndexBrowser.class,
                ChapterScreensTest.extras(IndexBrowser.class, "chapterId", "6")).setup().get();
        ListView pageList = (ListView) pages.findViewById(R.id.chapters_list);
        // Chapter 6 lists four rows, matching the four figures 6.1 to 6.4 in FigCalculator. The
        // first item is the suffix ".1", without the chapter number.
        assertEquals(4, pageList.getAdapter().getCount());
        assertEquals(".1", pageList.getAdapter().getItem(0));
    }

    @Test
    public void theManualOpens() {
        ManualActivity activity = Robolectric.buildActivity(ManualActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content view must be a TextView that reads "Manual".
        assertEquals("Manual", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
