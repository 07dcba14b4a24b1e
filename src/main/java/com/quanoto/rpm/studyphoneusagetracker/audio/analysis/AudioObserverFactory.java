package com.quanoto.rpm.studyphoneusagetracker.audio.analysis;

/**
 * Each get() wraps the current value of observableProvider in a new MfccResultPublisher, so no
 * publisher is reused.
 */
public final class AudioObserverFactory implements a.a.b_2 {
  private final javax.a.a_2<io.reactivex.j.c_2<MfccResult>> observableProvider;

  public AudioObserverFactory(javax.a.a_2<io.reactivex.j.c_2<MfccResult>> observableProvider) {
    this.observableProvider = observableProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  public MfccResultPublisher get() {
    return newInstance(observableProvider.d());
  }

  public static AudioObserverFactory create(javax.a.a_2<io.reactivex.j.c_2<MfccResult>> observableProvider) {
    return new AudioObserverFactory(observableProvider);
  }

  public static MfccResultPublisher newInstance(io.reactivex.j.c_2<MfccResult> observable) {
    return new MfccResultPublisher(observable);
  }
}
