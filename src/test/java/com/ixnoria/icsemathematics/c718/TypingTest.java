/*
 * Checks the typed-answer screen reached from the Integers grid, with a user id stored before each
 * test. Each test reads the requests the stub server recorded for insert_typing.php, counting from
 * the size before the action so that requests from earlier tests don't matter. Sending posts the
 * typed text with the prompt's id and the user id, then moves to the next prompt. On the last
 * prompt the button turns to Done, and sending from it closes the screen. The editor's Next action
 * skips a prompt without sending, and a failed send keeps the prompt.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.Typing;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The typing tile: each prompt's answer, the last one included, goes to insert_typing.php with the
 * prompt's id.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    @Before
    public void setUp() {
        AppHost.start();
        // insert_typing.php requests carry this id as userId, so it has to be stored before the
        // screen opens.
        new UserModel(RuntimeEnvironment.getApplication()).setUser_id("1");
    }

    @Test
    public void typedAnswerIsSentWithThePromptIdThenTheNextPromptShows() {
        Typing typing = open();
        TextView prompt = typing.findViewById(R.id.txt_input_text);
        Button send = typing.findViewById(R.id.send_data);
        assertEquals("Write the integer that is 5 less than -2.", prompt.getText().toString());

        int before = StubServer.received("insert_typing.php").size();
        ((EditText) typing.findViewById(R.id.edt_text_input)).setText("(-2) - 5 = -7 & more");
        send.performClick();
        assertTrue(AppHost.await(() -> prompt.getText().toString().equals("Write the product of -6 and 3.")));
        List<Map<String, String>> got = StubServer.received("insert_typing.php");
        assertEquals(before + 1, got.size());
        Map<String, String> answer = got.get(before);
        // The text arrives exactly as typed, spaces and ampersand included.
        assertEquals("(-2) - 5 = -7 & more", answer.get("typing"));
        assertEquals("11", answer.get("qid"));
        assertEquals("1", answer.get("userId"));
        // On the second and last prompt the button reads Done and the input has been cleared.
        assertEquals("Done", send.getText().toString());
        assertEquals("", ((EditText) typing.findViewById(R.id.edt_text_input)).getText().toString());

        // Done on the last prompt sends its answer too, then returns to the grid.
        ((EditText) typing.findViewById(R.id.edt_text_input)).setText("-18");
        send.performClick();
        assertTrue(AppHost.await(typing::isFinishing));
        AppHost.assertBackOnGrid(typing);
        assertEquals(before + 2, StubServer.received("insert_typing.php").size());
        assertEquals("-18", StubServer.received("insert_typing.php").get(before + 1).get("typing"));
        assertEquals("12", StubServer.received("insert_typing.php").get(before + 1).get("qid"));
    }

    @Test
    public void editorNextSkipsWithoutSending() {
        Typing typing = open();
        TextView prompt = typing.findViewById(R.id.txt_input_text);
        int before = StubServer.received("insert_typing.php").size();
        ((EditText) typing.findViewById(R.id.edt_text_input)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("Write the product of -6 and 3.", prompt.getText().toString());
        assertEquals(before, StubServer.received("insert_typing.php").size());
    }

    @Test
    public void serverErrorHidesTheProgressAndKeepsThePrompt() {
        Typing typing = open();
        StubServer.failNext("insert_typing.php", 500);
        ((EditText) typing.findViewById(R.id.edt_text_input)).setText("-7");
        typing.findViewById(R.id.send_data).performClick();
        // A 500 from the server still hides the progress, and the screen neither advances nor
        // closes.
        AppHost.assertProgressHides();
        assertEquals("Write the integer that is 5 less than -2.",
                ((TextView) typing.findViewById(R.id.txt_input_text)).getText().toString());
        assertFalse(typing.isFinishing());
    }

    private static Typing open() {
        // Taps the tile on the grid for chapter 1, Integers; the cast fails if any other screen
        // opens.
        return (Typing) AppHost.tap(AppHost.grid("1", "Integers"), "Type the answer");
    }
}
