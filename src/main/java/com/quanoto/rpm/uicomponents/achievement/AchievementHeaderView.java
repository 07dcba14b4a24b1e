/*
 * Header row that inflates its layout into itself and binds a title TextView and a MoreLessView
 * expander. The fields are package-visible so that the binding class can assign them.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;

public class AchievementHeaderView extends FrameLayout {
    @BindView(R.id.view_achievement_header_title)
    TextView titleView;
    @BindView(R.id.view_achievement_header_expand_view)
    MoreLessView expandView;

    public AchievementHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_achievement_header, this);
        ButterKnife.bind(this);
    }
}
