package com.ixnoria.icsemathematics.c718;

import static com.ixnoria.icsemathematics.c718.McqTest.icon;
import static com.ixnoria.icsemathematics.c718.McqTest.next;
import static com.ixnoria.icsemathematics.c718.McqTest.openTile;
import static com.ixnoria.icsemathematics.c718.McqTest.resultSent;
import static com.ixnoria.icsemathematics.c718.McqTest.rows;
import static com.ixnoria.icsemathematics.c718.McqTest.text;
import static com.ixnoria.icsemathematics.c718.McqTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixnoria.icsemathematics.c718.activity.Result;
import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.activity.TrueFalseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The true-or-false tile of the exercise grid through its quiz, review and result, and its clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueFalseTest {

    @Test
    public void tnfTileAnsweredReviewedChangedAndResultSent() {
        Activity quiz = openTile("True or False");
        assertTrue(quiz instanceof TrueFalseActivity);
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertTrue(url(quiz.findViewById(R.id.true_question)).contains("The%20sum%20of%20two%20negative"));
        quiz.findViewById(R.id.btnTrue).performClick();
        assertFalse(quiz.findViewById(R.id.btnFalse).isEnabled());  // locked until the next question
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        assertTrue(quiz.findViewById(R.id.btnFalse).isEnabled());
        quiz.findViewById(R.id.btnTrue).performClick();            // the answer is F

        List<View> rows = rows(next());
        assertEquals(R.drawable.like_icon, icon(rows.get(0), R.id.mcq_thumb_img));
        assertTrue(url(rows.get(0).findViewById(R.id.ans_review)).endsWith(">True"));
        assertEquals(R.drawable.dislike_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        rows.get(1).findViewById(R.id.change_answer).performClick();

        Activity again = next();
        assertTrue(again instanceof TrueFalseActivity);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.current_question).getVisibility());
        assertTrue(url(again.findViewById(R.id.true_question)).contains("(-5)"));
        again.findViewById(R.id.btnFalse).performClick();
        Activity review = next();
        assertTrue(review instanceof Review);
        rows = rows(review);
        assertEquals(R.drawable.like_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        assertTrue(url(rows.get(1).findViewById(R.id.ans_review)).endsWith(">False"));

        int sent = StubServer.received("insert_result.php").size();
        review.findViewById(R.id.btn_done).performClick();
        Activity result = next();
        assertTrue(result instanceof Result);
        assertEquals("2", text(result, R.id.txt_correct_marks));
        assertEquals("0", text(result, R.id.txt_wrong_answer));
        assertEquals("0", text(result, R.id.txt_wNA));
        Map<String, String> got = resultSent(sent);
        assertEquals("True", got.get("type"));
        assertEquals("2", got.get("totalQuestion"));
        assertEquals("2", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    @Test
    public void clockRunningOutCountsWrongAndNotAttempted() {
        Activity quiz = openTile("True or False");
        int left = McqTest.seconds(quiz);
        assertTrue(left > 170 && left <= 180);
        quiz.findViewById(R.id.btnFalse).performClick();           // the answer is T
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        int sent = StubServer.received("insert_result.php").size();
        McqTest.idle(Duration.ofSeconds(180));
        Activity result = next();
        assertTrue(result instanceof Result);
        assertEquals("2", text(result, R.id.txt_total_marks));
        assertEquals("0", text(result, R.id.txt_correct_marks));
        assertEquals("1", text(result, R.id.txt_wrong_answer));
        assertEquals("1", text(result, R.id.txt_wNA));
        Map<String, String> got = resultSent(sent);
        assertEquals("0", got.get("currectAnswer"));
        assertEquals("2", got.get("wrongAnswer"));                 // every question not right
    }
}
