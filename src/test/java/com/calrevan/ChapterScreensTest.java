/*
 * Robolectric tests that open each chapter screen with string extras, then check the text it shows
 * and the activity and extras that a click starts. shadowOf(activity).getNextStartedActivity
 * returns the started intents one at a time, in order, and the click tests rely on that.
 * FigFormTest and PagerIndexManualTest reuse the static helpers.
 */
package com.calrevan;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrevan.calrevan.R;

import uk.co.senab.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChapterScreensTest {

    /**
     * Takes alternating keys and values, so pairs must have an even length; an odd length throws
     * ArrayIndexOutOfBoundsException at pairs[i + 1]. Every extra is put as a string.
     */
    static Intent extras(Class<?> screen, String... pairs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    /**
     * The view under id must be a TextView, or the cast throws.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void generalNotesIntroductionAndDisclaimerShowTheirText() {
        GeneralNotesDetails activity = Robolectric.buildActivity(GeneralNotesDetails.class,
                extras(GeneralNotesDetails.class, "chapterId", "0", "title", "General Notes")).setup().get();
        // Only the start of each long text is checked, so edits further on do not break the test.
        assertEquals("General Notes", text(activity, R.id.label));
        assertTrue(text(activity, R.id.details).startsWith("General Notes applicable to all Fig Functions"));
        IntroductionActivity introduction = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        assertTrue(text(introduction, R.id.introduction).startsWith("Dear users,"));
        DesclaimerActivity disclaimer = Robolectric.buildActivity(DesclaimerActivity.class).setup().get();
        assertTrue(text(disclaimer, R.id.descs).startsWith("The contents of this App are subject to change"));
    }

    @Test
    public void subChaptersOpenTheNotesThenEachFigure() {
        SubChapters activity = Robolectric.buildActivity(SubChapters.class,
                extras(SubChapters.class, "chapterId", "2")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Six cells: the notes cell "2.0" plus figures 2.1 to 2.5 from
        // FigCalculator.figuresOf("2").
        assertEquals(6, grid.getAdapter().getCount());
        // Position 0 is the notes cell and opens ChapterNotes, not the figure screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(ChapterNotes.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View cell = grid.getAdapter().getView(3, null, grid);
        // Position 3 maps to "2.3". The position extra is passed as the string "3" and read back
        // with getStringExtra.
        grid.performItemClick(cell, 3, 3);
        Intent figure = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubChapterDetails.class.getName(), figure.getComponent().getClassName());
        assertEquals("2.3", figure.getStringExtra("figId"));
        assertEquals("3", figure.getStringExtra("position"));
    }

    @Test
    public void theTableOfDimensionsHasThreeCellsAndNoNotes() {
        SubChapters activity = Robolectric.buildActivity(SubChapters.class,
                extras(SubChapters.class, "chapterId", "10")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Chapter 10 has only the cells "-1", "-2" and "-3", so position 0 is a table and opens
        // SubChapterDetails instead of ChapterNotes.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent table = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubChapterDetails.class.getName(), table.getComponent().getClassName());
        assertEquals("-1", table.getStringExtra("figId"));
    }

    @Test
    public void chapterNotesShowTheChaptersTitleAndNotes() {
        ChapterNotes activity = Robolectric.buildActivity(ChapterNotes.class,
                extras(ChapterNotes.class, "chapterId", "2")).setup().get();
        assertEquals("Chapter-2 : Laying out Division Lines on Pipes, Plate and Elbows", text(activity, R.id.title));
        assertTrue(text(activity, R.id.para).startsWith("Notes:"));
    }

    @Test
    public void figureDetailsCalculateOpensTheForm() {
        SubChapterDetails activity = Robolectric.buildActivity(SubChapterDetails.class,
                extras(SubChapterDetails.class, "chapterId", "2", "figId", "2.3", "position", "3")).setup().get();
        // For figure 2.3 at position 3, the form is expected to receive figImg "s23".
        activity.findViewById(R.id.calculate).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(FigForm.class.getName(), form.getComponent().getClassName());
        assertEquals("2.3", form.getStringExtra("figId"));
        assertEquals("s23", form.getStringExtra("figImg"));
    }

    @Test
    public void tablesHaveNoCalculateButton() {
        SubChapterDetails activity = Robolectric.buildActivity(SubChapterDetails.class,
                extras(SubChapterDetails.class, "chapterId", "10", "figId", "-1", "position", "0")).setup().get();
        // Table pages keep the calculate button GONE, not just invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.calculate).getVisibility());
    }

    @Test
    public void showFigShowsTheFigureNamedByItsExtra() {
        ShowFig activity = Robolectric.buildActivity(ShowFig.class,
                extras(ShowFig.class, "figImg", "s34")).setup().get();
        PhotoView photo = (PhotoView) activity.findViewById(R.id.photo_view);
        // The extra "s34" is expected to show the drawable ls34, checked by the resource id the
        // drawable was created from.
        assertEquals(R.drawable.ls34, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
