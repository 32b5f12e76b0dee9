package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.MCQActivity;
import com.ixnoria.icsemathematics.c718.activity.Result;
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The multiple-choice tile of the exercise grid through its quiz, review and result; also holds the
 * few steps the other quiz tests share (opening a tile, review rows, the result, what a view shows).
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
        assertTrue(val(quiz.findViewById(R.id.txtFill)).contains("x = -4 & y = -3. Which of these is x + y?"));
        assertTrue(val(optA).contains("(-4) + (-3)"));
        touch(optA);                                  // "(-4) + (-3)": right
        touch(optB);                                  // locked until the next question: ignored
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnOption3).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.btnOption4).getVisibility());
        touch(optA);                                  // "6": wrong

        List<View> rows = rows(AppHost.awaitNext());
        assertEquals(R.drawable.like_icon, icon(rows.get(0), R.id.mcq_thumb_img));
        assertTrue(val(rows.get(0).findViewById(R.id.mcq_quest_review)).contains("x = -4 & y = -3. Which of these is x + y?"));
        assertTrue(val(rows.get(0).findViewById(R.id.mcq_ans_view)).contains("(-4) + (-3)"));
        assertEquals(R.drawable.dislike_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        rows.get(1).findViewById(R.id.mcq_change_answer).performClick();

        Activity again = AppHost.awaitNext();
        assertTrue(again instanceof MCQActivity);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.current_question).getVisibility());
        WebView againB = again.findViewById(R.id.btnOption2);
        assertTrue(url(againB).contains("-6"));
        touch(againB);
        Activity review = AppHost.awaitNext();
        assertTrue(review instanceof Review);
        rows = rows(review);
        assertEquals(R.drawable.like_icon, icon(rows.get(1), R.id.mcq_thumb_img));

        Map<String, String> got = result(() -> review.findViewById(R.id.btn_done).performClick(), "2", "2", "0", "0");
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
        Map<String, String> got = result(() -> idle(Duration.ofSeconds(300)), "N/A", "N/A", "N/A", "2");
        assertEquals("0", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    /** Signs in the seeded user and taps the tile with this caption on the grid of chapter 1, section 1. */
    static Activity openTile(String caption) {
        AppHost.start();
        new UserModel(RuntimeEnvironment.getApplication()).setUser_id("1");
        return AppHost.tap(AppHost.grid("1", "Integers"), caption);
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

    /**
     * Runs the step that ends the quiz, checks the marks the Result screen then shows (total, right, wrong,
     * not attempted) and returns the insert_result.php request that the step made.
     */
    static Map<String, String> result(Runnable end, String... marks) {
        int before = StubServer.received("insert_result.php").size();
        end.run();
        Activity result = AppHost.awaitNext();
        assertTrue(result instanceof Result);
        assertEquals(Arrays.asList(marks), Arrays.asList(text(result, R.id.txt_total_marks),
                text(result, R.id.txt_correct_marks), text(result, R.id.txt_wrong_answer), text(result, R.id.txt_wNA)));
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

    /** The maths text that a view's page was asked to render: its url's decoded val parameter. */
    static String val(View view) {
        return Uri.parse(url(view)).getQueryParameter("val");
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
}
