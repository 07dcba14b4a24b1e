/*
 * Groups listener interfaces; OnTestButtonClickListener declares no methods.
 */
package com.quanoto.rpm.uicomponents.dashboard;

public interface TestListeners {

    interface OnTestButtonClickListener {
    }
}
