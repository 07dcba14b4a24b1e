/*
 * Draws a donut whose equal-width wedges, each sweepAngle degrees wide, follow the list from
 * getTestsForSegments. A selected entry's wedge takes its color from colorMap, and any other wedge
 * takes a fixed incomplete color. White radial separators between wedges and a white center circle
 * turn the pie into a ring. Drawing happens in dispatchDraw and only when the test list is
 * non-empty. The constructor reads the dimensions and start angle, builds the paints and attaches
 * a new DayPresenter with this view. Protected getters expose the drawing state to subclasses.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.calendar.contract.DayPresenter;
import com.quanoto.rpm.uicomponents.calendar.model.CalendarSavedState;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TestDonutView extends View implements DonutView, DayPresenter.DayView {

    /**
     * Starts as an immutable empty list, so dispatchDraw draws nothing until this is replaced.
     */
    private List<CalendarSavedState.SelectionState> tests = Collections.emptyList();

    /**
     * Every entry that gets drawn needs a mapping here, because its Integer color is unboxed to an
     * int for setColor.
     */
    private Map<CalendarSavedState.SelectionState, Integer> colorMap;

    private DayPresenter presenter;

    /**
     * Degrees per wedge. The same value advances the arcs and rotates the canvas between
     * separators, which keeps separators on wedge boundaries.
     */
    private float sweepAngle;
    /**
     * Degrees in Canvas.drawArc terms, where 0 points to 3 o'clock and positive angles turn
     * clockwise.
     */
    private float startAngle;
    private Paint completedPaint;
    private Paint incompletePaint;
    private Paint separatorPaint;
    /**
     * Reused on every layout pass; onMeasure sets it before any draw.
     */
    private RectF canvasBounds = new RectF();
    private float centerCircleRadius;
    private float separatorWidth;

    public TestDonutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Placeholder only; init replaces it with the styled attribute or the resource default.
        startAngle = -180;

        // Runs after super so getResources and getContext are usable.
        init(attributeSet, context);
    }

    protected List<CalendarSavedState.SelectionState> getTests() {
        return tests;
    }

    protected RectF getCanvasBounds() {
        return canvasBounds;
    }

    protected Paint getCompletedSegmentPaint() {
        return completedPaint;
    }

    protected Paint getIncompleteSegmentPaint() {
        return incompletePaint;
    }

    protected float getCenterCircleRadius() {
        return centerCircleRadius;
    }

    protected float getSeparatorWidth() {
        return separatorWidth;
    }

    protected Map<CalendarSavedState.SelectionState, Integer> getColorMap() {
        return colorMap;
    }

    /**
     * dispatchDraw tests the raw list for emptiness but counts, colors and separates the entries
     * returned here, so an override changes what is drawn.
     */
    protected List<CalendarSavedState.SelectionState> getTestsForSegments() {
        return tests;
    }

    private void init(AttributeSet attributeSet, Context context) {
        // Both sizes are read before initPaints, because the separator stroke width comes from
        // separatorWidth.
        centerCircleRadius = getResources().getDimensionPixelSize(R.dimen.view_test_donut_inner_radius);
        separatorWidth = getResources().getDimensionPixelSize(R.dimen.view_test_donut_separator_width);

        setUpAttributes(attributeSet);
        initPaints();

        presenter = new DayPresenter();
        presenter.setView(this);
    }

    private void setUpAttributes(AttributeSet attributeSet) {
        Resources.Theme theme = getContext().getTheme();
        // With defStyleAttr and defStyleRes both 0, only the XML attributes and theme apply;
        // setupDrawAngle recycles the returned array.
        setupDrawAngle(theme.obtainStyledAttributes(attributeSet, R.styleable.TestDonutView, 0, 0));
    }

    private void initPaints() {
        completedPaint = new Paint();
        completedPaint.setAntiAlias(true);
        // FILL is needed because drawArc with useCenter draws a closed wedge.
        completedPaint.setStyle(Paint.Style.FILL);

        incompletePaint = new Paint();
        incompletePaint.setAntiAlias(true);
        incompletePaint.setStyle(Paint.Style.FILL);
        // The incomplete color is fixed here, while the completed paint gets its color per wedge
        // in drawSegments.
        incompletePaint.setColor(ContextCompat.getColor(getContext(), R.color.rpm_style_active_tests_day_view_test_incomplete));

        separatorPaint = new Paint();
        separatorPaint.setAntiAlias(true);
        // One paint serves the separator lines and the center circle, so the circle's edge grows
        // by half the stroke: a 10 px radius with a 2 px stroke reaches 11 px.
        separatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        separatorPaint.setStrokeWidth(separatorWidth);
        separatorPaint.setColor(Color.WHITE);
    }

    private void setupDrawAngle(TypedArray typedArray) {
        try {
            final TypedValue typedValue = new TypedValue();
            // The default is read with getFloat, so the resource must hold a plain float rather
            // than a dimension with units.
            getResources().getValue(R.dimen.view_test_donut_start_angle, typedValue, true);
            float defaultAngle = typedValue.getFloat();
            // An angle set in XML wins; without one the resource default is used.
            startAngle = typedArray.getFloat(R.styleable.TestDonutView_tdv_segment_start_angle, defaultAngle);
        } finally {
            // The finally block returns the TypedArray even when the resource lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bounds are a square of the shorter side anchored at the top-left. A 120x80 view gets
        // 0,0,80,80, so the donut is not centered horizontally.
        int minSide = Math.min(getMeasuredWidth(), getMeasuredHeight());
        canvasBounds.set(0, 0, minSide, minSide);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // An empty list draws nothing at all, not even the center circle.
        if (this.tests.size() > 0) {
            drawSegments(canvas);

            int testCount = getTestsForSegments().size();
            // A single wedge has no boundary with another, so no separator is drawn.
            if (testCount > 1) {
                drawSeparators(canvas, testCount);
            }

            // The circle is drawn last so it covers the wedge tips and the inner ends of the
            // separators.
            drawCenterCircle(canvas);
        }
    }

    private void drawSegments(Canvas canvas) {
        // A local copy keeps the field unchanged between draws. With start -90 and sweep 90, four
        // entries draw wedges starting at -90, 0, 90 and 180.
        float startAngle = this.startAngle;

        for (CalendarSavedState.SelectionState test : getTestsForSegments()) {
            // The color is set even for unselected entries, so each of them still needs a map
            // entry.
            completedPaint.setColor(colorMap.get(test));
            drawSegment(canvas, canvasBounds, startAngle, sweepAngle, test.isSelected() ? completedPaint : incompletePaint);
            startAngle = startAngle + sweepAngle;
        }
    }

    private void drawSeparators(Canvas canvas, int testCount) {
        // The canvas turns about the center so the upward line lands at the end of the first
        // wedge. With start -90 and sweep 90, the rotation is 90, moving the line to 0, where that
        // wedge ends.
        rotateCanvas(canvas, computeStartAngle(startAngle, sweepAngle));

        for (int i = 0; i < testCount; i++) {
            // A radius from the top edge of the bounds down to the center.
            canvas.drawLine(canvasBounds.centerX(), canvasBounds.top, canvasBounds.centerX(), canvasBounds.centerY(), separatorPaint);
            // Each step turns by one wedge, so testCount lines fall on the end of each wedge in
            // turn.
            canvas.rotate(sweepAngle, canvasBounds.centerX(), canvasBounds.centerY());
        }
    }

    private void drawCenterCircle(Canvas canvas) {
        canvas.drawCircle(canvasBounds.centerX(), canvasBounds.centerY(), centerCircleRadius, separatorPaint);
    }

    private void drawSegment(Canvas canvas, RectF canvasBounds, float startAngle, float sweepAngle, Paint paint) {
        // useCenter set to true closes the arc to the center, forming a filled wedge.
        canvas.drawArc(canvasBounds, startAngle, sweepAngle, true, paint);
    }

    private void rotateCanvas(Canvas canvas, float startAngle) {
        canvas.rotate(startAngle, canvasBounds.centerX(), canvasBounds.centerY());
    }

    private int getCompletedTestsCount() {
        int completedCount = 0;
        // A null or empty list gives 0.
        if (tests != null) {
            for (CalendarSavedState.SelectionState test : tests) {
                if (test.isSelected()) {
                    completedCount++;
                }
            }
        }

        return completedCount;
    }

    // Separators are drawn pointing up (-90 degrees), so the arc angle is offset by 90 degrees.
    private float computeStartAngle(float angle, float sweep) {
        float viewRotation = 90f;

        return angle + sweep + viewRotation;
    }
}
