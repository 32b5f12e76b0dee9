/*
 * Opens the feedback screen from the chapter screen's navigation drawer. Before each test, setUp
 * stores a signed-in user in UserModel. The test then checks two things. Whitespace-only text
 * shows a toast and sends nothing to feedback.php. Real text is sent trimmed along with the stored
 * user id, after which the screen finishes with a thank-you toast and ChapterActivity comes next.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.FeedbackActivity;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        AppHost.start();
        UserModel user = new UserModel(RuntimeEnvironment.getApplication());
        // The id set here is what the feedback request must carry as userId, checked at the end of
        // the test.
        user.setUser_id("1");
        user.setUser_name("Asha Verma");
        user.setUser_mail("asha.verma@mail.example");
    }

    @Test
    public void blankFeedbackIsRefusedAndTextIsSentThenChaptersOpen() {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        ((NavigationView) chapters.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_feedback, 0);
        Activity feedback = AppHost.next();
        assertTrue(feedback instanceof FeedbackActivity);
        EditText text = feedback.findViewById(R.id.edt_feedback);
        // Counting feedback.php requests before the blank attempt lets the test prove afterwards
        // that this attempt made no request.
        int sent = StubServer.received("feedback.php").size();

        text.setText("  \n ");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StubServer.received("feedback.php").size());

        // The nanoTime suffix makes the text unique to this run, so lastReceived finds this
        // request and not one left by another test.
        String words = "The fraction games helped a lot " + System.nanoTime();
        // The spaces and newline around the words check that the request's feedback field holds
        // the trimmed words only.
        text.setText("  " + words + "\n");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The next screen comes only after the request is answered, so the test waits for it
        // instead of reading it at once.
        assertTrue(AppHost.awaitNext() instanceof ChapterActivity);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        assertEquals("1", AppHost.lastReceived("feedback.php", "feedback", words).get("userId"));
    }
}
