package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.MCQActivity;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.Result;
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The multiple-choice tile of the exercise grid through its quiz, review and result; also holds the
 * few steps the other quiz tests share (grid, next screen, review rows, what a view shows).
 */
@RunWith(RobolectricTestRunner.class)
public class McqTest {

    @Test
    public void quizTileAnsweredReviewedChangedAndResultSent() {
        Activity quiz = openTile("Quiz");
        assertTrue(quiz instanceof MCQActivity);
        WebView optA = quiz.findViewById(R.id.btnOption1);
        WebView optB = quiz.findViewById(R.id.btnOption2);
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertTrue(url(optA).contains("-7"));
        touch(optA);
        touch(optB);                                  // locked until the next question: ignored
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnOption3).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.btnOption4).getVisibility());
        touch(optA);                                  // "6": wrong

        List<View> rows = rows(next());
        assertEquals(R.drawable.like_icon, icon(rows.get(0), R.id.mcq_thumb_img));
        assertTrue(url(rows.get(0).findViewById(R.id.mcq_ans_view)).contains("-7"));
        assertEquals(R.drawable.dislike_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        rows.get(1).findViewById(R.id.mcq_change_answer).performClick();

        Activity again = next();
        assertTrue(again instanceof MCQActivity);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.current_question).getVisibility());
        WebView againB = again.findViewById(R.id.btnOption2);
        assertTrue(url(againB).contains("-6"));
        touch(againB);
        Activity review = next();
        assertTrue(review instanceof Review);
        rows = rows(review);
        assertEquals(R.drawable.like_icon, icon(rows.get(1), R.id.mcq_thumb_img));

        int sent = StubServer.received("insert_result.php").size();
        review.findViewById(R.id.btn_done).performClick();
        Activity result = next();
        assertTrue(result instanceof Result);
        assertEquals("2", text(result, R.id.txt_total_marks));
        assertEquals("2", text(result, R.id.txt_correct_marks));
        assertEquals("0", text(result, R.id.txt_wrong_answer));
        assertEquals("0", text(result, R.id.txt_wNA));
        Map<String, String> got = resultSent(sent);
        assertEquals("1", got.get("userId"));
        assertEquals("1", got.get("chapId"));
        assertEquals("1", got.get("catId"));
        assertEquals("mcq", got.get("type"));
        assertEquals("2", got.get("totalQuestion"));
        assertEquals("2", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    @Test
    public void clockRunningOutWithNothingAnsweredShowsNotApplicable() {
        Activity quiz = openTile("Quiz");
        int left = seconds(quiz);
        assertTrue(left > 290 && left <= 300);
        idle(Duration.ofSeconds(10));
        assertEquals(left - 10, seconds(quiz));
        int sent = StubServer.received("insert_result.php").size();
        idle(Duration.ofSeconds(300));
        Activity result = next();
        assertTrue(result instanceof Result);
        assertEquals("N/A", text(result, R.id.txt_total_marks));
        assertEquals("N/A", text(result, R.id.txt_correct_marks));
        assertEquals("N/A", text(result, R.id.txt_wrong_answer));
        assertEquals("2", text(result, R.id.txt_wNA));
        Map<String, String> got = resultSent(sent);
        assertEquals("0", got.get("currectAnswer"));
        assertEquals("2", got.get("wrongAnswer"));
    }

    /** Opens the grid of chapter 1, section 1 as SectionActivity starts it and taps the tile with this caption. */
    static Activity openTile(String caption) {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        new UserModel(app).setUser_id("1");
        // made by ChapterActivity, which lies beneath on the way to the grid
        ChapterActivity.myDbHandler = new MyDbHandler(app);
        Intent intent = new Intent(app, NavigateActivity.class)
                .putExtra("SectionName", "Exercise 1A").putExtra("SectionId", "1").putExtra("Chap_no", "1")
                .putExtra("ChapterTitle", "Integers").putExtra("ChapterName", "Chapter 1").putExtra("flagb", "section");
        NavigateActivity grid = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        assertTrue(AppHost.await(() -> AppHost.texts(grid).contains(caption)));
        View tile = find(grid.findViewById(R.id.nav_recycler), caption);
        while (tile.getId() != R.id.chapter_layout) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        return next();
    }

    /** The screen the app opens next, once it has opened one. */
    static Activity next() {
        Activity[] next = {null};
        assertTrue(AppHost.await(() -> (next[0] = AppHost.next()) != null));
        return next[0];
    }

    /** The rows that a Review screen lists, once laid out. */
    static List<View> rows(Activity review) {
        RecyclerView list = review.findViewById(R.id.rev_view);
        assertTrue(AppHost.await(() -> list.getChildCount() == list.getAdapter().getItemCount()));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The insert_result.php request that followed the first {@code before} ones. */
    static Map<String, String> resultSent(int before) {
        assertTrue(AppHost.await(() -> StubServer.received("insert_result.php").size() > before));
        return StubServer.received("insert_result.php").get(before);
    }

    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The page a WebView was given, or that of the WebView a layout holds. */
    static String url(View view) {
        if (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The time left that a quiz screen shows (mm:ss), in seconds. */
    static int seconds(Activity quiz) {
        String[] time = text(quiz, R.id.time_bar_text).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
