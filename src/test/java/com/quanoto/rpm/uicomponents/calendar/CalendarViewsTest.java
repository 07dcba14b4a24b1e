/*
 * Checks three calendar pieces. A day view's click hands its data to a DayListener. A donut view
 * sizes its drawing bounds to a square of its shorter side. The overview item and key views create
 * their child views and show the texts set on them.
 */
package com.quanoto.rpm.uicomponents.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoto.rpm.uicomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void dayClickPassesPresenterDateToListener() {
        final ActiveTestsDayView day = new ActiveTestsDayView(activity, null);
        final List<DayContract.DayData> bound = new ArrayList<>();
        day.setListener(new DayContract.DayListener() {
            @Override
            public <U extends DayContract.DayData> void bind(final U data) {
                bound.add(data);
            }
        });

        // No data was set on the day view, so its single bind call carries null, and a listener
        // must accept that.
        day.performClick();

        assertEquals(1, bound.size());
        assertNull(bound.get(0));
        // assertSame on the class requires exactly TestDonutView, not a subclass.
        assertSame(TestDonutView.class, day.donutView.getClass());
    }

    @Test
    public void donutBoundsAreSquareOfShorterSide() {
        final TestDonutView donut = new TestDonutView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tdv_segment_start_angle, "0").build());

        // At 120 by 80 the shorter side is 80, so the bounds read after measure, layout and draw
        // are expected to be 80 by 80.
        donut.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        donut.layout(0, 0, 120, 80);
        donut.draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));

        assertEquals(80f, donut.getCanvasBounds().width(), 0f);
        assertEquals(80f, donut.getCanvasBounds().height(), 0f);
    }

    @Test
    public void overviewItemAndKeyShowTheirTexts() {
        final OverviewItemView item = new OverviewItemView(activity, null);
        // The title is set from a string resource id, while the data text is set as a plain
        // string.
        item.setTitleText(R.string.view_more_less_more_text);
        item.setDataText("12 h");
        assertEquals(activity.getString(R.string.view_more_less_more_text), item.titleView.getText().toString());
        assertEquals("12 h", item.dataView.getText().toString());
        assertNotNull(item.iconView);

        final TestKeyView key = new TestKeyView(activity, null);
        assertNotNull(key.colorView);
        assertNotNull(key.textView);
    }
}
