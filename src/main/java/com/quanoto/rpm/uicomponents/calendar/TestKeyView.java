/*
 * A legend entry for the calendar that inflates a layout holding a color view and a text label
 * into itself, then binds both to fields in the constructor.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.calendar.contract.CalendarCallbacks;

public class TestKeyView extends FrameLayout implements CalendarCallbacks {

    @BindView(R.id.view_test_key_color_view)
    View colorView;
    @BindView(R.id.view_test_key_text_view)
    TextView textView;

    public TestKeyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as a child, so binding on the next
        // line can find its ids.
        LayoutInflater.from(context).inflate(R.layout.view_test_key, this);
        ButterKnife.bind(this);
    }
}
