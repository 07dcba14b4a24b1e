/*
 * Empty interface that marks a view type under the shared MvpView contract.
 */
package com.quanoto.rpm.uicomponents.calendar.contract;

import com.quanoto.rpm.app.MvpView;

public interface CalendarCallbacks extends MvpView {
}
