/*
 * Builds a TintedIconView from XML-style attributes and checks the results. The tint should become
 * a SRC_ATOP colour filter on the inner icon. The border and background colours should become a
 * two-layer background. A later plain background colour should replace those layers with a single
 * ShapeDrawable.
 */
package com.quanoto.rpm.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintedIconViewTest {

    @Test
    public void attributesGiveTintIconBackgroundAndBorder() {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final TintedIconView view = new TintedIconView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tiv_tint, "#FF0000")
                .addAttribute(R.attr.tiv_bgColor, "#00FF00")
                .addAttribute(R.attr.tiv_borderColor, "#0000FF")
                .addAttribute(R.attr.tiv_borderThickness, "4px")
                .addAttribute(R.attr.tiv_icon, "@drawable/achievement_ten_days")
                .build());

        // Filters are compared by value, so this holds only if the view built a filter with the
        // same colour and SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), view.iconView.getColorFilter());
        assertNotNull(view.iconView.getDrawable());
        final LayerDrawable background = (LayerDrawable) view.getBackground();
        // Layer 0 carries the border colour (blue) and layer 1 the background colour (green). A
        // LayerDrawable paints layer 0 first, so the background is drawn over the border; swapping
        // the layer order would break both assertions.
        assertEquals(Color.BLUE, ((ShapeDrawable) background.getDrawable(0)).getPaint().getColor());
        assertEquals(Color.GREEN, ((ShapeDrawable) background.getDrawable(1)).getPaint().getColor());

        // A plain background colour drops the border ring.
        view.setBgColor(Color.WHITE);
        assertTrue(view.getBackground() instanceof ShapeDrawable);
        assertEquals(Color.WHITE, ((ShapeDrawable) view.getBackground()).getPaint().getColor());
    }
}
