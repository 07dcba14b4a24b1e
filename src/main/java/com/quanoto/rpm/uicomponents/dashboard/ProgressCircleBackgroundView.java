/*
 * Circular view that clips its drawing to a circle fitting the smaller side. Inside it paints a
 * transparent background, a bottom-up fill whose height tracks displayedPercent, and the circle
 * outline. setTargetPercent stores a goal and starts a one-second animator, and the animator calls
 * setPercent on each frame to move displayedPercent from 0 to that goal. onSizeChanged must build
 * clipPath before onDraw can clip to it.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.rpm.uicomponents.R;

/**
 * Draws background layer for progress circle.
 */
class ProgressCircleBackgroundView extends View {

    /**
     * Stroke width for the outline; the layout attribute overrides the default dimension.
     */
    private float lineThickness;
    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Path clipPath = new Path();
    /**
     * Goal value on the 0–100 scale; displayedPercent is the value currently drawn while the
     * animation runs.
     */
    private float targetPercent;
    private float displayedPercent;

    public ProgressCircleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ProgressCircleBackgroundView, 0, 0);
        try {
            final float defLineThickness = getResources()
                    .getDimension(R.dimen.progress_circle_background_line_thickness);
            lineThickness = a.getDimension(R.styleable.ProgressCircleBackgroundView_pcbv_line_thickness, defLineThickness);

        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }
        initPaints();
    }

    public void animateProgress() {
        // "percent" resolves to setPercent by name. The start is always 0, so each call refills
        // from empty rather than from the current level.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "percent", 0, targetPercent);
        animator.setDuration(1000);
        animator.start();
    }

    private void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setStrokeWidth(lineThickness);
        strokePaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Starts blue, which is used for both fill and stroke until setColor is called.
        this.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        this.invalidate();
    }

    /**
     * The "percent" property the animator sets on each frame.
     */
    public void setPercent(float percent) {
        this.displayedPercent = percent;
        invalidate();
    }

    public void setTargetPercent(float percent) {
        this.targetPercent = percent;
        animateProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // clip area to circle
        canvas.clipPath(clipPath);

        // draw background
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // draw fill level
        float fillLevel = getHeight() - getHeight() * (displayedPercent / 100);
        // Fill rises from the bottom: with height 200 and displayedPercent 25, fillLevel is 200 −
        // 50 = 150, so the bottom 50 px are filled.
        canvas.drawRect(0, fillLevel, getWidth(), getHeight(), fillPaint);

        // draw stroke along the circle border
        canvas.drawPath(clipPath, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilt on every size change so the circle always follows the current bounds.
        super.onSizeChanged(w, h, oldw, oldh);

        // recalculate clip path
        int min = Math.min(w, h);
        clipPath.reset();
        // The circle is anchored at the top-left with integer halves: for w=300 and h=200, the
        // centre is (100,100) and the radius 100. Because the outline is drawn after clipping,
        // only the inner half of the stroke shows.
        clipPath.addCircle(min / 2, min / 2, min / 2, Path.Direction.CW);
    }
}
