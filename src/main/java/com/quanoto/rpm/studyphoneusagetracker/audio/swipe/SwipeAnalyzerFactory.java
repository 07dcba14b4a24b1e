package com.quanoto.rpm.studyphoneusagetracker.audio.swipe;

import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.PitchEstimator;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider;

/**
 * Each get() reads subjectProvider, swipeProvider and sourceProvider in that order and builds a
 * new PitchAnalyzer. Nothing is cached.
 */
public final class SwipeAnalyzerFactory implements a.a.b_2 {
  private final javax.a.a_2<io.reactivex.j.c_2<PitchAnalysisResult>> subjectProvider;
  private final javax.a.a_2<PitchEstimator> swipeProvider;
  private final javax.a.a_2<BuildFlagsProvider> sourceProvider;

  public SwipeAnalyzerFactory(javax.a.a_2<io.reactivex.j.c_2<PitchAnalysisResult>> subjectProvider,
      javax.a.a_2<PitchEstimator> swipeProvider,
      javax.a.a_2<BuildFlagsProvider> sourceProvider) {
    this.subjectProvider = subjectProvider;
    this.swipeProvider = swipeProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  public PitchAnalyzer get() {
    return newInstance(subjectProvider.d(), swipeProvider.d(), sourceProvider.d());
  }

  public static SwipeAnalyzerFactory create(javax.a.a_2<io.reactivex.j.c_2<PitchAnalysisResult>> subjectProvider,
      javax.a.a_2<PitchEstimator> swipeProvider,
      javax.a.a_2<BuildFlagsProvider> sourceProvider) {
    return new SwipeAnalyzerFactory(subjectProvider, swipeProvider, sourceProvider);
  }

  /**
   * The argument order matches the PitchAnalyzer constructor. buildProvider is the value get()
   * takes from sourceProvider.
   */
  public static PitchAnalyzer newInstance(io.reactivex.j.c_2<PitchAnalysisResult> subject,
      PitchEstimator swipe, BuildFlagsProvider buildProvider) {
    return new PitchAnalyzer(subject, swipe, buildProvider);
  }
}
