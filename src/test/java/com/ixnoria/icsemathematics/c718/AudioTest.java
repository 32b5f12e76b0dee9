/*
 * Runs the Listen tile under Robolectric. setUp starts the stub server and captures the shadow of
 * each MediaPlayer created. Each test then registers a track for the reply's url, taps the tile on
 * a chapter grid, and follows the player's state and the screen that opens next. One test checks
 * that the MCQ quiz answers and advances after playback; the other checks that a paused track
 * holds back the True/False quiz until it resumes.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.AudioPlayer;
import com.ixnoria.icsemathematics.c718.activity.MCQActivity;
import com.ixnoria.icsemathematics.c718.activity.TrueFalseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The audio tile: AudioPlayer plays the reply's url, then opens the quiz of the reply's type.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * A one-slot array, so the create listener's lambda can store into it; it holds the shadow of
     * the last MediaPlayer created and stays null until a screen makes one.
     */
    private final ShadowMediaPlayer[] player = {null};

    @Before
    public void setUp() {
        AppHost.start();
        // Registered before the tap, so the player that AudioPlayer creates is captured.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
    }

    @Test
    public void audioTilePlaysTheReplyUrlThenOpensAWorkingMcqQuiz() {
        String url = "https://content.example/App/katex-math/audio/integers.mp3";
        // MediaInfo(3000, 500) gives a 3000 ms track that takes 500 ms to prepare, which is why
        // the state just after the tap is still PREPARING.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 500));
        Activity[] screen = {AppHost.tap(AppHost.grid("1", "Integers"), "Listen")};
        assertTrue(screen[0] instanceof AudioPlayer);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        // The stream is readied off the main thread: the screen is up while it prepares, then it plays.
        assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
        assertTrue(AppHost.await(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED));

        // Near the end of the track the quiz of the reply's type (mcq) opens in place of the player.
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) instanceof MCQActivity));
        MCQActivity quiz = (MCQActivity) screen[0];
        WebView question = quiz.findViewById(R.id.txtFill);
        assertTrue(McqTest.val(question).contains("What is 7 - 10?"));
        assertEquals("1/2", ((TextView) quiz.findViewById(R.id.current_question)).getText().toString());

        // Touching an option answers it; a second later the next question shows.
        WebView option = quiz.findViewById(R.id.btnOption2);
        long now = SystemClock.uptimeMillis();
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        // 1100 ms passes the one-second wait with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(McqTest.val(question).contains("What is (-4)"));
        assertEquals("2/2", ((TextView) quiz.findViewById(R.id.current_question)).getText().toString());
    }

    @Test
    public void pausedAudioHoldsTheQuizUntilResumedThenOpensTrueFalse() {
        String url = "https://content.example/App/katex-math/audio/fractions.mp3";
        // With no preparation delay the track is ready at once, so the first click on play pauses
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity[] screen = {AppHost.tap(AppHost.grid("2", "Fractions"), "Listen")};
        assertTrue(screen[0] instanceof AudioPlayer);

        screen[0].findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        // Ten seconds is well past the 3000 ms track, yet no screen opens: the quiz waits on
        // playback, not on elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(AppHost.next());

        screen[0].findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) instanceof TrueFalseActivity));
        assertEquals("1/2", ((TextView) screen[0].findViewById(R.id.current_question)).getText().toString());
        ViewGroup question = screen[0].findViewById(R.id.true_question);
        // setValue removes the older WebViews before adding its new one at the end, so the last
        // child is the question shown.
        WebView shown = (WebView) question.getChildAt(question.getChildCount() - 1);
        assertTrue(McqTest.val(shown).contains("1/2 is greater than 1/3."));
    }
}
