/*
 * Looks up the required ImageView with id view_achievement_image_image and stores it in the
 * target's image field; a missing or wrongly typed view fails here. unbind() clears the field and
 * rejects a repeated call.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class AchievementImageView_ViewBinding implements Unbinder {
  private AchievementImageView target;

  public AchievementImageView_ViewBinding(AchievementImageView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.view_achievement_image_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    AchievementImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
