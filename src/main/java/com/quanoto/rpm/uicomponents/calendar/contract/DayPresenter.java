/*
 * Presenter bound to DayView, an MvpView that declares no methods of its own.
 */
package com.quanoto.rpm.uicomponents.calendar.contract;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

public class DayPresenter extends BasePresenter<DayPresenter.DayView> {
    public interface DayView extends MvpView {
    }
}
