package com.quanoto.rpm.studyphoneusagetracker.audio.analysis;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade;

/**
 * Each get() takes one value from every provider, essentia first, and builds a new MfccAnalyzer
 * from them.
 */
public final class AudioAnalyzerFactory implements a.a.b_2 {
  private final javax.a.a_2<EssentiaFacade> essentiaProvider;
  private final javax.a.a_2<MfccSegmenter> detectorProvider;
  private final javax.a.a_2<MfccResultPublisher> filterProvider;

  public AudioAnalyzerFactory(javax.a.a_2<EssentiaFacade> essentiaProvider,
      javax.a.a_2<MfccSegmenter> detectorProvider,
      javax.a.a_2<MfccResultPublisher> filterProvider) {
    this.essentiaProvider = essentiaProvider;
    this.detectorProvider = detectorProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  public MfccAnalyzer get() {
    return newInstance(essentiaProvider.d(), detectorProvider.d(), filterProvider.d());
  }

  public static AudioAnalyzerFactory create(javax.a.a_2<EssentiaFacade> essentiaProvider,
      javax.a.a_2<MfccSegmenter> detectorProvider,
      javax.a.a_2<MfccResultPublisher> filterProvider) {
    return new AudioAnalyzerFactory(essentiaProvider, detectorProvider, filterProvider);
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
