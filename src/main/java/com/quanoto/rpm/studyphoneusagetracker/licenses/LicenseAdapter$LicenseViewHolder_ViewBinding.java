/*
 * ButterKnife binding that fills a LicenseViewHolder's title, url and license TextViews from the
 * item view and clears its own reference on unbind.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

/**
 * ButterKnife looks bindings up by the binary name of the target class, so this one carries the
 * nested class's name.
 */
public class LicenseAdapter$LicenseViewHolder_ViewBinding implements Unbinder {
  private LicenseAdapter.LicenseViewHolder target;

  public LicenseAdapter$LicenseViewHolder_ViewBinding(LicenseAdapter.LicenseViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the item layout or the view is not a
    // TextView; the quoted field name appears in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.recycler_item_title, "field 'title'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.recycler_item_url, "field 'url'", TextView.class);
    target.license = Utils.findRequiredViewAsType(source, R.id.recycler_item_license, "field 'license'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
