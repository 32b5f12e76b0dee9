/*
 * Exercises NewLogin against the account the test server starts with. signIn fills both fields and
 * taps the sign-in button. The tests then check the errors on the TextInputLayouts, the screen
 * AppHost reports next, the user saved in UserModel, the server's refusal dialog, and the exit
 * dialog that Back opens.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.CustomDialog;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in: field errors, email or all-digit mobile as login id, the server's refusal, and Back's
 * exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void seededUserSignsInAndSeesChapters() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.log_email)).setText("asha.verma@mail.example");
        ((EditText) login.findViewById(R.id.log_password)).setText("Maths@123");
        login.findViewById(R.id.btn_signin).performClick();
        Activity next = AppHost.awaitNext();
        assertTrue(next instanceof ChapterActivity);
        // A successful sign-in stores the server's user id in UserModel, read back here through
        // the login screen's context.
        assertEquals("1", new UserModel(login).getUser_id());
        // Chapters arrive after ChapterActivity opens, so the test waits for "Fractions" to be
        // shown.
        assertTrue(AppHost.await(() -> AppHost.texts(next).contains("Fractions")));
    }

    @Test
    public void fieldErrorsStopTheRequest() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        TextInputLayout email = login.findViewById(R.id.edtEmail);
        TextInputLayout password = login.findViewById(R.id.edtPassword);
        String emailError = login.getString(R.string.err_msg_email);
        // Empty, blank, without an @, and digits mixed with a letter are all refused. Each id
        // serves as its assertion's message, so a failing case names itself.
        for (String id : new String[]{"", "   ", "asha.verma", "98a7"}) {
            signIn(login, id, "Maths@123");
            // String.valueOf turns a missing error into "null", so a case with no error fails the
            // comparison instead of passing.
            assertEquals(id, emailError, String.valueOf(email.getError()));
        }
        // A valid id clears the earlier email error, while the blank password gets the password
        // error.
        signIn(login, "asha.verma@mail.example", "   ");
        assertNull(email.getError());
        assertEquals(login.getString(R.string.err_msg_password), String.valueOf(password.getError()));
        // With no dialog and no next screen, validation failure stops before any request is made.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppHost.next());
    }

    @Test
    public void allDigitMobileIsALoginId() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        // The spaces around an all-digit id are accepted. After signing in, the saved user holds
        // both the account's email and its mobile number.
        signIn(login, " 9876543210 ", "Maths@123");
        assertNull(((TextInputLayout) login.findViewById(R.id.edtEmail)).getError());
        assertTrue(AppHost.awaitNext() instanceof ChapterActivity);
        UserModel user = new UserModel(login);
        assertEquals("asha.verma@mail.example", user.getUser_mail());
        assertEquals("9876543210", user.getMobile());
    }

    @Test
    public void refusedLoginShowsServerMessageAndStays() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        signIn(login, "asha.verma@mail.example", "wrong-password");
        // The refusal comes back asynchronously, so awaitDialog waits for it. The dialog's message
        // is the server's own text.
        assertEquals("Invalid email/mobile or password", String.valueOf(shadowOf(AppHost.awaitDialog()).getMessage()));
        assertFalse(login.isFinishing());
        assertNull(AppHost.next());
        // An empty mail shows that a refused login saved no user.
        assertEquals("", new UserModel(login).getUser_mail());
    }

    @Test
    public void backAsksBeforeLeaving() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        // The first Back press opens a CustomDialog. Its No button dismisses the dialog and the
        // screen stays.
        login.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());

        login.onBackPressed();
        // A second Back press opens a fresh dialog. Its Yes button dismisses it and finishes the
        // screen.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_dialog_yes).performClick();
        assertFalse(again.isShowing());
        assertTrue(login.isFinishing());
    }

    private static void signIn(NewLogin login, String id, String password) {
        ((EditText) login.findViewById(R.id.log_email)).setText(id);
        ((EditText) login.findViewById(R.id.log_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
    }
}
