/*
 * Opens the Videos tile from the Integers grid and checks the list built from the server's reply:
 * titles in reply order, thumbnails loaded in, and a row tap opening the player with that video's
 * address. The player is then driven through its Robolectric shadow, and completing playback
 * closes it.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.VideoPlayerActivity;
import com.ixnoria.icsemathematics.c718.activity.VideoRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        NavigateActivity grid = AppHost.grid("1", "Integers");
        Activity screen = AppHost.tap(grid, "Videos");
        assertTrue(screen instanceof VideoRecyclerView);
        // The grid stays open underneath, so Back from the list returns to it.
        assertFalse(grid.isFinishing());

        RecyclerView list = screen.findViewById(R.id.video_recycler);
        // The list binds asynchronously, so the test waits until position 1 has a view holder
        // before reading rows.
        assertTrue(AppHost.await(() -> list.findViewHolderForAdapterPosition(1) != null));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Adding integers", ((TextView) row.findViewById(R.id.title_video)).getText().toString());
        assertEquals("What are integers?", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.title_video)).getText().toString());
        // The thumbnail (a 32 px placeholder from the stand-in) replaces the 96 px avatar once loaded.
        ImageView thumb = row.findViewById(R.id.img_video);
        // A width of 32 tells the loaded bitmap apart from the avatar shown first.
        assertTrue(AppHost.await(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 32));

        // The click goes to the row's liner view, which is the one that opens the player.
        row.findViewById(R.id.liner).performClick();
        assertTrue((screen = AppHost.next()) instanceof VideoPlayerActivity);
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.myVideo));
        assertEquals("https://www.content.learning-portal.example/VivaApp/app/videos/adding-integers.mp4",
                video.getVideoURIString());
        // START means playback began as soon as the player was set up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // When the video ends the player closes.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());
    }
}
