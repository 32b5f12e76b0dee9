package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.activity.AudioPlayer;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.MCQActivity;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.TrueFalseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The audio tile: AudioPlayer plays the reply's url, then opens the quiz of the reply's type.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final ShadowMediaPlayer[] player = {null};

    @Before
    public void setUp() {
        AppHost.start();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
    }

    @Test
    public void audioTilePlaysTheReplyUrlThenOpensAWorkingMcqQuiz() {
        String url = "https://content.example/App/katex-math/audio/integers.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(grid("1", "Integers"), "Listen");

        Activity[] screen = {null};
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) != null));
        assertTrue(screen[0] instanceof AudioPlayer);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // Near the end of the track the quiz of the reply's type (mcq) opens in place of the player.
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) instanceof MCQActivity));
        MCQActivity quiz = (MCQActivity) screen[0];
        WebView question = quiz.findViewById(R.id.txtFill);
        assertTrue(shadowOf(question).getLastLoadedUrl().contains("What is 7 - 10?"));
        assertEquals("1/2", ((TextView) quiz.findViewById(R.id.current_question)).getText().toString());

        // Touching an option answers it; a second later the next question shows.
        WebView option = quiz.findViewById(R.id.btnOption2);
        long now = SystemClock.uptimeMillis();
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(shadowOf(question).getLastLoadedUrl().contains("What is (-4)"));
        assertEquals("2/2", ((TextView) quiz.findViewById(R.id.current_question)).getText().toString());
    }

    @Test
    public void pausedAudioHoldsTheQuizUntilResumedThenOpensTrueFalse() {
        String url = "https://content.example/App/katex-math/audio/fractions.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(grid("2", "Fractions"), "Listen");
        Activity[] screen = {null};
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) != null));
        assertTrue(screen[0] instanceof AudioPlayer);

        screen[0].findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(AppHost.next());

        screen[0].findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) instanceof TrueFalseActivity));
        assertEquals("1/2", ((TextView) screen[0].findViewById(R.id.current_question)).getText().toString());
        ViewGroup question = screen[0].findViewById(R.id.true_question);
        WebView shown = (WebView) question.getChildAt(question.getChildCount() - 1);
        assertTrue(shadowOf(shown).getLastLoadedUrl().contains("1/2%20is%20greater%20than%201/3."));
    }

    /** The exercise grid as SectionActivity opens it for section 1 of the chapter. */
    private static NavigateActivity grid(String chapter, String title) {
        ChapterActivity.myDbHandler = new MyDbHandler(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class)
                .putExtra("SectionName", "Exercise " + chapter + "A").putExtra("SectionId", "1")
                .putExtra("Chap_no", chapter).putExtra("ChapterTitle", title)
                .putExtra("ChapterName", "Chapter " + chapter).putExtra("flagb", "section");
        return Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
    }

    /** Scrolls the grid to the tile with this caption and taps it. */
    private static void tap(NavigateActivity grid, String caption) {
        RecyclerView list = grid.findViewById(R.id.nav_recycler);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() > 0));
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            int at = p;
            list.scrollToPosition(at);
            assertTrue(AppHost.await(() -> list.findViewHolderForAdapterPosition(at) != null));
            RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(at);
            if (((TextView) tile.itemView.findViewById(R.id.txt_chapter)).getText().toString().equals(caption)) {
                tile.itemView.findViewById(R.id.chapter_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + caption);
    }
}
