// Stand-in for the native Essentia wrapper (libessentia-wrapper.so, not available here), named in
// robolectric.properties: Robolectric runs these methods in place of EssentiaFacadeNative's
// external ones and skips its System.loadLibrary. Frames are centred on multiples of the step
// (zero padded), Hann windowed and FFT'd; the power spectrum, scaled by the window sum so a full-
// scale sine is about 0 dB, goes through triangular mel bands (unit sum) over 0..Nyquist.
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EssentiaFacadeNative.class)
public class ShadowEssentiaFacadeNative {
    private static final int MFCC_MEL_BANDS = 40;
    private int sampleRate;
    private int envelopeBands;
    private int envelopeFrame;
    private int envelopeStep;
    private int mfccCount;
    private int mfccFrame;
    private int mfccStep;
    private boolean initialized;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void init(int maxSegmentDurationMillis, int segmentSampleRate, int signalEnvelopeMelBandCount,
            int signalEnvelopeFrameSizeMillis, int signalEnvelopeStepSizeMillis, int mfccCoefficientCount,
            int mfccFrameSizeMillis, int mfccStepSizeMillis) {
        sampleRate = segmentSampleRate;
        envelopeBands = signalEnvelopeMelBandCount;
        envelopeFrame = signalEnvelopeFrameSizeMillis;
        envelopeStep = signalEnvelopeStepSizeMillis;
        mfccCount = mfccCoefficientCount;
        mfccFrame = mfccFrameSizeMillis;
        mfccStep = mfccStepSizeMillis;
        initialized = true;
    }

    @Implementation
    protected boolean isInitialized() {
        return initialized;
    }

    @Implementation
    protected void shutdown() {
        initialized = false;
    }

    @Implementation
    protected SignalEnvelopeEnergies computeSignalEnvelopeFromArray(float[] data) {
        return new SignalEnvelopeEnergies(melFrames(data, envelopeFrame, envelopeStep, envelopeBands),
                envelopeFrame, envelopeStep);
    }

    /** log10 of the 40 mel band energies, DCT-II (orthonormal), first mfccCount kept. */
    @Implementation
    protected MfccCoefficients computeMfccFromArray(float[] data) {
        float[][] bands = melFrames(data, mfccFrame, mfccStep, MFCC_MEL_BANDS);
        float[][] coefficients = new float[mfccCount][bands.length];
        for (int f = 0; f < bands.length; f++) {
            for (int c = 0; c < mfccCount; c++) {
                double sum = 0;
                for (int b = 0; b < MFCC_MEL_BANDS; b++) {
                    sum += 10 * Math.log10(Math.max(bands[f][b], 1e-10))
                            * Math.cos(Math.PI * c * (b + 0.5) / MFCC_MEL_BANDS);
                }
                coefficients[c][f] = (float) (sum * Math.sqrt((c == 0 ? 1.0 : 2.0) / MFCC_MEL_BANDS));
            }
        }
        return new MfccCoefficients(coefficients, mfccFrame, mfccStep);
    }

    private float[][] melFrames(float[] data, int frameMillis, int stepMillis, int bandCount) {
        int size = sampleRate * frameMillis / 1000;
        int step = sampleRate * stepMillis / 1000;
        int fftSize = Integer.highestOneBit(size - 1) * 2;
        int bins = fftSize / 2 + 1;
        double[] window = new double[size];
        double windowSum = 0;
        for (int i = 0; i < size; i++) {
            window[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / size);
            windowSum += window[i];
        }
        // Triangular weights between mel-spaced edges; a band narrower than a bin takes its
        // nearest bin.
        double[][] weights = new double[bandCount][bins];
        double maxMel = mel(sampleRate / 2.0);
        for (int b = 0; b < bandCount; b++) {
            double low = hz(maxMel * b / (bandCount + 1));
            double centre = hz(maxMel * (b + 1) / (bandCount + 1));
            double high = hz(maxMel * (b + 2) / (bandCount + 1));
            double sum = 0;
            for (int k = 0; k < bins; k++) {
                double f = (double) k * sampleRate / fftSize;
                weights[b][k] = Math.max(0, Math.min((f - low) / (centre - low), (high - f) / (high - centre)));
                sum += weights[b][k];
            }
            if (sum == 0) {
                weights[b][(int) Math.round(centre * fftSize / sampleRate)] = sum = 1;
            }
            for (int k = 0; k < bins; k++) {
                weights[b][k] /= sum;
            }
        }
        float[][] frames = new float[data.length / step + 1][bandCount];
        double[] re = new double[fftSize];
        double[] im = new double[fftSize];
        for (int f = 0; f < frames.length; f++) {
            java.util.Arrays.fill(re, 0);
            java.util.Arrays.fill(im, 0);
            int start = f * step - size / 2;
            for (int i = 0; i < size; i++) {
                int n = start + i;
                re[i] = n >= 0 && n < data.length ? data[n] * window[i] : 0;
            }
            fft(re, im);
            for (int b = 0; b < bandCount; b++) {
                double energy = 0;
                for (int k = 0; k < bins; k++) {
                    if (weights[b][k] > 0) {
                        energy += weights[b][k] * (re[k] * re[k] + im[k] * im[k]);
                    }
                }
                frames[f][b] = (float) (energy / (windowSum * windowSum));
            }
        }
        return frames;
    }

    private static double mel(double hz) {
        return 2595 * Math.log10(1 + hz / 700);
    }

    private static double hz(double mel) {
        return 700 * (Math.pow(10, mel / 2595) - 1);
    }

    /** In-place iterative radix-2 FFT; the length is a power of two. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                }
            }
        }
    }
}
