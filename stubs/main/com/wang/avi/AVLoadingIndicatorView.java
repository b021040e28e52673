// Stand-in for the AVLoadingIndicatorView library's view, which no served package has with these
// members: a plain disc in the indicator's colour that shows and hides on the given schedule.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    // a: time shown (-1 while hidden), b: hide posted, c: show posted, d: dismissed, e: hide, f: show.
    public long a = -1L;
    public boolean b, c, d;
    public final Runnable e = () -> {
        b = false;
        a = -1L;
        setVisibility(GONE);
    };
    public final Runnable f = () -> {
        c = false;
        if (!d) {
            a = System.currentTimeMillis();
            setVisibility(VISIBLE);
        }
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Every indicator shows as the disc. */
    public void setIndicator(String name) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
