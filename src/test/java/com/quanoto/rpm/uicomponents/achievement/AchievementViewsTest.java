/*
 * Exercises the achievement views inside a real Robolectric activity. An AchievementView first
 * takes its name, description, progress and image state from attributes, and setData then
 * overrides them from an Achievement. The horizontal variant never creates the progress and tick
 * views. The header's more/less toggle flips its label on each click and reports each new state to
 * a listener.
 */
package com.quanoto.rpm.uicomponents.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.achievement.model.Achievement;
import com.quanoto.rpm.uicomponents.achievement.model.AchievementType;
import com.quanoto.rpm.uicomponents.achievement.model.ReadMoreState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementViewsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Each test gets a new activity, so no view state carries over between tests.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void attributesThenDataDriveBadgeTextsAndProgress() {
        final AchievementView view = new AchievementView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.av_type, "tenDays")
                .addAttribute(R.attr.av_name, "Ten days")
                .addAttribute(R.attr.av_description, "Ten days in a row")
                .addAttribute(R.attr.av_progress, "40")
                .addAttribute(R.attr.av_imageActivated, "true")
                .build());

        assertNotNull(view.image.image.getDrawable());
        assertTrue(view.image.isActivated());
        assertEquals("Ten days", view.nameView.getText().toString());
        assertEquals("Ten days in a row", view.descriptionView.getText().toString());
        assertEquals(View.VISIBLE, view.progressView.getVisibility());
        // With progress 40 the text reads "40%", and the complete tick stays hidden.
        assertEquals("40%", view.progressView.textView.getText().toString());
        assertEquals(View.GONE, view.progressView.completeTickView.getVisibility());

        // An achieved Achievement at 100 replaces the attribute name and shows both the obtained
        // tick and the complete tick. The progress text then becomes the complete string rather
        // than a percentage.
        view.setData(achievement(true, 100));
        assertEquals("Perfect week", view.nameView.getText().toString());
        assertEquals(View.VISIBLE, view.obtainedTickView.getVisibility());
        assertEquals(View.VISIBLE, view.progressView.completeTickView.getVisibility());
        assertEquals(activity.getString(R.string.achievement_progress_complete), view.progressView.textView.getText().toString());

        // With achieved false and progress 0, the test expects both the progress view and the
        // obtained tick to be GONE.
        view.setData(achievement(false, 0));
        assertEquals(View.GONE, view.progressView.getVisibility());
        assertEquals(View.GONE, view.obtainedTickView.getVisibility());
    }

    @Test
    public void horizontalBadgeHasNoProgressOrTick() {
        // A horizontal view leaves progressView and obtainedTickView null. setData must still run
        // without them and set the name.
        final AchievementView view = new AchievementView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.av_orientation, "horizontal")
                .build());

        view.setData(achievement(true, 50));
        assertNull(view.progressView);
        assertNull(view.obtainedTickView);
        assertEquals("Perfect week", view.nameView.getText().toString());
    }

    @Test
    public void headerToggleSwitchesLabelAndReportsState() {
        // A null attribute set is accepted, and the header exposes its MoreLessView as expandView.
        final AchievementHeaderView header = new AchievementHeaderView(activity, null);
        final MoreLessView toggle = header.expandView;
        final List<ReadMoreState> reported = new ArrayList<>();
        // The listener appends every reported state in order, so the list ends up recording both
        // clicks.
        toggle.setOnStateChangedListener(reported::add);
        assertEquals(activity.getString(R.string.view_more_less_more_text), toggle.textView.getText().toString());

        // The looper is idled after each click so that anything the click posts runs before the
        // label is checked.
        toggle.textView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.view_more_less_less_text), toggle.textView.getText().toString());
        toggle.textView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.view_more_less_more_text), toggle.textView.getText().toString());
        // The toggle starts on the more label. Each reported state matches the label shown after
        // that click: LESS after the first, MORE after the second.
        assertEquals(List.of(ReadMoreState.LESS, ReadMoreState.MORE), reported);
    }

    /**
     * Type, name and description are fixed and the image URL is null; only the achieved flag and
     * the progress vary between calls.
     */
    private static Achievement achievement(final boolean achieved, final int progress) {
        return new Achievement() {
            public AchievementType getType() { return AchievementType.PERFECT_WEEK; }
            public String getImageUrl() { return null; }
            public String getName() { return "Perfect week"; }
            public String getDescription() { return "Seven days"; }
            public boolean isAchieved() { return achieved; }
            public int getProgress() { return progress; }
        };
    }
}
