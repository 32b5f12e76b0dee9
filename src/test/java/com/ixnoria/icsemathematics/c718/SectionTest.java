/*
 * Drives the sections screen reached by tapping a chapter. It checks sections listed and stored
 * per chapter in the category table, a tapped section opening the exercise grid with its extras,
 * back leading to chapters, and an empty list when there are no sections, a server error or no
 * network. openChapter and tap are shared with NavigateTest. Both wait through AppHost.await until
 * the adapter or the row is ready before acting.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.SectionActivity;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
        // User id 1 is stored before any screen is built.
        new UserModel(app).setUser_id("1");
    }

    @Test
    public void sectionsAreListedStoredAndOpenTheirExercises() {
        // Each chapter keeps its own stored sections; opening one again replaces only its own.
        openChapter(1);
        openChapter(0);
        // Opening chapter 1 again leaves one copy of each of its rows, and chapter 2's rows from
        // the first call stay.
        SectionActivity sections = openChapter(0);
        assertTrue(AppHost.texts(sections).containsAll(Arrays.asList("Chapter 1", "Integers", "Exercise 1A", "Exercise 1B")));
        // Rows are sorted by cat_id, then chap_id. Section ids 1 and 2 repeat across chapters, so
        // only the chapter columns keep them apart.
        assertEquals(Arrays.asList("1|Exercise 1A|1|Chapter 1|Integers", "1|Exercise 2A|2|Chapter 2|Fractions",
                "2|Exercise 1B|1|Chapter 1|Integers", "2|Exercise 2B|2|Chapter 2|Fractions"),
                ChapterTest.rows(app, "SELECT cat_id, cat_name, chap_id, chap_name, chap_title FROM category ORDER BY cat_id, chap_id"));

        // Tapping position 1, Exercise 1B, finishes the sections screen. It opens the grid with
        // the section name, section id 2, chapter number 1, and the chapter's name and title as
        // extras.
        tap(sections.findViewById(R.id.section_list), 1);
        assertTrue(sections.isFinishing());
        Activity next = AppHost.next();
        assertTrue(next instanceof NavigateActivity);
        Intent it = next.getIntent();
        assertEquals(Arrays.asList("Exercise 1B", "2", "1", "Chapter 1", "Integers"), Arrays.asList(it.getStringExtra("SectionName"),
                it.getStringExtra("SectionId"), it.getStringExtra("Chap_no"), it.getStringExtra("ChapterName"), it.getStringExtra("ChapterTitle")));
    }

    @Test
    public void backReturnsToChaptersAndFailuresLeaveTheGridEmpty() {
        SectionActivity sections = openChapter(1);
        // Back finishes the screen and opens the chapter list with chapterId, with a lowercase c,
        // set to 2, the chapter at position 1.
        sections.onBackPressed();
        assertTrue(sections.isFinishing());
        Activity chapters = AppHost.next();
        assertTrue(chapters instanceof ChapterActivity);
        assertEquals("2", chapters.getIntent().getStringExtra("chapterId"));

        // A chapter the server has no sections for: its message is shown.
        SectionActivity none = Robolectric.buildActivity(SectionActivity.class,
                new Intent(app, SectionActivity.class).putExtra("ChapterId", "9")).setup().get();
        assertTrue(AppHost.await(() -> "No sections found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.section_list)).getAdapter().getItemCount());

        // A server error: the progress goes and the grid stays empty.
        StubServer.failNext("category.php", 500);
        SectionActivity failed = Robolectric.buildActivity(SectionActivity.class,
                new Intent(app, SectionActivity.class).putExtra("ChapterId", "1")).setup().get();
        AppHost.assertProgressHides();
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.section_list)).getAdapter().getItemCount());

        // From here on the network stays off. The sections screen must show the
        // internet_error_name alert during setup and list nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SectionActivity offline = Robolectric.buildActivity(SectionActivity.class,
                new Intent(app, SectionActivity.class).putExtra("ChapterId", "1")).setup().get();
        assertEquals(app.getString(R.string.internet_error_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.section_list)).getAdapter().getItemCount());
    }

    /** Opens the chapter list and taps the chapter at this position; returns the sections screen it opens. */
    static SectionActivity openChapter(int position) {
        // A fresh chapter list is built on each call, so a test can open several chapters in turn.
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        tap(chapters.findViewById(R.id.chapter_list), position);
        // The tap must start a SectionActivity; any other next activity fails the cast.
        SectionActivity sections = (SectionActivity) AppHost.next();
        RecyclerView list = sections.findViewById(R.id.section_list);
        // Waits for at least one section so callers can tap rows right away.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() > 0));
        return sections;
    }

    /** Waits for the row at this position to show, then taps it. */
    static void tap(RecyclerView list, int position) {
        // A holder exists only once its row is bound. A false result from await fails here rather
        // than as a null pointer on the next line.
        assertTrue(AppHost.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
