/*
 * Starts animated changes of the primary and secondary progress back to back. After 1100 ms of
 * main-looper time, each is expected to have reached its own target, so neither animation stops
 * the other.
 */
package com.quanoto.rpm.uicomponents.diskoverview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarWithAnimationTest {

    @Test
    public void bothProgressesAnimateToTheirValues() {
        final ProgressBarWithAnimation bar = new ProgressBarWithAnimation(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());

        bar.setProgressWithAnimation(40);
        bar.setSecondaryProgressWithAnimation(70);
        // Under Robolectric's paused looper, animator frames run only as simulated time advances
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(40, bar.getProgress());
        assertEquals(70, bar.getSecondaryProgress());
    }
}
