/*
 * Assigns titleView and expandView from the source by id. Both lookups are required, so a layout
 * missing either view, or holding the wrong type, fails in the constructor. unbind() nulls the
 * target reference first, so a second call throws "Bindings already cleared."
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class AchievementHeaderView_ViewBinding implements Unbinder {
  private AchievementHeaderView target;

  public AchievementHeaderView_ViewBinding(AchievementHeaderView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_achievement_header_title, "field 'titleView'", TextView.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.view_achievement_header_expand_view, "field 'expandView'", MoreLessView.class);
  }

  @Override
  public void unbind() {
    AchievementHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.expandView = null;
  }
}
