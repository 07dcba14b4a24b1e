package com.quanoto.rpm.studyphoneusagetracker.audio.envelope;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade;

/**
 * Each get() takes one EssentiaFacade and one value from subjectProvider and builds a new
 * EnvelopeExtractor from them.
 */
public final class EnvelopeExtractorFactory implements dagger.internal.Factory<EnvelopeExtractor> {
  private final javax.inject.Provider<EssentiaFacade> essentiaProvider;
  private final javax.inject.Provider<io.reactivex.subjects.PublishSubject<SignalEnvelopeResult>> subjectProvider;

  public EnvelopeExtractorFactory(javax.inject.Provider<EssentiaFacade> essentiaProvider,
      javax.inject.Provider<io.reactivex.subjects.PublishSubject<SignalEnvelopeResult>> subjectProvider) {
    this.essentiaProvider = essentiaProvider;
    this.subjectProvider = subjectProvider;
  }

  public EnvelopeExtractor get() {
    return newInstance(essentiaProvider.get(), subjectProvider.get());
  }

  public static EnvelopeExtractorFactory create(javax.inject.Provider<EssentiaFacade> essentiaProvider,
      javax.inject.Provider<io.reactivex.subjects.PublishSubject<SignalEnvelopeResult>> subjectProvider) {
    return new EnvelopeExtractorFactory(essentiaProvider, subjectProvider);
  }

  /**
   * The EssentiaFacade comes first, matching the EnvelopeExtractor constructor.
   */
  public static EnvelopeExtractor newInstance(EssentiaFacade essentia,
      io.reactivex.subjects.PublishSubject<SignalEnvelopeResult> subject) {
    return new EnvelopeExtractor(essentia, subject);
  }
}
