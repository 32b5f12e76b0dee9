package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.ForgotPassword;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Forgot password: from the login screen, a known email gets a new password "mailed" that then
 * signs in; an unknown one is refused and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void newMailedPasswordSignsIn() throws Exception {
        // A user of its own, so that the seeded user's password stays as other tests expect.
        String email = "forgot" + System.nanoTime() + "@mail.example";
        // Registered with the stand-in directly, as the registration screen's request would.
        assertEquals("1", AppHost.post("registration", "name", "Ravi Kumar", "mobile", "9000000001", "email", email)
                .getString("status"));
        String oldPassword = StubServer.lastMail(email);

        ForgotPassword forgot = openForgotPassword();
        ((EditText) forgot.findViewById(R.id.edt_fgt)).setText(email);
        forgot.findViewById(R.id.btn_rest).performClick();
        Activity login = AppHost.awaitNext();
        assertTrue(login instanceof NewLogin);
        assertTrue(forgot.isFinishing());
        assertEquals("A new password has been mailed to " + email, ShadowToast.getTextOfLatestToast());
        String newPassword = StubServer.lastMail(email);
        assertNotEquals(oldPassword, newPassword);

        ((EditText) login.findViewById(R.id.log_email)).setText(email);
        ((EditText) login.findViewById(R.id.log_password)).setText(newPassword);
        login.findViewById(R.id.btn_signin).performClick();
        assertTrue(AppHost.awaitNext() instanceof ChapterActivity);
        assertEquals(email, new UserModel(login).getUser_mail());
    }

    @Test
    public void unknownEmailIsRefusedAndStays() {
        ForgotPassword forgot = openForgotPassword();
        ((EditText) forgot.findViewById(R.id.edt_fgt)).setText("nobody@mail.example");
        forgot.findViewById(R.id.btn_rest).performClick();
        assertTrue(AppHost.await(() -> "This email is not registered".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(forgot.isFinishing());
        assertNull(AppHost.next());
        assertNull(StubServer.lastMail("nobody@mail.example"));
    }

    /** Opens ForgotPassword the way the user does: the link on the login screen. */
    private static ForgotPassword openForgotPassword() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        Activity forgot = AppHost.next();
        assertFalse(login.isFinishing());
        return (ForgotPassword) forgot;
    }
}
