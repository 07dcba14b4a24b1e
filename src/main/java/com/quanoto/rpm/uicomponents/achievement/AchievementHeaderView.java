package com.quanoto.rpm.uicomponents.achievement;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.R;

/**
 * Both fields are filled only through the generated binding.
 */
public class AchievementHeaderView extends FrameLayout {
    @BindView(R.id.view_achievement_header_title)
    TextView titleView;
    @BindView(R.id.view_achievement_header_expand_view)
    MoreLessView expandView;

    /**
     * Passes a null context to FrameLayout.
     */
    protected AchievementHeaderView() {
        super(null);
    }
}
