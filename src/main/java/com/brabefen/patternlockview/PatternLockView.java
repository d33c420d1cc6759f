/*
 * Draws a three-by-three grid of dots and records the order in which a finger passes over them as
 * a pattern of node numbers 1 to 9. Touch events feed addNodeFromTouch, which appends each newly
 * hit node to touchedNodes, notifies the node listener and triggers a redraw. onDraw reads the
 * same list to highlight the touched nodes. On finger lift, a copy of the list is wrapped in a
 * Password and handed to the callback. The list is cleared only by the next ACTION_DOWN or by
 * reset, so the finished pattern stays highlighted until then.
 */
package com.brabefen.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public static class Password {
        public final List<Integer> list;
        public final String string;

        /**
         * A null argument becomes an empty list, so string is then "". Null entries are skipped in
         * string but kept in list, so the pattern [1, 5, 9] gives "159".
         */
        public Password(List<Integer> nodes) {
            if (nodes == null) {
                nodes = new ArrayList<>();
            }
            list = nodes;
            StringBuilder sb = new StringBuilder();
            for (Integer node : list) {
                if (node != null) {
                    sb.append(node);
                }
            }
            string = sb.toString();
        }
    }

    public interface CallBack {
        /**
         * Invoked when the gesture is finished.
         *
         * @param password the completed pattern as an ordered list of nodes (1..9)
         */
        int onFinish(Password password);
    }

    public interface OnNodeTouchListener {
        void onNodeTouched(int node);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> touchedNodes = new ArrayList<>();

    private CallBack callBack;
    private OnNodeTouchListener nodeTouchListener;
    private boolean patternVisible = true;

    public PatternLockView(Context context) {
        super(context);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stroke width has no visible effect here, since every shape is drawn with FILL style.
     */
    private void init() {
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.FILL);
        setMinimumHeight(260);
    }

    /**
     * Sets whether the pattern feedback should be drawn after touch.
     */
    public void setPatternVisible(boolean visible) {
        patternVisible = visible;
        invalidate();
    }

    /**
     * Clears current touched nodes and redraws.
     */
    public void reset() {
        touchedNodes.clear();
        invalidate();
    }

    /** Does nothing. */
    public void stopPasswordAnim() {}

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(OnNodeTouchListener listener) {
        this.nodeTouchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // Nodes sit at one, two and three quarters of the shorter side, measured from the
        // top-left. For a 400x300 view, size is 300, cell is 75, the centers are 75, 150 and 225
        // on both axes, and the dot radius is max(10, 8) = 10.
        final int size = Math.min(w, h);
        final int cell = size / 4;
        final int radius = Math.max(10, size / 36);

        // Background grid nodes
        paint.setColor(0xFF0FA958);
        for (int r = 1; r <= 3; r++) {
            for (int c = 1; c <= 3; c++) {
                int cx = c * cell;
                int cy = r * cell;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }

        if (patternVisible) {
            // Highlight touched nodes
            paint.setColor(0x660FA958);
            for (int node : touchedNodes) {
                // Node numbers run row by row, so node 5 gives idx 4, which maps to row 2, column
                // 2, the center dot.
                int idx = node - 1;
                int rr = (idx / 3) + 1;
                int cc = (idx % 3) + 1;
                int cx = cc * cell;
                int cy = rr * cell;
                // The highlight is twice the dot radius and translucent, so the base dot still
                // shows through it.
                canvas.drawCircle(cx, cy, radius * 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty pattern, which discards any previous result
                // still on screen.
                touchedNodes.clear();
                addNodeFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addNodeFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // Capture last node if any
                addNodeFromTouch(event.getX(), event.getY());
                if (callBack != null) {
                    // The callback gets a copy, so a later reset or new touch cannot change the
                    // list it was given; the int returned by onFinish is ignored.
                    Password pw = new Password(new ArrayList<>(touchedNodes));
                    callBack.onFinish(pw);
                }
                return true;
        }
        // Returning true for every action, including ACTION_CANCEL, keeps the gesture's later
        // events coming to this view; a cancel never reaches the callback.
        return true;
    }

    private void addNodeFromTouch(float x, float y) {
        final int w = getWidth();
        final int h = getHeight();
        final int size = Math.min(w, h);
        if (size <= 0) return;

        final int cell = size / 4;
        // The hit radius is far larger than the drawn dot. For size 300, it is max(35, 37) = 37 px
        // around each center.
        final int radius = Math.max(35, size / 8);

        for (int r = 1; r <= 3; r++) {
            for (int c = 1; c <= 3; c++) {
                int node = (r - 1) * 3 + c;
                int cx = c * cell;
                int cy = r * cell;
                // Rows are scanned top to bottom and columns left to right. Only the first
                // untouched node within range is added per event, and nodes already in the pattern
                // are skipped, so no node appears twice.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius
                        && !touchedNodes.contains(node)) {
                    touchedNodes.add(node);
                    if (nodeTouchListener != null) {
                        nodeTouchListener.onNodeTouched(node);
                    }
                    invalidate();
                    return;
                }
            }
        }
    }
}
