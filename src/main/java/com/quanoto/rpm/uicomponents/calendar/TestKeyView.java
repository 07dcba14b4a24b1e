package com.quanoto.rpm.uicomponents.calendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.calendar.contract.CalendarCallbacks;

/**
 * Legend entry pairing a colour swatch with a text label.
 */
public class TestKeyView extends FrameLayout implements CalendarCallbacks {

    @BindView(R.id.view_test_key_color_view)
    View colorView;
    @BindView(R.id.view_test_key_text_view)
    TextView textView;

    protected TestKeyView() {
        super(null);
    }
}
