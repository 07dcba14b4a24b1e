/*
 * Looks up the three count TextViews of BackupOverviewFragment by id and assigns them to its
 * fields, after the base binding sets the toolbar. unbind nulls them and then lets the base clear
 * the toolbar.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class BackupOverviewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BackupOverviewFragment target;

  public BackupOverviewFragment_ViewBinding(BackupOverviewFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or is not a TextView. A layout
    // without these ids therefore fails at bind time, not later in showUploadProgress.
    target.totalFiles = Utils.findRequiredViewAsType(source, R.id.total_files, "field 'totalFiles'", TextView.class);
    target.pendingFiles = Utils.findRequiredViewAsType(source, R.id.pending_upload_files, "field 'pendingFiles'", TextView.class);
    target.uploadedFiles = Utils.findRequiredViewAsType(source, R.id.uploaded_files, "field 'uploadedFiles'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupOverviewFragment target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a fragment already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalFiles = null;
    target.pendingFiles = null;
    target.uploadedFiles = null;

    super.unbind();
  }
}
