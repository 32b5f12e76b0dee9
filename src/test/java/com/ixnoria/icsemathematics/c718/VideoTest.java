package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.VideoPlayerActivity;
import com.ixnoria.icsemathematics.c718.activity.VideoRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video tile: the list of the reply's videos, and a tap plays the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void videoTileListsVideosAndPlaysTheTappedOne() {
        NavigateActivity grid = grid("1", "Integers");
        tap(grid, "Videos");
        Activity[] screen = {null};
        assertTrue(AppHost.await(() -> (screen[0] = AppHost.next()) != null));
        assertTrue(screen[0] instanceof VideoRecyclerView);
        // The grid stays open underneath, so Back from the list returns to it.
        assertFalse(grid.isFinishing());

        RecyclerView list = screen[0].findViewById(R.id.video_recycler);
        assertTrue(AppHost.await(() -> list.findViewHolderForAdapterPosition(1) != null));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Adding integers", ((TextView) row.findViewById(R.id.title_video)).getText().toString());
        assertEquals("What are integers?", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title_video)).getText().toString());
        // The thumbnail (a 32 px placeholder from the stand-in) replaces the 96 px avatar once loaded.
        ImageView thumb = row.findViewById(R.id.img_video);
        assertTrue(AppHost.await(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 32));

        row.findViewById(R.id.liner).performClick();
        assertTrue((screen[0] = AppHost.next()) instanceof VideoPlayerActivity);
        ShadowVideoView video = shadowOf((VideoView) screen[0].findViewById(R.id.myVideo));
        assertEquals("https://www.content.learning-portal.example/VivaApp/app/videos/adding-integers.mp4",
                video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // When the video ends the player closes.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(screen[0].isFinishing());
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
