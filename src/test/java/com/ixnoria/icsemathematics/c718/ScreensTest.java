/*
 * Builds four screens on their own and checks each one directly. It covers the About page's texts
 * and its toolbar back button, dragging a text view between two layouts in Demo, the question
 * page's texts and web views, and the video player's address and its finish on completion. drag
 * builds each DragEvent that the drop test dispatches from the root layout.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.ixnoria.icsemathematics.c718.activity.AboutUs;
import com.ixnoria.icsemathematics.c718.activity.Demo;
import com.ixnoria.icsemathematics.c718.activity.VideoPlayerActivity;
import com.ixnoria.icsemathematics.c718.activity.View_pager_item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aboutUsShowsTheAppAndItsToolbarGoesBack() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // containsAll is used, so other texts on the page do not fail the test.
        assertTrue(AppHost.texts(about).containsAll(Arrays.asList("About us", about.getString(R.string.app_name),
                about.getString(R.string.txt_about_us))));
        Toolbar toolbar = about.findViewById(R.id.toolbar_abt);
        // The navigation button is found as the toolbar's ImageButton child, and tapping it must
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void droppedTextMovesIntoThePinkLayout() {
        Demo demo = Robolectric.buildActivity(Demo.class).setup().get();
        View text = demo.findViewById(R.id.tv_dropdrop);
        ViewGroup pink = demo.findViewById(R.id.ll_pinklayout);
        // The text view must consume the down event at (5, 5).
        assertTrue(text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)));

        // As the system does: the drag starts for the whole screen, then drops at a point inside the pink layout.
        ViewGroup root = demo.findViewById(R.id.container);
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0f, 0f, text));
        // The drop point is in root coordinates, 40 and 60 past the pink layout's top-left corner.
        root.dispatchDragEvent(drag(DragEvent.ACTION_DROP, pink.getLeft() + 40f, pink.getTop() + 60f, text));
        assertSame(pink, text.getParent());
        // The text becomes the pink layout's only child, is gone from root, and sits at 40, 60
        // inside it, which is the root point minus the pink layout's left and top.
        assertEquals(Arrays.asList(1, -1, 40f, 60f), Arrays.asList(pink.getChildCount(), root.indexOfChild(text), text.getX(), text.getY()));

        // Dropped again above the pink layout, the text moves back to the outer layout.
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0f, 0f, text));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DROP, 20f, 30f, text));
        assertSame(root, text.getParent());
        assertEquals(0, pink.getChildCount());
    }

    private static DragEvent drag(int action, float x, float y, View view) {
        // Only the action, the point and the view vary between calls; every other argument is
        // zero, null or false.
        return DragEvent.obtain(action, x, y, 0f, 0f, 0, view, null, null, null, null, false);
    }

    @Test
    public void viewPagerItemShowsItsQuestionLayout() {
        View_pager_item page = Robolectric.buildActivity(View_pager_item.class).setup().get();
        // The whole list is compared, so the page must show exactly these two texts, in this
        // order.
        assertEquals(Arrays.asList(page.getString(R.string.heading_mcq), page.getString(R.string.txt_currentquestion)),
                AppHost.texts(page));
        // The fill text and all four options must be WebViews.
        for (int id : new int[]{R.id.txtFill, R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4}) {
            assertTrue(page.findViewById(id) instanceof WebView);
        }
    }

    @Test
    public void videoPlayerPlaysTheUrlExtraAndLeavesWhenItEnds() {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                        .putExtra("url", "videos/adding integers.mp4")).setup();
        VideoPlayerActivity player = controller.get();
        VideoView video = player.findViewById(R.id.myVideo);
        ShadowVideoView shadow = shadowOf(video);
        // The url extra is a relative path. The player prefixes it with a fixed base address and
        // percent-encodes the space as %20.
        assertEquals("https://www.content.learning-portal.example/VivaApp/app/videos/adding%20integers.mp4",
                shadow.getVideoURIString());
        // Playback is already started once setup returns.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // The completion listener is called with a null player, and the end of playback must
        // finish the activity.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
