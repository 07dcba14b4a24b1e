package com.quanoto.rpm.studyphoneusagetracker.audio.analysis;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade;

/**
 * Each get() takes one value from every provider, essentia first, and builds a new MfccAnalyzer
 * from them.
 */
public final class MfccAnalyzerFactory implements dagger.internal.Factory<MfccAnalyzer> {
  private final javax.inject.Provider<EssentiaFacade> essentiaProvider;
  private final javax.inject.Provider<MfccSegmenter> detectorProvider;
  private final javax.inject.Provider<MfccResultPublisher> filterProvider;

  public MfccAnalyzerFactory(javax.inject.Provider<EssentiaFacade> essentiaProvider,
      javax.inject.Provider<MfccSegmenter> detectorProvider,
      javax.inject.Provider<MfccResultPublisher> filterProvider) {
    this.essentiaProvider = essentiaProvider;
    this.detectorProvider = detectorProvider;
    this.filterProvider = filterProvider;
  }

  public MfccAnalyzer get() {
    return newInstance(essentiaProvider.get(), detectorProvider.get(), filterProvider.get());
  }

  public static MfccAnalyzerFactory create(javax.inject.Provider<EssentiaFacade> essentiaProvider,
      javax.inject.Provider<MfccSegmenter> detectorProvider,
      javax.inject.Provider<MfccResultPublisher> filterProvider) {
    return new MfccAnalyzerFactory(essentiaProvider, detectorProvider, filterProvider);
  }

  /**
   * The arguments go to the MfccAnalyzer constructor in this order. Here detector is the
   * MfccSegmenter and filter is the MfccResultPublisher.
   */
  public static MfccAnalyzer newInstance(EssentiaFacade essentia, MfccSegmenter detector,
      MfccResultPublisher filter) {
    return new MfccAnalyzer(essentia, detector, filter);
  }
}
