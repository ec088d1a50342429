/*
 * Tests the header loading of AutoLoadListView by driving it by hand: the list is built off-screen
 * with ten rows in HEADER mode, and a listener counts onHeaderLoad calls. pullDown fakes a
 * downward drag with touch events, and onScrollChanged is then called directly to stand for the
 * scrolls the list would get. The first test follows the load cycle: a pull is needed, only one
 * load runs at a time, the scroll after finishLoading is skipped, and finishLoading(true) stops
 * further loads. The second test prepends older rows and checks that resumePositionAfterHeaderLoad
 * keeps the first message at the top.
 */
package com.veltezo.chat.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message list of every chat screen: pulled down at its top, it loads older messages. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadListViewTest {

    private AutoLoadListView list;
    private ArrayAdapter<String> adapter;
    private final List<String> rows = new ArrayList<String>();
    /**
     * Counts onHeaderLoad calls. JUnit makes a new test object for each test, so it starts at zero
     * in both tests.
     */
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new AutoLoadListView(activity);
        for (int i = 0; i < 10; i++) {
            rows.add("message " + i);
        }
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setMode(AutoLoadListView.Mode.HEADER);
        list.setOnHeaderLoadListener(new AutoLoadListView.OnHeaderLoadListener() {
            @Override
            public void onHeaderLoad(AutoLoadListView listView) {
                loads++;
            }
        });
        // Lays the list out once so that it has children and shows its top before any pull.
        layout();
    }

    @Test
    public void pullAtTopLoadsOnePageAtATimeUntilAllAreLoaded() {
        // Being at the top is not enough by itself: no load starts before a pull.
        list.onScrollChanged(0, 0, 0, 0);
        assertEquals("at the top without a pull", 0, loads);

        pullDown();
        list.onScrollChanged(0, 0, 0, 0);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, list.findViewById(com.veltezo.chat.R.id.header_loading).getVisibility());
        list.onScrollChanged(0, 0, 0, 0);
        assertEquals("no second load while one runs", 1, loads);

        list.finishLoading(false);
        list.onScrollChanged(0, 0, 0, 0);
        assertEquals("the scroll the finished load causes is skipped", 1, loads);
        list.onScrollChanged(0, 0, 0, 0);
        // No new pull is made here. After the skipped scroll, the next scroll at the top starts
        // the next page.
        assertEquals(2, loads);

        list.finishLoading(true);
        list.onScrollChanged(0, 0, 0, 0);
        list.onScrollChanged(0, 0, 0, 0);
        assertEquals("nothing more once all is loaded", 2, loads);
    }

    @Test
    public void readingPlaceIsKeptWhenOlderMessagesArePrepended() {
        pullDown();
        list.onScrollChanged(0, 0, 0, 0);
        List<String> older = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            older.add("older " + i);
        }
        // The older page goes in at index 0, ahead of the ten existing messages, as a header load
        // would add it.
        rows.addAll(0, older);
        // finishLoading comes first, then the adapter update, then resumePositionAfterHeaderLoad,
        // and then a layout so that getFirstVisiblePosition reflects the restored place.
        list.finishLoading(false);
        adapter.notifyDataSetChanged();
        list.resumePositionAfterHeaderLoad();
        layout();

        // position 0 is the header row, so the message that was first now sits at 21
        assertEquals(21, list.getFirstVisiblePosition());
        assertEquals("message 0", list.getItemAtPosition(list.getFirstVisiblePosition()));
    }

    /**
     * The list is never attached to the activity, so nothing measures or lays it out except this
     * fixed 480 by 300 pass.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }

    /**
     * A 60 px downward drag from y 100 to y 160, ending in ACTION_UP, with the events 50 ms apart.
     * The list is laid out again afterwards so that later checks see its new state.
     */
    private void pullDown() {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 160, 0));
        layout();
    }
}
