/*
 * Plays the matching quiz of chapter 1, section "Integers". drop sends a single ACTION_DROP event
 * to a right item, carrying the left item as local state. A tap on a right item undoes its pair.
 * paired counts an item as matched when its background is a ColorDrawable. The first test pairs
 * all three items, undoes one pair, and checks the review and the result. The second test checks
 * drops refused on items already taken, taps with nothing to undo, and that the review waits until
 * every pair is made.
 */
package com.ixnoria.icsemathematics.c718;

import static com.ixnoria.icsemathematics.c718.McqTest.openTile;
import static com.ixnoria.icsemathematics.c718.McqTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.View;

import com.ixnoria.icsemathematics.c718.activity.Matching;
import com.ixnoria.icsemathematics.c718.activity.MatchingReview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The matching tile of the exercise grid: left items dragged onto right ones, a right one tapped to undo
 * its pair, the review of the right pairs, and the score of the pairs made.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingTest {

    @Test
    public void mchTilePairedUndoneReviewedAndScored() {
        Activity quiz = openTile("Match");
        assertTrue(quiz instanceof Matching);
        // Matching opens an instructions AlertDialog first, and only its positive button closes
        // it.
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        ((AlertDialog) instructions).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling with zero time runs the pending main-looper work, so the dismissal takes effect
        // before the check.
        McqTest.idle(Duration.ZERO);
        assertFalse(instructions.isShowing());
        assertEquals("(-2) + 5", text(quiz, R.id.left1));
        assertEquals("3", text(quiz, R.id.Right2));
        // This question set has three pairs, so the fourth left and right slots are hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.left4).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.Right4).getVisibility());

        drop(quiz, R.id.left1, R.id.Right2);
        assertTrue(paired(quiz, R.id.left1));
        // Both items of a pair get the same background colour.
        assertEquals(colour(quiz, R.id.left1), colour(quiz, R.id.Right2));
        quiz.findViewById(R.id.Right2).performClick();
        assertFalse(paired(quiz, R.id.left1));
        assertFalse(paired(quiz, R.id.Right2));

        drop(quiz, R.id.left1, R.id.Right2);                      // 3: right
        drop(quiz, R.id.left2, R.id.Right1);                      // 6: wrong
        drop(quiz, R.id.left3, R.id.Right3);                      // -5: wrong
        // The review opens by itself once the third pair is made.
        Activity review = AppHost.awaitNext();
        assertTrue(review instanceof MatchingReview);
        // The review lists the correct pairs: "(-2) + 5" with "3" and "4 - 9" with "-5".
        assertEquals("(-2) + 5", text(review, R.id.left1));
        assertEquals("3", text(review, R.id.Right1));
        assertEquals("4 - 9", text(review, R.id.left2));
        assertEquals("-5", text(review, R.id.Right2));
        assertEquals(View.GONE, review.findViewById(R.id.Right4).getVisibility());

        // Only the pair (-2) + 5 with 3 was right, giving 3 total, 1 right, 2 wrong and 0 not
        // attempted.
        Map<String, String> got = McqTest.result(() -> review.findViewById(R.id.btnDone).performClick(), "3", "1", "2", "0");
        assertEquals("Maching", got.get("type"));
        assertEquals("3", got.get("totalQuestion"));
        assertEquals("1", got.get("currectAnswer"));
        assertEquals("2", got.get("wrongAnswer"));
    }

    @Test
    public void takenItemsRefuseDropsAndAnUndoneRightTappedAgainChangesNothing() {
        Activity quiz = openTile("Match");
        drop(quiz, R.id.left1, R.id.Right1);
        drop(quiz, R.id.left2, R.id.Right1);                      // right already taken
        assertFalse(paired(quiz, R.id.left2));
        drop(quiz, R.id.left1, R.id.Right2);                      // left already paired
        assertFalse(paired(quiz, R.id.Right2));

        // The tap undoes the pair of left1 and Right1, freeing both items.
        quiz.findViewById(R.id.Right1).performClick();
        assertFalse(paired(quiz, R.id.Right1));
        quiz.findViewById(R.id.Right1).performClick();            // nothing left to undo
        drop(quiz, R.id.left1, R.id.Right2);
        assertTrue(paired(quiz, R.id.left1));
        quiz.findViewById(R.id.Right1).performClick();            // nothing to undo: left1 stays on Right2
        // left1 is already paired with Right2, so Right3 refuses it.
        drop(quiz, R.id.left1, R.id.Right3);
        assertFalse(paired(quiz, R.id.Right3));
        drop(quiz, R.id.left2, R.id.Right3);
        assertTrue(paired(quiz, R.id.left2));
        quiz.findViewById(R.id.Right2).performClick();            // the first pair undone, the second stays
        drop(quiz, R.id.left3, R.id.Right2);
        drop(quiz, R.id.left2, R.id.Right1);                      // left2 still paired with Right3
        assertFalse(paired(quiz, R.id.Right1));
        quiz.findViewById(R.id.Right2).performClick();
        // Two seconds of idling with only one of three pairs made must not open the review.
        McqTest.idle(Duration.ofSeconds(2));
        assertEquals(null, AppHost.next());                       // one pair of three: not done yet
        // This makes three pairs again: left1 with Right2, left2 with Right3 and left3 with
        // Right1.
        drop(quiz, R.id.left1, R.id.Right2);
        drop(quiz, R.id.left3, R.id.Right1);
        assertTrue(AppHost.awaitNext() instanceof MatchingReview);
    }

    /** Drops the left item on the right one, as the drag that its touch starts would. */
    private static void drop(Activity quiz, int left, int right) {
        // Only the drop event is sent, with no start or end. The right view's drag handling gets
        // the left view as the event's local state.
        quiz.findViewById(right).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 1f, 1f, 0f, 0f, 0,
                quiz.findViewById(left), null, null, null, null, false));
    }

    private static boolean paired(Activity quiz, int id) {
        // This relies on made pairs having a ColorDrawable background and unpaired items having
        // some other kind of background.
        return quiz.findViewById(id).getBackground() instanceof ColorDrawable;
    }

    private static int colour(Activity quiz, int id) {
        return ((ColorDrawable) quiz.findViewById(id).getBackground()).getColor();
    }
}
