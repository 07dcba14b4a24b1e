/*
 * Presenter for a calendar view: when a day is clicked, it hands the view the day held in
 * selectedDate. The view comes from getView() in BasePresenter.
 */
package com.quanoto.rpm.uicomponents.calendar.contract;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.uicomponents.calendar.DayContract;

public class CalendarPresenter extends BasePresenter<CalendarPresenter.CalendarView> {

    /**
     * Callback the presenter uses to report the chosen day.
     */
    public interface CalendarView extends MvpView {
        void notifyDaySelected(DayContract.DayData selectedDate);
    }

    private DayContract.DayData selectedDate;

    public void onDayClicked() {
        getView().notifyDaySelected(selectedDate);
    }
}
