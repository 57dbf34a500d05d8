/*
 * Draws a ring whose stroke is one twentieth of the smaller side: a translucent white full circle
 * with a white arc on top. setProgress stores the sweep and redraws.
 */
package com.lanlevio.boost.clean.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a faint full circle with an arc over it that sweeps the given degrees from the top.
 */
public class QuickCleanBgView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public QuickCleanBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Degrees of the ring to fill, 0 to 360. */
    public void setProgress(float degrees) {
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke on each side, so strokes centred on it stay inside
        // the view. A 200x200 view gets a 10 px stroke and an oval from 10 to 190.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}
