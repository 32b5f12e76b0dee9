/*
 * Drives the exercise grid reached from the chapter list through a section. It checks the tiles
 * the grid shows, the rows it stores in navigation, the chapter name kept in UserModel, and what
 * happens for an unknown section, a server error and no network. openSection chains
 * SectionTest.openChapter and SectionTest.tap, then waits until the grid's adapter has items.
 * captions waits for each tile's view holder before reading its caption text. Stored rows add up
 * within one test, so later calls see the rows written by earlier openSection calls.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.SectionActivity;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The height qualifier makes the simulated screen 1400dp tall. captions and SectionTest.tap need a
 * laid-out view holder for every position they read, up to position 13 here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class NavigateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppHost.start runs before any activity is built. A user id is then stored so every
        // screen opened in these tests finds one in UserModel.
        AppHost.start();
        new UserModel(app).setUser_id("1");
    }

    @Test
    public void gridShowsOneTilePerTypeStoresTheQuizzesAndIgnoresRearrangeAndActivity() {
        // Chapter position 0 and section position 0 give the grid for chapter 1, section 1, as the
        // stored rows below show.
        NavigateActivity grid = openSection(0, 0);
        RecyclerView tiles = grid.findViewById(R.id.nav_recycler);
        // The grid has 14 tiles, but only the first 13 captions are compared; the tile at position
        // 13 is only tapped below.
        assertEquals(14, tiles.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Quiz", "True or False", "Fill in the blanks", "Match", "Worksheet", "Listen", "Videos",
                "Type the answer", "Draw", "Short answers", "Introduction", "Name the shape", "Rearrange"),
                captions(tiles).subList(0, 13));
        // Only four types are stored in navigation for this section, not one row per tile. Each
        // expected row lists the selected columns joined by |.
        assertEquals(Arrays.asList("mcq|Quiz|1|1|Chapter 1|Integers", "tnf|True or False|1|1|Chapter 1|Integers",
                "fib|Fill in the blanks|1|1|Chapter 1|Integers", "mch|Match|1|1|Chapter 1|Integers"),
                ChapterTest.rows(app, "SELECT type, label, chapter, section_id, chap_name, chap_title FROM navigation"));
        // Opening the grid records the chapter name in UserModel; the back press in the next test
        // clears it again.
        assertEquals("Chapter 1", new UserModel(app).getChapterName());

        // The latest dialog is kept so the taps on tiles 12 and 13 can be shown to open neither an
        // activity nor a new dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        SectionTest.tap(tiles, 12);
        SectionTest.tap(tiles, 13);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nullLabelShowsTheTypeCaptionAndEachSectionKeepsItsOwnRows() {
        // Section 1 is opened before section 2 so that both sections' rows exist for the grouped
        // count below.
        openSection(0, 0);
        NavigateActivity grid = openSection(0, 1);
        // Section 2 has two tiles: one captioned Quiz 2, and one whose caption is the txt_tnf
        // resource string rather than a stored label.
        assertEquals(Arrays.asList("Quiz 2", app.getString(R.string.txt_tnf)), captions(grid.findViewById(R.id.nav_recycler)));
        // Reopening section 1 must not touch section 2's rows: the count stays 4 for section 1 and
        // 2 for section 2.
        openSection(0, 0);
        assertEquals(Arrays.asList("1|4", "2|2"),
                ChapterTest.rows(app, "SELECT section_id, count(*) FROM navigation WHERE chapter=? GROUP BY section_id", "1"));

        // Back leads to the sections of the same chapter and forgets the chapter values.
        grid.onBackPressed();
        Activity sections = AppHost.next();
        assertTrue(sections instanceof SectionActivity);
        assertEquals(Arrays.asList("1", "Chapter 1", "Integers"), Arrays.asList(sections.getIntent().getStringExtra("ChapterId"),
                sections.getIntent().getStringExtra("ChapterName"), sections.getIntent().getStringExtra("ChapterTitle")));
        // The cleared chapter name reads back as the empty string, not null.
        assertEquals("", new UserModel(app).getChapterName());
    }

    @Test
    public void unknownSectionShowsTheServerMessageAndOfflineOnlyTheAlert() {
        openSection(0, 0);
        // For section 9 the stub server has nothing. The grid shows the server's message as a
        // toast and stays empty.
        NavigateActivity none = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class)
                .putExtra("Chap_no", "1").putExtra("SectionId", "9")).setup().get();
        assertTrue(AppHost.await(() -> "No exercises found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.nav_recycler)).getAdapter().getItemCount());

        StubServer.failNext("type.php", 500);                    // a server error: the progress goes
        NavigateActivity failed = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class)
                .putExtra("Chap_no", "1").putExtra("SectionId", "1")).setup().get();
        // After the failed type.php request the progress must hide and no tiles appear.
        AppHost.assertProgressHides();
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.nav_recycler)).getAdapter().getItemCount());

        // Clearing the active network holds for the rest of this test. The grid built next must
        // show the internet_error_name alert and list nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NavigateActivity offline = Robolectric.buildActivity(NavigateActivity.class, new Intent(app, NavigateActivity.class)
                .putExtra("Chap_no", "1").putExtra("SectionId", "1")).setup().get();
        assertEquals(app.getString(R.string.internet_error_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.nav_recycler)).getAdapter().getItemCount());
    }

    /** Opens the chapter at this position, then its section at that position; returns the loaded exercise grid. */
    static NavigateActivity openSection(int chapter, int section) {
        SectionActivity sections = SectionTest.openChapter(chapter);
        SectionTest.tap(sections.findViewById(R.id.section_list), section);
        NavigateActivity grid = (NavigateActivity) AppHost.next();
        RecyclerView tiles = grid.findViewById(R.id.nav_recycler);
        // Waits until the grid's adapter has at least one item so callers can read tiles at once.
        // A false result from await fails the assertion here.
        assertTrue(AppHost.await(() -> tiles.getAdapter().getItemCount() > 0));
        return grid;
    }

    private static List<String> captions(RecyclerView tiles) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // A final copy of i is needed because the lambda below cannot capture the changing
            // loop variable.
            int position = i;
            // A holder exists only once its row is bound, so each one is awaited before its
            // caption is read.
            assertTrue(AppHost.await(() -> tiles.findViewHolderForAdapterPosition(position) != null));
            captions.add(((TextView) tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_chapter)).getText().toString());
        }
        return captions;
    }
}
