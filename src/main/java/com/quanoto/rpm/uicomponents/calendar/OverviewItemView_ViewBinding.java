/*
 * Assigns OverviewItemView's icon, title and data views by id from the source view, and nulls them
 * on unbind.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;

public class OverviewItemView_ViewBinding implements Unbinder {
  private OverviewItemView target;

  public OverviewItemView_ViewBinding(OverviewItemView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not of
    // the expected class.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.view_overview_item_icon, "field 'iconView'", TintedIconView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_overview_item_title, "field 'titleView'", TextView.class);
    target.dataView = Utils.findRequiredViewAsType(source, R.id.view_overview_item_data, "field 'dataView'", TextView.class);
  }

  @Override
  public void unbind() {
    OverviewItemView target = this.target;
    // The target reference is cleared first, so unbind works only once and the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.dataView = null;
  }
}
