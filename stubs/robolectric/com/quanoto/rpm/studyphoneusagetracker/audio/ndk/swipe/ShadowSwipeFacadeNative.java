// Stand-in for the native SWIPE' pitch tracker (libswipe.so, not available here), named in
// robolectric.properties: Robolectric runs estimatePitch in place of SwipeFacadeNative's external
// one and skips its System.loadLibrary. At every step it takes the normalised cross-correlation
// over one longest period around the step; the first lag peak reaching 0.9 of the best one,
// refined by parabolic interpolation, gives f0. Below the strength threshold the step is NaN.
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SwipeFacadeNative.class)
public class ShadowSwipeFacadeNative {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected PitchResults estimatePitch(float[] source, int sampleRate, float minPitch, float maxPitch,
            float strength, float frameSizeSeconds) {
        int minLag = (int) Math.floor(sampleRate / Math.min(maxPitch, sampleRate / 2f));
        int maxLag = (int) Math.ceil(sampleRate / minPitch);
        int steps = source.length / Math.round(frameSizeSeconds * sampleRate);
        float[] estimates = new float[steps];
        double[] r = new double[maxLag + 2];
        for (int j = 0; j < steps; j++) {
            estimates[j] = Float.NaN;
            int start = (int) (j * frameSizeSeconds * sampleRate) - maxLag;
            start = Math.max(0, Math.min(start, source.length - 2 * maxLag - 2));
            if (start < 0) {
                continue;
            }
            double best = 0;
            for (int lag = minLag - 1; lag <= maxLag + 1; lag++) {
                double xy = 0, xx = 0, yy = 0;
                for (int n = start; n < start + maxLag; n++) {
                    xy += source[n] * source[n + lag];
                    xx += source[n] * source[n];
                    yy += source[n + lag] * source[n + lag];
                }
                r[lag] = xx > 0 && yy > 0 ? xy / Math.sqrt(xx * yy) : 0;
                if (lag >= minLag && lag <= maxLag) {
                    best = Math.max(best, r[lag]);
                }
            }
            if (best <= strength) {
                continue;
            }
            for (int lag = minLag; lag <= maxLag; lag++) {
                if (r[lag] >= 0.9 * best && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
                    double curve = r[lag - 1] - 2 * r[lag] + r[lag + 1];
                    double shift = curve < 0 ? 0.5 * (r[lag - 1] - r[lag + 1]) / curve : 0;
                    estimates[j] = (float) (sampleRate / (lag + shift));
                    break;
                }
            }
        }
        return new PitchResults(estimates);
    }
}
