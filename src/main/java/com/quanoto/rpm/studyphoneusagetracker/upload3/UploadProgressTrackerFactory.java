package com.quanoto.rpm.studyphoneusagetracker.upload3;

import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;

import dagger.internal.Factory;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Builds a new UploadProgressTracker on every get().
 */
public final class UploadProgressTrackerFactory implements Factory<UploadProgressTracker> {
  private final Provider<UploadStatus> configProvider;

  private final Provider<PublishSubject<UploadResult>> subjectProvider;

  private final Provider<SchedulerProvider> storageProvider;

  public UploadProgressTrackerFactory(
      Provider<UploadStatus> configProvider,
      Provider<PublishSubject<UploadResult>> subjectProvider,
      Provider<SchedulerProvider> storageProvider) {
    this.configProvider = configProvider;
    this.subjectProvider = subjectProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public UploadProgressTracker get() {
    // Each call pulls a fresh value from all three providers. Whether those values are shared
    // depends on how each provider is scoped.
    return generate();
  }

   public UploadProgressTracker generate() {
     return create(configProvider.get(), subjectProvider.get(), storageProvider.get());
  }

  /**
   * Wraps the providers in a factory; no dependency is resolved yet.
   */
  public static UploadProgressTrackerFactory create(
      Provider<UploadStatus> configProvider,
      Provider<PublishSubject<UploadResult>> subjectProvider,
      Provider<SchedulerProvider> storageProvider) {
    return new UploadProgressTrackerFactory(configProvider, subjectProvider, storageProvider);
  }

  /**
   * Builds the tracker directly from already-resolved dependencies.
   */
  public static UploadProgressTracker create(UploadStatus uploadStatus,
                                             PublishSubject<UploadResult> subject, SchedulerProvider schedulerProvider) {
    return new UploadProgressTracker(uploadStatus, subject, schedulerProvider);
  }
}
