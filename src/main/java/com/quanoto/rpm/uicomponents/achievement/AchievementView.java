/*
 * Shows one achievement as an image, name, optional description, obtained tick and progress, in
 * either a vertical or a horizontal layout. The constructor reads initial values from XML
 * attributes, and init() applies them directly. After construction, setData passes an Achievement
 * to AchievementPresenter, which drives the view through the AchievementPresenter.AchievementView
 * methods implemented here. The description, tick and progress views may be absent from the chosen
 * layout, so their setters check for null.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.achievement.model.Achievement;
import com.quanoto.rpm.uicomponents.achievement.model.AchievementType;
import com.quanoto.rpm.uicomponents.achievement.presenter.AchievementPresenter;

public class AchievementView extends FrameLayout implements AchievementPresenter.AchievementView {

    @BindView(R.id.achievement_image)
    AchievementImageView image;
    @BindView(R.id.achievement_name)
    TextView nameView;
    @BindView(R.id.achievement_description)
    TextView descriptionView;
    @BindView(R.id.achievement_obtained_tick)
    ImageView obtainedTickView;
    @BindView(R.id.achievement_progress)
    AchievementProgressView progressView;


    private AchievementPresenter presenter;
    private AchievementType type;
    private String name;
    private String description;
    private int orientation;
    private int progress;
    private boolean imageActivated;
    private boolean titleBold;


    public AchievementView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.AchievementView, 0, 0);

        try {
            // A missing av_type is read as -1 and passed to fromInt. init() applies the type only
            // when the result is not UNKNOWN.
            type = AchievementType.fromInt(typedArray.getInt(R.styleable.AchievementView_av_type, -1));
            name = typedArray.getString(R.styleable.AchievementView_av_name);
            description = typedArray.getString(R.styleable.AchievementView_av_description);
            orientation = typedArray.getInt(R.styleable.AchievementView_av_orientation, 0);
            progress = typedArray.getInt(R.styleable.AchievementView_av_progress, 0);
            imageActivated = typedArray.getBoolean(R.styleable.AchievementView_av_imageActivated, false);
            // The title is bold unless XML sets av_titleIsBold to false.
            titleBold = typedArray.getBoolean(R.styleable.AchievementView_av_titleIsBold, true);
        } finally {
            typedArray.recycle();
        }

        init();
    }

    public void setData(final Achievement achievement) {
        presenter.bindAchievement(achievement);
    }

    @Override
    public void setType(final AchievementType achievementType) {
        image.setImageResource(achievementType.getImageRes());
    }

    @Override
    public void setImageUrl(final String url) {
        // Not used by this view.
    }

    @Override
    public void setName(final String name) {
        // The medium sans-serif face is applied on every call while titleBold is set; when it is
        // cleared, the typeface stays as the layout defines it.
        if(titleBold) {
            nameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        nameView.setText(name);
    }

    @Override
    public void setDescription(final String description) {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }

    @Override
    public void setAchieved(final boolean isObtained) {
        // Activating the image container also activates its child ImageView, so the image can
        // reflect the obtained state even when the layout has no tick.
        image.setActivated(isObtained);
        if (obtainedTickView != null) {
            obtainedTickView.setVisibility(isObtained ? VISIBLE : GONE);
        }
    }

    @Override
    public void setProgress(final int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
            // Any progress of 0 or below hides the progress view. For example, the default
            // av_progress of 0 leaves it GONE after init().
            progressView.setVisibility(progress > 0 ? VISIBLE : GONE);
        }
    }

    private void init() {
        // Orientation 0, which is also the default, selects the vertical layout; any other value
        // selects the horizontal one.
        final int layoutRes = orientation == 0 ? R.layout.view_achievement_vertical : R.layout.view_achievement_horizontal;
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        ButterKnife.bind(this);
        if (type != AchievementType.UNKNOWN) {
            setType(type);
        }
        if (name != null) {
            setName(name);
        }
        if (description != null) {
            setDescription(description);
        }

        setProgress(progress);
        image.setActivated(imageActivated);

        // The presenter is created after the XML values are applied, so those initial setters run
        // without it; once construction ends it is non-null for setData.
        presenter = new AchievementPresenter();
        presenter.setView(this);
    }
}
