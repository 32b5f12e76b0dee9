/*
 * Hosts two fragments directly in plain activities and drives them. For MainFragment, the test
 * reads its private rearrangeList through reflection and waits for the fetched items. It then
 * gives the list an adapter and checks that a row click reaches ListHost. For
 * RecyclerListFragment, touch sends timed motion events that drag the first row by its handle and
 * swipe the third row away. The rows helper reads the bound rows' texts in adapter order to check
 * each outcome.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.Fragments.MainFragment;
import com.ixnoria.icsemathematics.c718.Fragments.RecyclerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /** A screen that hosts MainFragment as the fragment asks: it hears the row clicks. */
    public static class ListHost extends FragmentActivity implements MainFragment.OnListItemClickListener {
        /**
         * This holds row positions in the order the fragment reported them. The test expects
         * exactly one entry, 2.
         */
        final List<Integer> clicked = new ArrayList<>();

        @Override
        public void onListItemClick(int position) {
            clicked.add(position);
        }
    }

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void mainFragmentFetchesTheRearrangeItemsAndForwardsRowClicks() throws Exception {
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        MainFragment fragment = new MainFragment();
        // commitNow attaches the fragment synchronously, so its view and fields exist before
        // reflection reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // rearrangeList has no getter, so reflection reads it. The reference is taken once, so the
        // await below passes only if the fragment fills this same list object.
        Field field = MainFragment.class.getDeclaredField("rearrangeList");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<String> items = (List<String>) field.get(fragment);
        List<String> expected = Arrays.asList("1/8", "1/4", "1/2", "3/4", "1");
        assertTrue(AppHost.await(() -> items.equals(expected)));

        // The test attaches its own adapter over the fetched items, so the list view has rows to
        // click.
        fragment.setListAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, items));
        ListView list = fragment.getListView();
        // Rows exist only once layout has run on the main looper. The test waits for at least
        // three so that index 2 is present.
        assertTrue(AppHost.await(() -> list.getChildCount() > 2));
        // Position 2 is the third item, "1/2". The listener must be told 2, not the row's text.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Arrays.asList(2), host.clicked);
    }

    @Test
    public void recyclerListRowsMoveByTheirHandleAndGoBySwipe() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecyclerListFragment()).commitNow();
        // The cast relies on the fragment's root view being the RecyclerView itself.
        RecyclerView list = (RecyclerView) host.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(AppHost.await(() -> list.getChildCount() == 5));
        // Before any touch, the rows match the main_items array in order.
        assertEquals(Arrays.asList(host.getResources().getStringArray(R.array.main_items)), rows(list));

        // Touching the first row's handle picks it up; moving down one row and more swaps it with the second.
        View handle = list.getChildAt(0).findViewById(R.id.img_item_handle);
        // x is the handle's horizontal centre, so the press lands on the handle and not elsewhere
        // on the row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        float rowHeight = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each carry the touch down 1.5 rows, past the second row's
        // middle, in steps small enough to be followed one at a time.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + rowHeight * step / 4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + rowHeight * 1.5f);
        assertTrue(AppHost.await(() -> rows(list).equals(Arrays.asList("Find what is given", "Read the question",
                "Choose the method", "Work out the answer", "Check the answer"))));

        // A sideways swipe across the third row removes it.
        float y3 = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
        // The swipe starts 20 px from the left edge and moves one sixth of the list's width per
        // step, six steps in all, covering the full width.
        touch(list, MotionEvent.ACTION_DOWN, 20f, y3);
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, 20f + list.getWidth() * step / 6f, y3);
        }
        touch(list, MotionEvent.ACTION_UP, 20f + list.getWidth(), y3);
        assertTrue(AppHost.await(() -> rows(list).equals(Arrays.asList("Find what is given", "Read the question",
                "Work out the answer", "Check the answer"))));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, because each event is built on its
        // own.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling 20 ms after each event lets queued main-looper work, and anything due within that
        // time, run before the next event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position with no bound holder is added as null rather than skipped, so unlaid rows
            // make the list comparison fail.
            rows.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.txt_item_main)).getText().toString());
        }
        return rows;
    }
}
