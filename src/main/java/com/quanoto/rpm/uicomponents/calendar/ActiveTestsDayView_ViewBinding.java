/*
 * Assigns ActiveTestsDayView's three view fields by finding their ids under the given source view,
 * and clears them again in unbind.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class ActiveTestsDayView_ViewBinding implements Unbinder {
  private ActiveTestsDayView target;

  public ActiveTestsDayView_ViewBinding(ActiveTestsDayView target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a required id is absent; the
    // AsType lookups also check the view's class.
    target.dateTextContainer = Utils.findRequiredView(source, R.id.view_active_tests_date_text_container, "field 'dateTextContainer'");
    target.dateText = Utils.findRequiredViewAsType(source, R.id.view_active_tests_day_date_text, "field 'dateText'", TextView.class);
    target.donutView = Utils.findRequiredViewAsType(source, R.id.view_active_tests_day_donut_view, "field 'donutView'", DonutView.class);
  }

  @Override
  public void unbind() {
    ActiveTestsDayView target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextContainer = null;
    target.dateText = null;
    target.donutView = null;
  }
}
