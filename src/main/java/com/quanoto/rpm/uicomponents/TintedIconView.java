/*
 * Draws an icon on a filled circle. The constructor reads colors, border size and drawable from
 * XML attributes, then init() inflates the layout, binds iconView and applies those values.
 * Background setters rebuild an oval ShapeDrawable, layered over a border oval when a border is
 * set. Icon setters store the drawable or tint and call updateIcon(). The fields hold the current
 * state, and each setter changes part of it and then redraws from all of it.
 */
package com.quanoto.rpm.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TintedIconView extends FrameLayout {
    @BindView(R.id.icon_view)
    ImageView iconView;

    private int backgroundColor;
    private int tintColor;
    private int borderColor;
    private int borderThickness;
    private Drawable iconDrawable;

    public TintedIconView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Unset attributes fall back to the default bg and tint colors, no border and no icon.
        // recycle() sits in finally, so it runs even if reading throws.
        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TintedIconView, 0, 0);
        try {
            backgroundColor = typedArray.getColor(R.styleable.TintedIconView_tiv_bgColor,
                    ContextCompat.getColor(context, R.color.rpm_style_view_test_icon_default_bg));
            tintColor = typedArray.getColor(R.styleable.TintedIconView_tiv_tint,
                    ContextCompat.getColor(context, R.color.rpm_style_view_test_icon_default_tint));
            borderColor = typedArray.getColor(R.styleable.TintedIconView_tiv_borderColor, 0);
            borderThickness = typedArray.getDimensionPixelSize(R.styleable.TintedIconView_tiv_borderThickness, 0);
            iconDrawable = typedArray.getDrawable(R.styleable.TintedIconView_tiv_icon);

        } finally {
            typedArray.recycle();
        }
        init();
    }

    /**
     * Runs after the attributes are read because it redraws from those fields. iconView stays null
     * until ButterKnife.bind, which is why binding comes first.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.tinted_icon, this);
        ButterKnife.bind(this);
        setBackgroundStyle(backgroundColor, borderColor, borderThickness);
        setIconTint(tintColor);
        if (iconDrawable != null) {
            setIconDrawable(iconDrawable);
        }
    }

    /**
     * Takes a color resource id, not a color value. It resolves the id, drops any border and
     * rebuilds the background as a plain filled oval.
     */
    public void setBgColorRes(final int bgColor) {
        backgroundColor = ContextCompat.getColor(getContext(), bgColor);
        borderColor = 0;
        borderThickness = 0;
        setBackground(getBackgroundDrawable());
    }

    public void setBgColor(final int bgColor) {
        this.backgroundColor = bgColor;
        borderColor = 0;
        borderThickness = 0;
        setBackground(getBackgroundDrawable());
    }

    public void setBackgroundStyle(final int backgroundColor, final int borderColor, final int borderThickness) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderThickness = borderThickness;
        setBackground(getBackgroundDrawable());
    }

    private Drawable getBackgroundDrawable() {
        final ShapeDrawable bg = new ShapeDrawable(new OvalShape());
        bg.getPaint().setStyle(Paint.Style.FILL);
        bg.getPaint().setColor(backgroundColor);

        // Both values must be nonzero. A color of 0 is fully transparent, so when either is
        // missing no border would show, and the single oval is returned.
        if (borderThickness != 0 && borderColor != 0) {
            // Border is drawn as a larger oval behind the padded background oval
            final ShapeDrawable border = new ShapeDrawable(new OvalShape());
            border.getPaint().setStyle(Paint.Style.FILL);
            border.getPaint().setColor(borderColor);
            // In a LayerDrawable this padding insets the next layer. For example, a 48px view with
            // thickness 4 gets a 40px bg oval and a 4px ring of borderColor.
            border.setPadding(borderThickness, borderThickness, borderThickness, borderThickness);

            final Drawable[] layers = {border, bg};
            return new LayerDrawable(layers);
        }
        return bg;
    }

    public void setIconDrawable(final Drawable icon) {
        iconDrawable = icon;
        updateIcon();
    }

    public void setIconDrawableRes(final int iconRes) {
        iconDrawable = ContextCompat.getDrawable(getContext(), iconRes);
        updateIcon();
    }

    public void setIconTintRes(final int iconTint) {
        tintColor = ContextCompat.getColor(getContext(), iconTint);
        updateIcon();
    }

    public void setIconTint(final int iconTint) {
        tintColor = iconTint;
        updateIcon();
    }

    /**
     * Reapplies drawable and tint together, so the icon and tint setters work in any order;
     * setColorFilter(int) tints with SRC_ATOP.
     */
    private void updateIcon() {
        iconView.setImageDrawable(iconDrawable);
        iconView.setColorFilter(tintColor);
    }

    /**
     * Edits the current LayoutParams in place, so the view must already have them, from inflation
     * or a parent. Width and height both get size in pixels.
     */
    public void setSize(final int size) {
        this.getLayoutParams().height = size;
        this.getLayoutParams().width = size;
        this.invalidate();
    }
}
