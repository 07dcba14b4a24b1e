/*
 * Finds the view with id icon_view in the source and stores it as the target's iconView, failing
 * if it is missing or is not an ImageView. unbind() clears that field and throws on a second call.
 */
package com.quanoto.rpm.uicomponents;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TintedIconView_ViewBinding implements Unbinder {
  private TintedIconView target;

  public TintedIconView_ViewBinding(TintedIconView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TintedIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
  }
}
