/*
 * Dagger Factory that builds a WifiMonitor through AppProvidersModule.createPhoneStateTracker. It
 * feeds the module a Context and a PublishSubject<Boolean>, both read fresh from their providers
 * on every get(). The constructor and create() only store the module and the two providers. The
 * static proxyProvidePhoneStateTracker makes the module call and rejects a null result.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Supplies WifiMonitor from createPhoneStateTracker, using a Context and the PublishSubject<Boolean> binding.
 */
public final class WifiMonitorFactory implements Factory<WifiMonitor> {
  private final AppProvidersModule module;

  private final Provider<Context> contextProvider;

  /**
   * Read on every get(), like contextProvider, so whether successive monitors see the same subject
   * depends on that binding's scope.
   */
  private final Provider<PublishSubject<Boolean>> subjectProvider;

  public WifiMonitorFactory(
      AppProvidersModule module,
      Provider<Context> contextProvider,
      Provider<PublishSubject<Boolean>> subjectProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public WifiMonitor get() {
    // Context must come before the subject, matching the order in createPhoneStateTracker.
    return proxyProvidePhoneStateTracker(module, contextProvider.get(), subjectProvider.get());
  }

  public static WifiMonitorFactory create(
      AppProvidersModule module,
      Provider<Context> contextProvider,
      Provider<PublishSubject<Boolean>> subjectProvider) {
    return new WifiMonitorFactory(module, contextProvider, subjectProvider);
  }

  /**
   * Static, so a caller already holding both arguments can skip the providers.
   */
  public static WifiMonitor proxyProvidePhoneStateTracker(
      AppProvidersModule instance,
      Context context,
      PublishSubject<Boolean> subject) {
    // Throws NullPointerException with this message if createPhoneStateTracker returns null.
    return Preconditions.checkNotNull(instance.createPhoneStateTracker(context, subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
