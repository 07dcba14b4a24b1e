package com.quanoto.rpm.studyphoneusagetracker.audio.swipe;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.PitchEstimator;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider;

/**
 * Each get() reads subjectProvider, swipeProvider and sourceProvider in that order and builds a
 * new PitchAnalyzer. Nothing is cached.
 */
public final class PitchAnalyzerFactory implements dagger.internal.Factory<PitchAnalyzer> {
  private final javax.inject.Provider<io.reactivex.subjects.PublishSubject<PitchAnalysisResult>> subjectProvider;
  private final javax.inject.Provider<PitchEstimator> swipeProvider;
  private final javax.inject.Provider<BuildFlagsProvider> sourceProvider;

  public PitchAnalyzerFactory(javax.inject.Provider<io.reactivex.subjects.PublishSubject<PitchAnalysisResult>> subjectProvider,
      javax.inject.Provider<PitchEstimator> swipeProvider,
      javax.inject.Provider<BuildFlagsProvider> sourceProvider) {
    this.subjectProvider = subjectProvider;
    this.swipeProvider = swipeProvider;
    this.sourceProvider = sourceProvider;
  }

  public PitchAnalyzer get() {
    return newInstance(subjectProvider.get(), swipeProvider.get(), sourceProvider.get());
  }

  public static PitchAnalyzerFactory create(javax.inject.Provider<io.reactivex.subjects.PublishSubject<PitchAnalysisResult>> subjectProvider,
      javax.inject.Provider<PitchEstimator> swipeProvider,
      javax.inject.Provider<BuildFlagsProvider> sourceProvider) {
    return new PitchAnalyzerFactory(subjectProvider, swipeProvider, sourceProvider);
  }

  /**
   * The argument order matches the PitchAnalyzer constructor. buildProvider is the value get()
   * takes from sourceProvider.
   */
  public static PitchAnalyzer newInstance(io.reactivex.subjects.PublishSubject<PitchAnalysisResult> subject,
      PitchEstimator swipe, BuildFlagsProvider buildProvider) {
    return new PitchAnalyzer(subject, swipe, buildProvider);
  }
}
