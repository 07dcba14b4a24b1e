/*
 * ButterKnife binding that sets LicenseFragment.recyclerView once BaseFragment_ViewBinding has
 * bound the base fragment's views.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.fragment.BaseFragment_ViewBinding;

public class LicenseFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LicenseFragment target;

  public LicenseFragment_ViewBinding(LicenseFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks the id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The guard makes a second unbind fail before the base class unbinds again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    super.unbind();
  }
}
