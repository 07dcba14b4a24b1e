package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadFinishedCallback;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Supplies the UploadFinishedCallback from ServiceModule.provideEventRecorder. The UploadResult
 * source and PreferenceStore are pulled from their providers on every get(), not held by this
 * factory.
 */
public final class UploadFinishedCallbackFactory implements Factory<UploadFinishedCallback> {
  private final ServiceModule module;

  private final Provider<PublishSubject<UploadResult>> usageEventsProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  public UploadFinishedCallbackFactory(
      ServiceModule module,
      Provider<PublishSubject<UploadResult>> usageEventsProvider,
      Provider<PreferenceStore> preferencesProvider) {
    this.module = module;
    this.usageEventsProvider = usageEventsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UploadFinishedCallback get() {
    return provideUsageTracker(
        module, usageEventsProvider.get(), preferencesProvider.get()
    );
  }

  public static UploadFinishedCallbackFactory create(
      ServiceModule module,
      Provider<PublishSubject<UploadResult>> usageEventsProvider,
      Provider<PreferenceStore> preferencesProvider) {
    return new UploadFinishedCallbackFactory(
        module, usageEventsProvider, preferencesProvider
    );
  }

  public static UploadFinishedCallback provideUsageTracker(
      ServiceModule instance,
      PublishSubject<UploadResult> usageEvents,
      PreferenceStore preferences) {
    // If provideEventRecorder returns null, this throws NullPointerException with the message
    // below, so callers never receive a null callback.
    return Preconditions.checkNotNull(
        instance.provideEventRecorder(usageEvents, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
