package com.quanoto.rpm.studyphoneusagetracker.audio.envelope;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade;

/**
 * Each get() takes one EssentiaFacade and one value from subjectProvider and builds a new
 * EnvelopeExtractor from them.
 */
public final class AudioStreamFactory implements a.a.b_2 {
  private final javax.a.a_2<EssentiaFacade> essentiaProvider;
  private final javax.a.a_2<io.reactivex.j.c_2<SignalEnvelopeResult>> subjectProvider;

  public AudioStreamFactory(javax.a.a_2<EssentiaFacade> essentiaProvider,
      javax.a.a_2<io.reactivex.j.c_2<SignalEnvelopeResult>> subjectProvider) {
    this.essentiaProvider = essentiaProvider;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  public EnvelopeExtractor get() {
    return newInstance(essentiaProvider.d(), subjectProvider.d());
  }

  public static AudioStreamFactory create(javax.a.a_2<EssentiaFacade> essentiaProvider,
      javax.a.a_2<io.reactivex.j.c_2<SignalEnvelopeResult>> subjectProvider) {
    return new AudioStreamFactory(essentiaProvider, subjectProvider);
  }

  /**
   * The EssentiaFacade comes first, matching the EnvelopeExtractor constructor.
   */
  public static EnvelopeExtractor newInstance(EssentiaFacade essentia,
      io.reactivex.j.c_2<SignalEnvelopeResult> subject) {
    return new EnvelopeExtractor(essentia, subject);
  }
}
