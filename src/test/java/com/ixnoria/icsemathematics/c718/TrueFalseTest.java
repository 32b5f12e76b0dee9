/*
 * Runs the true-or-false quiz from end to end with helpers shared from McqTest: openTile reaches
 * the quiz from the grid, rows reads the answer summary list, and result performs a finishing
 * action and returns the parameters the result request carried. The first test answers both
 * questions, changes the wrong one from its summary row and sends the result. The second lets the
 * quiz clock run out after one wrong answer.
 */
package com.ixnoria.icsemathematics.c718;

import static com.ixnoria.icsemathematics.c718.McqTest.icon;
import static com.ixnoria.icsemathematics.c718.McqTest.openTile;
import static com.ixnoria.icsemathematics.c718.McqTest.result;
import static com.ixnoria.icsemathematics.c718.McqTest.rows;
import static com.ixnoria.icsemathematics.c718.McqTest.text;
import static com.ixnoria.icsemathematics.c718.McqTest.url;
import static com.ixnoria.icsemathematics.c718.McqTest.val;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixnoria.icsemathematics.c718.activity.Review;
import com.ixnoria.icsemathematics.c718.activity.TrueFalseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The true-or-false tile of the exercise grid through its quiz, review and result, and its clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TrueFalseTest {

    @Test
    public void tnfTileAnsweredReviewedChangedAndResultSent() {
        Activity quiz = openTile("True or False");
        assertTrue(quiz instanceof TrueFalseActivity);
        // The counter reads position over total, so 1/2 means the quiz has two questions.
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertTrue(val(quiz.findViewById(R.id.true_question)).contains("The sum of two negative"));
        quiz.findViewById(R.id.btnTrue).performClick();
        assertFalse(quiz.findViewById(R.id.btnFalse).isEnabled());  // locked until the next question
        // The next question appears after a delay, so the test waits for the counter to reach 2/2
        // before it expects the buttons to be enabled again.
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        assertTrue(quiz.findViewById(R.id.btnFalse).isEnabled());
        quiz.findViewById(R.id.btnTrue).performClick();            // the answer is F

        List<View> rows = rows(AppHost.awaitNext());
        // The first answer was True and right, so its row shows the like icon; the second was True
        // against an answer of False, so it shows the dislike icon.
        assertEquals(R.drawable.like_icon, icon(rows.get(0), R.id.mcq_thumb_img));
        assertTrue(val(rows.get(0).findViewById(R.id.ans_review)).endsWith(">True"));
        assertEquals(R.drawable.dislike_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        rows.get(1).findViewById(R.id.change_answer).performClick();

        Activity again = AppHost.awaitNext();
        assertTrue(again instanceof TrueFalseActivity);
        // Reopened to change a single answer, the quiz hides the position counter and shows the
        // second question, which is recognised by the (-5) in its content.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.current_question).getVisibility());
        assertTrue(url(again.findViewById(R.id.true_question)).contains("(-5)"));
        again.findViewById(R.id.btnFalse).performClick();
        Activity review = AppHost.awaitNext();
        assertTrue(review instanceof Review);
        rows = rows(review);
        assertEquals(R.drawable.like_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        assertTrue(val(rows.get(1).findViewById(R.id.ans_review)).endsWith(">False"));

        // After the change both answers are right, so the sent parameters give 2 questions, 2
        // correct and 0 wrong.
        Map<String, String> got = result(() -> review.findViewById(R.id.btn_done).performClick(), "2", "2", "0", "0");
        assertEquals("True", got.get("type"));
        assertEquals("2", got.get("totalQuestion"));
        assertEquals("2", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    @Test
    public void clockRunningOutCountsWrongAndNotAttempted() {
        Activity quiz = openTile("True or False");
        int left = McqTest.seconds(quiz);
        // The clock starts at 180 s, and the window allows for the seconds that pass while the
        // quiz opens.
        assertTrue(left > 170 && left <= 180);
        quiz.findViewById(R.id.btnFalse).performClick();           // the answer is T
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        // Idling 180 s runs the clock out with the second question unanswered, while the first,
        // answered False against True, counts as wrong.
        Map<String, String> got = result(() -> McqTest.idle(Duration.ofSeconds(180)), "2", "0", "1", "1");
        assertEquals("0", got.get("currectAnswer"));
        assertEquals("1", got.get("wrongAnswer"));                 // the one answered wrong, as shown
    }
}
