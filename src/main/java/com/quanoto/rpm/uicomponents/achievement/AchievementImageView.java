/*
 * Wraps an ImageView inflated from its own layout and forwards setImageResource to it. The
 * ImageView is a child of this FrameLayout, so calling setActivated on this view, as
 * AchievementView does, also reaches the image and lets a state-based drawable change its look.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;

public class AchievementImageView extends FrameLayout {
    @BindView(R.id.view_achievement_image_image)
    ImageView image;

    public AchievementImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_achievement_image, this);
        ButterKnife.bind(this);
    }

    public void setImageResource(final int resId) {
        image.setImageResource(resId);
    }
}
