/*
 * Binds the toolbar shared by every BaseFragment layout. Subclass bindings call this constructor
 * first and this unbind last, so the toolbar is set before their own fields and cleared after
 * them.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Throws on a second unbind, as the subclass bindings do.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
