/*
 * Plays the fill-in-the-blanks quiz of chapter 1, section "Integers", using the shared steps in
 * McqTest. Each answer is given by dispatching drag events onto the blank card, and the question
 * text is read from the val parameter of its page url. The three tests cover answering both
 * questions and changing a wrong one from the review, the review's own clock ending in Result, and
 * the quiz clock ending with a question left open. The marks given to result are, in order, total,
 * right, wrong and not attempted.
 */
package com.ixnoria.icsemathematics.c718;

import static com.ixnoria.icsemathematics.c718.McqTest.icon;
import static com.ixnoria.icsemathematics.c718.McqTest.openTile;
import static com.ixnoria.icsemathematics.c718.McqTest.result;
import static com.ixnoria.icsemathematics.c718.McqTest.rows;
import static com.ixnoria.icsemathematics.c718.McqTest.text;
import static com.ixnoria.icsemathematics.c718.McqTest.val;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;

import com.ixnoria.icsemathematics.c718.activity.FillInTheBlanksActivity;
import com.ixnoria.icsemathematics.c718.activity.Review;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The fill-in-the-blanks tile of the exercise grid: options dropped on the blank, review, result, and
 * the review's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class FillInTheBlanksTest {

    @Test
    public void fibTileFilledReviewedChangedAndResultSent() {
        Activity quiz = openTile("Fill in the blanks");
        assertTrue(quiz instanceof FillInTheBlanksActivity);
        View blank = quiz.findViewById(R.id.cardView);
        assertEquals("1/2", text(quiz, R.id.current_question));
        assertTrue(val(blank).contains("(-8) + 3 = ____."));
        assertTrue(val(quiz.findViewById(R.id.btn1_container)).contains(">-5</div>"));
        // Dropping option A fills the blank with its text, so the rendered question changes from
        // "(-8) + 3 = ____." to "(-8) + 3 = -5.".
        drop(quiz, R.id.btn1_container);
        assertTrue(val(blank).endsWith("(-8) + 3 = -5.</div>"));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn4_container).getVisibility());
        // The quiz moves to question 2 by itself after a drop, so the test polls the counter
        // rather than tapping anything.
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        // the second question's option D is empty: its slot is hidden, not left with "11"
        assertEquals(View.GONE, quiz.findViewById(R.id.btn4_container).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn3_container).getVisibility());
        drop(quiz, R.id.btn1_container);                          // "9": wrong

        // After the last drop the review opens. Row 0 shows the like icon for the right answer,
        // and row 1 shows the dislike icon with the chosen "9".
        List<View> rows = rows(AppHost.awaitNext());
        assertEquals(R.drawable.like_icon, icon(rows.get(0), R.id.mcq_thumb_img));
        assertEquals(R.drawable.dislike_icon, icon(rows.get(1), R.id.mcq_thumb_img));
        assertTrue(val(rows.get(1).findViewById(R.id.ans_review)).contains(">9</div>"));
        rows.get(1).findViewById(R.id.change_answer).performClick();

        Activity again = AppHost.awaitNext();
        assertTrue(again instanceof FillInTheBlanksActivity);
        // Changing an answer reopens the quiz on that single question, with the question counter
        // hidden.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.current_question).getVisibility());
        assertTrue(val(again.findViewById(R.id.cardView)).contains("additive inverse"));
        drop(again, R.id.btn2_container);
        Activity review = AppHost.awaitNext();
        assertTrue(review instanceof Review);
        rows = rows(review);
        assertEquals(R.drawable.like_icon, icon(rows.get(1), R.id.mcq_thumb_img));

        // The marks are 2 total, 2 right, 0 wrong and 0 not attempted, because the changed answer
        // is now right.
        Map<String, String> got = result(() -> review.findViewById(R.id.btn_done).performClick(), "2", "2", "0", "0");
        assertEquals("Fill", got.get("type"));
        assertEquals("2", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    @Test
    public void reviewClockRunningOutEndsInResult() {
        Activity quiz = openTile("Fill in the blanks");
        // Question 1 is answered wrong and question 2 right, giving 2 total, 1 right, 1 wrong and
        // 0 not attempted.
        drop(quiz, R.id.btn3_container);                          // "-11": wrong
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        drop(quiz, R.id.btn2_container);
        Activity review = AppHost.awaitNext();
        assertTrue(review instanceof Review);
        // Nothing is tapped in the review. Idling the main looper for 180 seconds lets the
        // review's clock run out and open Result on its own.
        Map<String, String> got = result(() -> McqTest.idle(Duration.ofSeconds(180)), "2", "1", "1", "0");
        assertEquals("1", got.get("currectAnswer"));
        assertEquals("1", got.get("wrongAnswer"));
    }

    @Test
    public void clockRunningOutCountsTheRestNotAttempted() {
        Activity quiz = openTile("Fill in the blanks");
        // The quiz clock starts at three minutes, and a few seconds may pass while the tile opens,
        // which is why the accepted range is above 170 up to 180.
        int left = McqTest.seconds(quiz);
        assertTrue(left > 170 && left <= 180);
        drop(quiz, R.id.btn1_container);
        assertTrue(AppHost.await(() -> text(quiz, R.id.current_question).equals("2/2")));
        // Question 1 is right and question 2 is left open when the quiz clock runs out, giving 2
        // total, 1 right, 0 wrong and 1 not attempted.
        Map<String, String> got = result(() -> McqTest.idle(Duration.ofSeconds(180)), "2", "1", "0", "1");
        assertEquals("1", got.get("currectAnswer"));
        assertEquals("0", got.get("wrongAnswer"));
    }

    /** Drops the option with this id on the blank, as the drag that its touch starts would (start, drop, end). */
    private static void drop(Activity quiz, int option) {
        // The blank receives the events in the order a real drag delivers them: started, then
        // drop, then ended. Each event carries the option's view as its local state.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            quiz.findViewById(R.id.cardView).dispatchDragEvent(DragEvent.obtain(action, 1f, 1f, 0f, 0f, 0,
                    quiz.findViewById(option), null, null, null, null, false));
        }
    }
}
