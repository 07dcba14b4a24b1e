package com.quanoto.rpm.studyphoneusagetracker.audio.analysis;

/**
 * getInstance() always returns one shared factory, but every get() builds a new MfccSegmenter.
 */
public final class MfccSegmenterFactory implements dagger.internal.Factory<MfccSegmenter> {
  public MfccSegmenter get() {
    return createInstance();
  }

  public static MfccSegmenterFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static MfccSegmenter createInstance() {
    return new MfccSegmenter();
  }

  private static final class InstanceHolder {
    private static final MfccSegmenterFactory INSTANCE = new MfccSegmenterFactory();
  }
}
