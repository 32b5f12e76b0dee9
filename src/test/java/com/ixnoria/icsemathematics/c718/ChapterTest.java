/*
 * Robolectric tests of the chapter list screen: what it loads and stores, the section a tapped
 * chapter opens, the drawer's items, back, and the offline and server-error cases. setUp starts
 * AppHost and stores a signed-in user before any activity is built, and later checks read that
 * user back through new UserModel instances. Started screens are taken either as built activities
 * through AppHost.next() or as bare intents through shadowOf(app).getNextStartedActivity(), and
 * rows() reads the app's database directly to check what was saved.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.activity.AboutUs;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.CustomDialog;
import com.ixnoria.icsemathematics.c718.activity.FeedbackActivity;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.activity.SectionActivity;
import com.ixnoria.icsemathematics.c718.activity.UpdateProfileActivity;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {

    /**
     * The Robolectric application of the running test, used as the context for UserModel,
     * MyDbHandler and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.start();
        // Stored so that later UserModel(app) instances and the screens read this user back; the
        // header name and logout checks depend on it.
        UserModel user = new UserModel(app);
        user.setUser_id("1");
        user.setUser_name("Asha Verma");
        user.setUser_mail("asha.verma@mail.example");
    }

    @Test
    public void chaptersAreListedStoredAndOpenTheirSections() {
        // A first visit stores the chapters; a second one replaces them instead of adding more.
        Robolectric.buildActivity(ChapterActivity.class).setup().get();
        // Only this second instance is asserted on; the first build matters for the stored rows
        // checked below.
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        // The chapters arrive after setup() returns, so the titles are waited for rather than read
        // at once.
        assertTrue(AppHost.await(() -> AppHost.texts(chapters).containsAll(Arrays.asList("Integers", "Fractions"))));
        assertTrue(AppHost.texts(chapters).containsAll(Arrays.asList("1", "2")));
        View header = ((NavigationView) chapters.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Verma", ((TextView) header.findViewById(R.id.nav_header_name)).getText().toString());
        // The view named nav_header_email is expected to show the class label, not the mail stored
        // in setUp.
        assertEquals("Class 7", ((TextView) header.findViewById(R.id.nav_header_email)).getText().toString());
        // Two rows after two visits; each row is chap_id, chap_name and chap_title joined by
        // rows(), e.g. 2, Chapter 2, Fractions gives 2|Chapter 2|Fractions.
        assertEquals(Arrays.asList("1|Chapter 1|Integers", "2|Chapter 2|Fractions"),
                rows(app, "SELECT chap_id, chap_name, chap_title FROM chapter ORDER BY chap_id"));

        // Position 1 is the second list item, so Fractions is tapped, which is why ChapterId is
        // expected to be 2.
        SectionTest.tap(chapters.findViewById(R.id.chapter_list), 1);
        assertTrue(chapters.isFinishing());
        Activity next = AppHost.next();
        assertTrue(next instanceof SectionActivity);
        assertEquals("2", next.getIntent().getStringExtra("ChapterId"));
        assertTrue(AppHost.texts(next).containsAll(Arrays.asList("Chapter 2", "Fractions")));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogOutForgetsTheUser() {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        NavigationView nav = chapters.findViewById(R.id.nav_view);
        List<String> started = new ArrayList<>();

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain"), Arrays.asList(send.getAction(), send.getType()));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        // These two are read as intents only, so their screens are never created; About Us goes
        // through AppHost.next() so that its text can be checked.
        for (int id : new int[]{R.id.nav_updateProfile, R.id.nav_feedback}) {
            nav.getMenu().performIdentifierAction(id, 0);
            started.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(UpdateProfileActivity.class.getName(), FeedbackActivity.class.getName()), started);
        nav.getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
        Activity about = AppHost.next();
        assertTrue(about instanceof AboutUs);
        assertTrue(AppHost.texts(about).contains(app.getString(R.string.txt_about_us)));
        assertFalse(chapters.isFinishing());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout leaves an empty id and name rather than null, read through fresh UserModel
        // instances.
        assertEquals("", new UserModel(app).getUser_id());
        assertEquals("", new UserModel(app).getUser_name());
        assertTrue(chapters.isFinishing());
        assertTrue(AppHost.next() instanceof NewLogin);
    }

    @Test
    public void backAsksBeforeLeavingAndOfflineShowsTheMessageOnly() {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        chapters.onBackPressed();
        // Back opens the app's own exit dialog and waits for a choice instead of closing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(chapters.isFinishing());

        // With no active network set, the next screen built sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChapterActivity offline = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        assertEquals(app.getString(R.string.internet_error_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.chapter_list)).getAdapter().getItemCount());
    }

    @Test
    public void serverErrorHidesTheProgress() {
        // Set before the activity is built, since the list request made while it starts is the one
        // meant to fail.
        StubServer.failNext("chapter.php", 500);
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        AppHost.assertProgressHides();
        assertEquals(0, ((RecyclerView) chapters.findViewById(R.id.chapter_list)).getAdapter().getItemCount());
    }

    /** The rows a query gives, each row's columns joined with '|'. */
    static List<String> rows(Context context, String sql, String... args) {
        List<String> rows = new ArrayList<>();
        // args bind to the ? placeholders in sql, none when omitted; try-with-resources closes the
        // cursor however the loop ends.
        try (Cursor c = new MyDbHandler(context).getReadableDatabase().rawQuery(sql, args)) {
            // moveToNext is false past the last row, so a query with no rows gives an empty list.
            while (c.moveToNext()) {
                // The first column opens the row so that separators go only between columns, never
                // before the first.
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    row.append('|').append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
