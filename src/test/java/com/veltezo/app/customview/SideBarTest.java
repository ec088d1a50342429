package com.veltezo.app.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltezo.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country list's index reports the letter under the finger, once for each letter it enters. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void touchReportsTheLetterUnderTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_choose_country_tel);
        SideBar sideBar = (SideBar) activity.findViewById(R.id.sidebar);
        final List<String> letters = new ArrayList<String>();
        sideBar.setOnTouchingLetterChangeListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // 27 entries of 10 px each: the hot entry, then A to Z
        sideBar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        sideBar.layout(0, 0, 30, 270);

        touch(sideBar, MotionEvent.ACTION_DOWN, 5);
        touch(sideBar, MotionEvent.ACTION_MOVE, 35);
        touch(sideBar, MotionEvent.ACTION_MOVE, 38);
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        touch(sideBar, MotionEvent.ACTION_UP, 265);
        touch(sideBar, MotionEvent.ACTION_DOWN, 265);

        // a move within C reports nothing; lifting the finger lets Z be reported again
        assertEquals(Arrays.asList(activity.getString(R.string.choose_country_tel_hot), "C", "Z", "Z"), letters);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 15, y, 0));
    }
}
