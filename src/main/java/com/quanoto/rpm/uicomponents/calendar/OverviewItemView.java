package com.quanoto.rpm.uicomponents.calendar;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;
import com.quanoto.rpm.uicomponents.calendar.contract.CalendarNavigator;

/**
 * One overview row: a tinted icon, a title and a data text.
 */
public class OverviewItemView extends FrameLayout implements CalendarNavigator {

    @BindView(R.id.view_overview_item_icon)
    TintedIconView iconView;
    @BindView(R.id.view_overview_item_title)
    TextView titleView;
    @BindView(R.id.view_overview_item_data)
    TextView dataView;

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setTitleText(int title) {
        titleView.setText(title);
    }

    /**
     * Takes literal text, unlike the title setter.
     */
    public void setDataText(String data) {
        dataView.setText(data);
    }

    protected OverviewItemView() {
        super(null);
    }
}
