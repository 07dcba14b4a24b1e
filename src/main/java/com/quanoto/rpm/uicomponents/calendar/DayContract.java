/*
 * Contract for a day cell: an empty marker type for day data and a listener whose bind accepts any
 * DayData subtype.
 */
package com.quanoto.rpm.uicomponents.calendar;

public interface DayContract {
    interface DayData {
    }

    interface DayListener {
        <U extends DayData> void bind(U data);
    }
}
