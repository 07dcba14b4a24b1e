/*
 * Empty interface that inherits TestListeners and its nested listener type.
 */
package com.quanoto.rpm.uicomponents.dashboard;

public interface TestStateView extends TestListeners {
}
