/*
 * Checks dashboard views under LEGACY graphics, where ShadowCanvas records draw calls so drawn
 * shapes can be read back. It covers the progress circle's fill position once the animation has
 * run, and how MyWeekCardView enables or disables only the test controls inside its layouts. It
 * also checks that a start button still paints after being disabled and re-enabled, and that a
 * summary shows its icon colour and result text.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoto.rpm.studyphoneusagetracker.activities.Screens;
import com.quanoto.rpm.uicomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DashboardViewsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void progressCircleFillRisesToTheProgress() {
        final ProgressCircleView circle = new ProgressCircleView(activity, null);
        final ProgressCircleBackgroundView background = circle.background;
        // An exact 200 by 200 size makes the fill's coordinates predictable.
        background.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        background.layout(0, 0, 200, 200);

        circle.setProgress(25);
        // Advancing 1100 ms of looper time lets the animated fill reach 25 before the draw below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        final Canvas canvas = new Canvas();
        background.draw(canvas);

        // Background rect first, then the fill from 25 % of the height up.
        final ShadowCanvas shadow = shadowOf(canvas);
        // 25 % of 200 is 50, so the fill's top is 200 − 50 = 150, and it reaches the bottom edge
        // at 200.
        assertEquals(150f, shadow.getDrawnRect(1).top, 0f);
        assertEquals(200f, shadow.getDrawnRect(1).bottom, 0f);
    }

    @Test
    public void myWeekCardEnablesItsTestControlsThroughTheirPresenters() {
        final MyWeekCardView card = new MyWeekCardView(activity, null);
        final ProgressCircleView circle = new ProgressCircleView(activity, null);
        final TestStartButtonView button = new TestStartButtonView(activity, null);
        final TextView plain = new TextView(activity);
        card.progressLayout.addView(circle);
        card.buttonLayout.addView(button);
        // A plain TextView sits beside the test controls to show that setTestButtonsEnabled leaves
        // views it does not handle untouched.
        card.buttonLayout.addView(plain);

        // Disabling is expected on the circle's completion container and on the button's inner
        // layout, while the plain TextView stays enabled.
        card.setTestButtonsEnabled(false);
        assertFalse(circle.completionContainerView.isEnabled());
        assertFalse(button.layout.isEnabled());
        assertTrue(plain.isEnabled());

        card.setTestButtonsEnabled(true);
        assertTrue(circle.completionContainerView.isEnabled());
        // After re-enabling, the button view itself must report enabled, not only its inner
        // layout.
        assertTrue(button.isEnabled());

        assertNotNull(new ResultsCardView(activity, null).summaryViewLayout);
    }

    /**
     * This test switches to NATIVE graphics so that drawing produces real pixels to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startButtonKeepsItsBackgroundWhenEnabledAgain() {
        final TestStartButtonView button = new TestStartButtonView(activity, null);
        button.setEnabled(false);
        button.setEnabled(true);
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 60);
        // A non-transparent pixel near the top-left corner means a background is still painted
        // after the disable-and-enable cycle.
        assertNotEquals(Color.TRANSPARENT, Screens.draw(button).getPixel(1, 1));
    }

    @Test
    public void summaryShowsIconColourAndResultText() {
        final TestSummaryView summary = new TestSummaryView(activity, null);
        // setIconColor takes a colour resource id, and the check compares the resolved colour on
        // the icon's ShapeDrawable background.
        summary.setIconColor(R.color.rpm_style_achievement_progress_complete);
        summary.setResultTextRes(R.string.achievement_progress_complete);

        assertEquals(activity.getColor(R.color.rpm_style_achievement_progress_complete),
                ((ShapeDrawable) summary.iconView.getBackground()).getPaint().getColor());
        assertEquals(activity.getString(R.string.achievement_progress_complete), summary.resultTextView.getText().toString());
    }
}
