/*
 * A calendar day cell that inflates its layout into itself and binds the date text, its container
 * and the donut view. It also creates its own CalendarPresenter with itself as the view. A click
 * anywhere on the cell goes to the presenter. When notifyDaySelected is called, the day data is
 * passed on to the DayListener if one has been set.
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
import com.quanoto.rpm.uicomponents.calendar.contract.CalendarPresenter;

public class ActiveTestsDayView extends FrameLayout implements View.OnClickListener, DayContract, CalendarPresenter.CalendarView {

    @BindView(R.id.view_active_tests_date_text_container)
    View dateTextContainer;
    @BindView(R.id.view_active_tests_day_date_text)
    TextView dateText;
    @BindView(R.id.view_active_tests_day_donut_view)
    DonutView donutView;
    /**
     * Stays null until setListener is called.
     */
    private DayListener listener;
    private CalendarPresenter presenter;

    @Override
    public void onClick(View view) {
        // A click on the cell is only handed on to the presenter.
        presenter.onDayClicked();
    }

    @Override
    public void notifyDaySelected(DayData data) {
        // A selection that arrives while no listener is set is dropped, not queued.
        if (listener != null) {
            listener.bind(data);
        }
    }

    public void setListener(final DayListener listener) {
        this.listener = listener;
    }

    public ActiveTestsDayView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before binding, or the required ids would not
        // be found.
        LayoutInflater.from(context).inflate(R.layout.view_active_tests_day, this);
        ButterKnife.bind(this);
        // The presenter is created and attached before the click listener is registered, so
        // onClick never runs with a null presenter.
        presenter = new CalendarPresenter();
        presenter.setView(this);
        setOnClickListener(this);
    }
}
