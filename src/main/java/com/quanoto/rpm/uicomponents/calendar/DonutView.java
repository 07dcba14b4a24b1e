/*
 * Marker type with no methods; TestDonutView implements it and ActiveTestsDayView holds a field of
 * this type.
 */
package com.quanoto.rpm.uicomponents.calendar;

public interface DonutView {
}
