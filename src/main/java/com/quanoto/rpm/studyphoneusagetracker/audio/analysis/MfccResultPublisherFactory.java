package com.quanoto.rpm.studyphoneusagetracker.audio.analysis;

/**
 * Each get() wraps the current value of observableProvider in a new MfccResultPublisher, so no
 * publisher is reused.
 */
public final class MfccResultPublisherFactory implements dagger.internal.Factory<MfccResultPublisher> {
  private final javax.inject.Provider<io.reactivex.subjects.PublishSubject<MfccResult>> observableProvider;

  public MfccResultPublisherFactory(javax.inject.Provider<io.reactivex.subjects.PublishSubject<MfccResult>> observableProvider) {
    this.observableProvider = observableProvider;
  }

  public MfccResultPublisher get() {
    return newInstance(observableProvider.get());
  }

  public static MfccResultPublisherFactory create(javax.inject.Provider<io.reactivex.subjects.PublishSubject<MfccResult>> observableProvider) {
    return new MfccResultPublisherFactory(observableProvider);
  }

  public static MfccResultPublisher newInstance(io.reactivex.subjects.PublishSubject<MfccResult> observable) {
    return new MfccResultPublisher(observable);
  }
}
