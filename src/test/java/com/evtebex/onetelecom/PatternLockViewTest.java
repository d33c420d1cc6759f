/*
 * Feeds synthetic one-finger gestures into a PatternLockView sized to a 400-pixel square and
 * collects every Password its callback receives. A press starts a pattern and the lift reports it,
 * so two gestures must give two reports in the order drawn, each with its node list and string.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brabefen.patternlockview.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {

    /** Drags one finger through the given points (the first is the press, the last the lift). */
    private static void draw(PatternLockView view, float... xy) {
        long t = SystemClock.uptimeMillis();
        // xy holds x,y pairs, so the first gesture's 14 values are 7 points and last is 6: point 0
        // becomes ACTION_DOWN, point 6 ACTION_UP and the rest ACTION_MOVE. With a single pair,
        // last is 0 and only a press is sent, never a lift.
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time t and the events are 10 ms apart, so the view sees
            // one continuous gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, xy[2 * i], xy[2 * i + 1], 0));
        }
    }

    @Test
    public void reportsEachDrawnPatternInOrderToTheCallback() {
        PatternLockView view = new PatternLockView(RuntimeEnvironment.getApplication());
        // Exact 400 by 400 specs plus a layout pass give the view the size from which the node
        // positions in the comments below follow.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        List<PatternLockView.Password> reported = new ArrayList<>();
        view.setCallBack(password -> {
            reported.add(password);
            return 0;
        });

        // Nodes sit at 100/200/300 on both axes: an L through 1, 4, 7, 8, 9.
        draw(view, 100, 100, 100, 150, 100, 200, 100, 300, 150, 300, 200, 300, 300, 300);
        // A new press starts a new pattern: 3, (empty space), 5, 7.
        draw(view, 300, 100, 250, 150, 200, 200, 100, 300);

        assertEquals(2, reported.size());
        assertEquals(Arrays.asList(1, 4, 7, 8, 9), reported.get(0).list);
        assertEquals("14789", reported.get(0).string);
        assertEquals("357", reported.get(1).string);
    }
}
