/*
 * Adapts ServiceModule.buildDataService into a Dagger Factory for UploadPipeline. The constructor
 * and create only store the module and the nine providers. Each get() resolves the providers in
 * field order and hands the values to the static provideStorageFacade, which calls the module and
 * null-checks its result. The same order of nine runs through the constructor, create, get,
 * provideStorageFacade and buildDataService, so reordering one of them requires reordering all of
 * them. Because providers run in that fixed order, any side effects of resolving a dependency also
 * happen in that order.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.studyphoneusagetracker.database.StudyDatabase;
import com.quanoto.rpm.studyphoneusagetracker.studyconfig.StudyConfigProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the UploadPipeline built by ServiceModule.buildDataService from nine dependencies. Each
 * provider reaches buildDataService by its position and type, not by its field name.
 */
public final class UploadPipelineFactory implements Factory<UploadPipeline> {
  /**
   * Module whose buildDataService constructs each pipeline.
   */
  private final ServiceModule module;

  /**
   * First of the nine values passed to buildDataService, and the first resolved in get().
   */
  private final Provider<DeviceIdProvider> storageSourceProvider;

  /**
   * Second value: the UploadPipeline.Builder handed to buildDataService.
   */
  private final Provider<UploadPipeline.Builder> storageWriterProvider;

  /**
   * Third value, the SnapshotPublisher.
   */
  private final Provider<SnapshotPublisher> usageEventSourceProvider;

  /**
   * Fourth value, the IdProvider.
   */
  private final Provider<IdProvider> storageQueryProvider;

  /**
   * Fifth value, the ScreeningIdProvider.
   */
  private final Provider<ScreeningIdProvider> storageIndexProvider;

  /**
   * Sixth value, the SiteIdProvider.
   */
  private final Provider<SiteIdProvider> storageCursorProvider;

  /**
   * Seventh value, the StudyConfigProvider.
   */
  private final Provider<StudyConfigProvider> networkStateMonitorProvider;

  /**
   * Eighth value, the StudyDatabase.
   */
  private final Provider<StudyDatabase> schedulePolicyProvider;

  /**
   * Ninth and last value, the GeoPoint, which is resolved last in get().
   */
  private final Provider<GeoPoint> storageAdapterProvider;

  /**
   * Only stores references and calls no provider, so the factory can be built before any of its
   * dependencies exist.
   */
  public UploadPipelineFactory(
      ServiceModule module,
      Provider<DeviceIdProvider> storageSourceProvider,
      Provider<UploadPipeline.Builder> storageWriterProvider,
      Provider<SnapshotPublisher> usageEventSourceProvider,
      Provider<IdProvider> storageQueryProvider,
      Provider<ScreeningIdProvider> storageIndexProvider,
      Provider<SiteIdProvider> storageCursorProvider,
      Provider<StudyConfigProvider> networkStateMonitorProvider,
      Provider<StudyDatabase> schedulePolicyProvider,
      Provider<GeoPoint> storageAdapterProvider) {
    // The fields are assigned in parameter order, which is also the order get() reads them.
    this.module = module;
    this.storageSourceProvider = storageSourceProvider;
    this.storageWriterProvider = storageWriterProvider;
    this.usageEventSourceProvider = usageEventSourceProvider;
    this.storageQueryProvider = storageQueryProvider;
    this.storageIndexProvider = storageIndexProvider;
    this.storageCursorProvider = storageCursorProvider;
    this.networkStateMonitorProvider = networkStateMonitorProvider;
    this.schedulePolicyProvider = schedulePolicyProvider;
    this.storageAdapterProvider = storageAdapterProvider;
  }

  /**
   * Java evaluates the arguments below from left to right, so if one provider throws, the later
   * providers are not asked and no pipeline is built.
   */
  @Override
  public UploadPipeline get() {
    // Every get() asks all nine providers again and builds a new pipeline through the module; this
    // factory caches nothing.
    return provideStorageFacade(
        module,
        storageSourceProvider.get(),
        storageWriterProvider.get(),
        usageEventSourceProvider.get(),
        storageQueryProvider.get(),
        storageIndexProvider.get(),
        storageCursorProvider.get(),
        networkStateMonitorProvider.get(),
        schedulePolicyProvider.get(),
        storageAdapterProvider.get()
    );
  }

  /**
   * The provider order here must equal the constructor's, because both pass the providers straight
   * through by position.
   */
  public static UploadPipelineFactory create(
      ServiceModule module,
      Provider<DeviceIdProvider> storageSourceProvider,
      Provider<UploadPipeline.Builder> storageWriterProvider,
      Provider<SnapshotPublisher> usageEventSourceProvider,
      Provider<IdProvider> storageQueryProvider,
      Provider<ScreeningIdProvider> storageIndexProvider,
      Provider<SiteIdProvider> storageCursorProvider,
      Provider<StudyConfigProvider> networkStateMonitorProvider,
      Provider<StudyDatabase> schedulePolicyProvider,
      Provider<GeoPoint> storageAdapterProvider) {
    // Static form of the constructor with an identical argument order.
    return new UploadPipelineFactory(
        module,
        storageSourceProvider,
        storageWriterProvider,
        usageEventSourceProvider,
        storageQueryProvider,
        storageIndexProvider,
        storageCursorProvider,
        networkStateMonitorProvider,
        schedulePolicyProvider,
        storageAdapterProvider
    );
  }

  /**
   * Callable directly when all nine values are already resolved, without going through any
   * provider.
   */
  public static UploadPipeline provideStorageFacade(
      ServiceModule instance,
      DeviceIdProvider storageSource,
      UploadPipeline.Builder storageWriter,
      SnapshotPublisher usageEventSource,
      IdProvider storageQuery,
      ScreeningIdProvider storageIndex,
      SiteIdProvider storageCursor,
      StudyConfigProvider networkStateMonitor,
      StudyDatabase schedulePolicy,
      GeoPoint storageAdapter) {
    // Arguments go to buildDataService in exactly the order of its parameters. A null result
    // becomes a NullPointerException with this message rather than a null pipeline reaching the
    // caller.
    return Preconditions.checkNotNull(
        instance
            .buildDataService(storageSource, storageWriter, usageEventSource, storageQuery, storageIndex, storageCursor, networkStateMonitor, schedulePolicy, storageAdapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
