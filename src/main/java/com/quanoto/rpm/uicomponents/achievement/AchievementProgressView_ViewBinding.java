/*
 * Binds completeTickView as a plain required View and textView as a required TextView from the
 * source. A plain View is enough for the tick, since only its visibility is changed. unbind()
 * drops the target reference, nulls both fields and throws if called again.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class AchievementProgressView_ViewBinding implements Unbinder {
  private AchievementProgressView target;

  public AchievementProgressView_ViewBinding(AchievementProgressView target, View source) {
    this.target = target;

    target.completeTickView = Utils.findRequiredView(source, R.id.achievement_progress_complete_tick, "field 'completeTickView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.achievement_progress_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementProgressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeTickView = null;
    target.textView = null;
  }
}
