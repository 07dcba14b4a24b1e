/*
 * Fills the target's view fields from the source by id. image and nameView are required and fail
 * on a missing or mistyped view. descriptionView, obtainedTickView and progressView use optional
 * lookups that leave the field null when the layout lacks them. This is why AchievementView
 * null-checks those three and can use this binding for both its vertical and horizontal layouts.
 * unbind() clears all five fields and throws on a repeated call.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class AchievementView_ViewBinding implements Unbinder {
  private AchievementView target;

  public AchievementView_ViewBinding(AchievementView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.achievement_image, "field 'image'", AchievementImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.achievement_name, "field 'nameView'", TextView.class);
    target.descriptionView = Utils.findOptionalViewAsType(source, R.id.achievement_description, "field 'descriptionView'", TextView.class);
    target.obtainedTickView = Utils.findOptionalViewAsType(source, R.id.achievement_obtained_tick, "field 'obtainedTickView'", ImageView.class);
    target.progressView = Utils.findOptionalViewAsType(source, R.id.achievement_progress, "field 'progressView'", AchievementProgressView.class);
  }

  @Override
  public void unbind() {
    AchievementView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.nameView = null;
    target.descriptionView = null;
    target.obtainedTickView = null;
    target.progressView = null;
  }
}
