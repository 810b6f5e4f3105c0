/*
 * Drives a PullToRefreshListView with synthetic touch drags and records which refresh callbacks
 * fire. setUp gives it a two-item adapter, lays it out at 480 by 800 pixels, and installs a
 * two-way listener that appends "down" or "up" to mCalls. The tests check three things. A long
 * enough drag in an allowed mode starts one refresh in the matching direction. Short or disallowed
 * drags start none. A repeated setRefreshing calls a single listener only once.
 */
package com.pm360.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    /**
     * Built afresh by setUp for each test.
     */
    private PullToRefreshListView mView;
    /**
     * Callbacks in the order they fired, compared through toString, for example "[down]".
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        mView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        mView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // An exact measure and layout give the view a size, which a view built outside any window
        // does not otherwise have.
        mView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 480, 800);
        mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCalls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCalls.add("up");
            }
        });
    }

    /**
     * Sends DOWN at fromY, then ten MOVE events 10 ms apart, then UP at toY 200 ms after the
     * start, all at x 100.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        mView.dispatchTouchEvent(down);
        for (int i = 1; i <= 10; i++) {
            // Each move is i tenths of the way. For drag(100, 180) the moves are 108, 116, and so
            // on up to 180.
            float y = fromY + (toY - fromY) * i / 10;
            mView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        mView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownFarEnoughRefreshesUntilComplete() {
        mView.setMode(PullToRefreshBase.Mode.BOTH);
        // A 400-pixel drag downward counts as a pull from the start.
        drag(100, 500);
        assertEquals("[down]", mCalls.toString());
        assertTrue(mView.isRefreshing());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mView.getCurrentMode());

        // Ending the refresh must also return the scroll to 0.
        mView.onRefreshComplete();
        assertFalse(mView.isRefreshing());
        assertEquals(0, mView.getScrollY());
    }

    @Test
    public void shortPullOrPullAgainstTheModeDoesNotRefresh() {
        mView.setMode(PullToRefreshBase.Mode.BOTH);
        // An 80-pixel drag is too short to start a refresh.
        drag(100, 180);
        assertTrue(mCalls.isEmpty());
        assertFalse(mView.isRefreshing());

        // PULL_FROM_END ignores a downward pull, and DISABLED below ignores every pull.
        mView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        drag(100, 500);
        assertTrue(mCalls.isEmpty());

        mView.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(100, 500);
        assertTrue(mCalls.isEmpty());
    }

    @Test
    public void pullingUpAtTheEndLoadsMore() {
        mView.setMode(PullToRefreshBase.Mode.BOTH);
        // Only two rows are shown, so the list is already at its end and an upward drag counts as
        // a pull from the end.
        drag(600, 100);
        assertEquals("[up]", mCalls.toString());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, mView.getCurrentMode());
    }

    @Test
    public void setRefreshingCallsTheSingleListener() {
        final int[] count = {0};
        // Replaces the two-way listener from setUp, so mCalls stays empty here.
        mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                count[0]++;
            }
        });
        mView.setRefreshing();
        // A second setRefreshing while already refreshing must not call the listener again.
        mView.setRefreshing();
        assertEquals(1, count[0]);
        assertTrue(mView.isRefreshing());
    }
}
