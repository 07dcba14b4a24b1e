/*
 * A calendar overview row with an icon, a title and a data text, inflated into itself and bound in
 * the constructor. Callers set the title by string resource and the data as plain text.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;
import com.quanoto.rpm.uicomponents.calendar.contract.CalendarNavigator;

public class OverviewItemView extends FrameLayout implements CalendarNavigator {

    @BindView(R.id.view_overview_item_icon)
    TintedIconView iconView;
    @BindView(R.id.view_overview_item_title)
    TextView titleView;
    @BindView(R.id.view_overview_item_data)
    TextView dataView;

    /**
     * title is a string resource id, because TextView.setText(int) looks the text up in resources,
     * and a raw number that is not a valid id fails that lookup.
     */
    public void setTitleText(int title) {
        titleView.setText(title);
    }

    public void setDataText(String data) {
        dataView.setText(data);
    }

    public OverviewItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_overview_item, this);
        // Binding must follow inflation, since the three fields come from the inflated layout;
        // both setters depend on both steps having run.
        ButterKnife.bind(this);
    }
}
