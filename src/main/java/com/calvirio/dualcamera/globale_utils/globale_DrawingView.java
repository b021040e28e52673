/*
 * Draws a yellow ring, stroke width 4 and radius 60, around the last point given to setTouch, and
 * nothing before the first call. Each call replaces the point.
 */
package com.calvirio.dualcamera.globale_utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Transparent view over a camera preview that marks the spot last touched. */
public class globale_DrawingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * False until the first setTouch; tests read it directly.
     */
    public boolean hasTouch;
    public float touchX, touchY;

    public globale_DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setTouch(float x, float y) {
        hasTouch = true;
        touchX = x;
        touchY = y;
        // invalidate() only schedules onDraw, so the ring moves on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasTouch) {
            canvas.drawCircle(touchX, touchY, 60, paint);
        }
    }
}
