/*
 * Cuts off the network in setUp and then checks three kinds of screen. Login shows an alert,
 * forgot-password and feedback show a toast, and the chapter list shows its error alert during
 * setup. Each test also asserts that nothing moved on: AppHost.next gives no activity, the stored
 * email stays empty, no screen is finishing, or the chapter list stays empty.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.FeedbackActivity;
import com.ixnoria.icsemathematics.c718.activity.ForgotPassword;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Offline: with no active network the screens show their no-internet message and send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * Read in setUp only after AppHost.start has run.
     */
    private Application app;

    @Before
    public void setUp() {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // A null active network is the no-connection state every test here relies on. It is set
        // before any activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void loginShowsNoInternetAlert() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.log_email)).setText("asha.verma@mail.example");
        ((EditText) login.findViewById(R.id.log_password)).setText("Maths@123");
        login.findViewById(R.id.btn_signin).performClick();
        // The alert must be showing, no activity may start and the stored email must stay the
        // empty string.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet_connection), String.valueOf(shadowOf(alert).getMessage()));
        assertTrue(alert.isShowing());
        assertNull(AppHost.next());
        assertEquals("", new UserModel(app).getUser_mail());
    }

    @Test
    public void forgotPasswordAndFeedbackToastNoInternet() {
        String noInternet = app.getString(R.string.no_internet_connection);
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) forgot.findViewById(R.id.edt_fgt)).setText("asha.verma@mail.example");
        forgot.findViewById(R.id.btn_rest).performClick();
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        // Forgot-password reports only through a toast, so no dialog of any kind exists yet at
        // this point.
        assertNull(ShadowDialog.getLatestDialog());

        // A user id is stored before the feedback screen is built.
        new UserModel(app).setUser_id("1");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("More fraction exercises, please");
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        // Feedback leaves a dialog behind, unlike forgot-password, but that dialog must not be
        // showing after the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(forgot.isFinishing() || feedback.isFinishing());
        assertNull(AppHost.next());
    }

    @Test
    public void chaptersShowNotConnectedAlertOnOpen() {
        // A user name is stored before the chapter list is built. The alert then appears during
        // setup, without any tap.
        new UserModel(app).setUser_name("Asha Verma");
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.internet_error_name), String.valueOf(shadowOf(alert).getMessage()));
        assertTrue(alert.isShowing());
        assertEquals(0, ((RecyclerView) chapters.findViewById(R.id.chapter_list)).getAdapter().getItemCount());
    }
}
