package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does for the tests and the launcher what the Android system would do and Robolectric doesn't: starts
 * the stand-in backend, installs Picasso's provider, opens the screens that the app starts, and lets
 * replies that arrive on real threads reach the main looper.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Call once per test, before the first screen. */
    public static void start() {
        StubServer.startOnce();
        Robolectric.setupContentProvider(PicassoProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
    }

    /** Opens the screen that the app started last, as the system would; null when none was started. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper in short steps, the clock with it, until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** The screen that the app opens next, once it has opened one. */
    public static Activity awaitNext() {
        Activity[] next = {null};
        assertTrue(await(() -> (next[0] = next()) != null));
        return next[0];
    }

    /** Waits for a message dialog (not the "Please wait..." spinner) and returns it. */
    public static AlertDialog awaitDialog() {
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Checks that the "Please wait..." spinner on screen goes once its request ends. */
    public static void assertProgressHides() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(await(() -> !progress.isShowing()));
    }

    /** The exercise grid as SectionActivity opens it for section 1 of the chapter. */
    public static NavigateActivity grid(String chapter, String title) {
        // made by ChapterActivity, which lies beneath on the way to the grid
        ChapterActivity.myDbHandler = new MyDbHandler(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class)
                .putExtra("SectionName", "Exercise " + chapter + "A").putExtra("SectionId", "1")
                .putExtra("Chap_no", chapter).putExtra("ChapterTitle", title)
                .putExtra("ChapterName", "Chapter " + chapter).putExtra("flagb", "section");
        return Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
    }

    /** Scrolls the grid to the tile with this caption, taps it and returns the screen that it opens. */
    public static Activity tap(NavigateActivity grid, String caption) {
        RecyclerView list = grid.findViewById(R.id.nav_recycler);
        assertTrue(await(() -> list.getAdapter().getItemCount() > 0));
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            int at = p;
            list.scrollToPosition(at);
            assertTrue(await(() -> list.findViewHolderForAdapterPosition(at) != null));
            RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(at);
            if (((TextView) tile.itemView.findViewById(R.id.txt_chapter)).getText().toString().equals(caption)) {
                tile.itemView.findViewById(R.id.chapter_layout).performClick();
                return awaitNext();
            }
        }
        throw new AssertionError("no tile " + caption);
    }

    /** Checks that the screen closed and opened the grid of grid("1", "Integers") again. */
    public static void assertBackOnGrid(Activity from) {
        Activity grid = next();
        assertTrue(grid instanceof NavigateActivity);
        assertTrue(from.isFinishing());
        assertEquals("1", grid.getIntent().getStringExtra("Chap_no"));
        assertEquals("1", grid.getIntent().getStringExtra("SectionId"));
        assertEquals("Chapter 1", grid.getIntent().getStringExtra("ChapterName"));
        assertEquals("Integers", grid.getIntent().getStringExtra("ChapterTitle"));
    }

    /** The last request to this recording endpoint of the stand-in whose key had this value, or null. */
    public static Map<String, String> lastReceived(String path, String key, String value) {
        Map<String, String> last = null;
        for (Map<String, String> one : StubServer.received(path)) {
            last = value.equals(one.get(key)) ? one : last;
        }
        return last;
    }

    /** Posts a form to the stand-in's user API directly, as set-up or as a check outside the screens. */
    public static JSONObject post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "https://api.registration.example/UserApi/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
