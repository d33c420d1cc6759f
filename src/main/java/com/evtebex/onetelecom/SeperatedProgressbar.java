/*
 * Draws ten equal bars across the drawable's bounds, with a gap scaled by screen density between
 * them. Each bar is painted in the light colour first, and the dark colour is then drawn over the
 * part of it that the current level covers. onLevelChange only asks for a redraw, so draw works
 * everything out again from getBounds and getLevel on each pass. Alpha and colour filter are
 * applied to both paints alike.
 */
package com.evtebex.onetelecom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable drawn as separate segments: a ProgressBar sets its level (0..10000) from the
 * progress, and the segments up to that level are filled.
 */
public class SeperatedProgressbar extends Drawable {
    private static final int SEGMENTS = 10;
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;

    public SeperatedProgressbar(Context context) {
        // Three density-independent pixels, so on a density 2 screen the gap is 6 px.
        gap = 3 * context.getResources().getDisplayMetrics().density;
        filled.setColor(Color.parseColor("#2E7D32"));
        empty.setColor(Color.parseColor("#C8E6C9"));
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bar width is what remains after the nine gaps, shared out over ten bars: for 300 px wide
        // bounds and a 6 px gap, (300 - 54) / 10 = 24.6 px.
        float width = (bounds.width() - gap * (SEGMENTS - 1)) / SEGMENTS;
        // Turns the level into a count of bars, so level 4500 gives 4.5.
        float done = getLevel() / 10000f * SEGMENTS;
        for (int i = 0; i < SEGMENTS; i++) {
            float left = bounds.left + i * (width + gap);
            RectF segment = new RectF(left, bounds.top, left + width, bounds.bottom);
            canvas.drawRect(segment, empty);
            // This is the fraction of bar i to fill. With done at 4.5, bars 0 to 3 get 1 and bar 4
            // gets 0.5. Later bars go negative and are skipped by the check below.
            float part = Math.min(1f, done - i);
            if (part > 0) {
                canvas.drawRect(new RectF(left, bounds.top, left + width * part, bounds.bottom), filled);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        filled.setAlpha(alpha);
        empty.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        filled.setColorFilter(colorFilter);
        empty.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
