/*
 * Drives the launch path from the splash screen: each test builds the splash activity and follows
 * the screen it opens, which depends on whether a user id is stored. The first test checks the
 * 3-second delay by idling the main looper short of it. The second seeds a stored user and walks
 * on through the welcome slider to the chapter list.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.IntroSliderActivity;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.activity.Splash;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Start: the splash waits 3 s, then opens the login for a new user and the welcome page, which
 * leads to the chapters, for a stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // AppHost.start runs before any activity is built in either test.
        AppHost.start();
    }

    @Test
    public void withoutUserSplashOpensLoginAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 2.5 s is short of the splash's 3 s delay, so no activity has been started yet and the
        // splash has not finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertTrue(AppHost.awaitNext() instanceof NewLogin);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserSeesWelcomeThenChapters() {
        // Storing a user id through UserModel before the splash is built is what sends it down the
        // stored-user branch.
        UserModel user = new UserModel(RuntimeEnvironment.getApplication());
        user.setUser_id("1");
        user.setUser_name("Asha Verma");
        user.setUser_mail("asha.verma@mail.example");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Activity intro = AppHost.awaitNext();
        assertTrue(intro instanceof IntroSliderActivity);
        assertTrue(splash.isFinishing());

        intro.findViewById(R.id.btn_intro_next).performClick();
        Activity chapters = AppHost.awaitNext();
        assertTrue(chapters instanceof ChapterActivity);
        assertTrue(intro.isFinishing());
        // The chapter list fills asynchronously, so the check waits for the title to appear
        // instead of reading the texts once.
        assertTrue(AppHost.await(() -> AppHost.texts(chapters).contains("Fractions")));
    }
}
