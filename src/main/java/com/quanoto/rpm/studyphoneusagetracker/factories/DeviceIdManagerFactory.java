package com.quanoto.rpm.studyphoneusagetracker.factories;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.quanoto.rpm.logging.DiagnosticLogger;

public final class DeviceIdManagerFactory implements Factory<DeviceIdManager> {
  private final Provider<DeviceIdGenerator> trackerProvider;

  private final Provider<DeviceIdRepository> managerProvider;

  private final Provider<DiagnosticLogger.LogDirectoryProvider> resultProvider;

  public DeviceIdManagerFactory(Provider<DeviceIdGenerator> trackerProvider,
      Provider<DeviceIdRepository> managerProvider,
      Provider<DiagnosticLogger.LogDirectoryProvider> resultProvider) {
    this.trackerProvider = trackerProvider;
    this.managerProvider = managerProvider;
    this.resultProvider = resultProvider;
  }

  /**
   * Java evaluates arguments left to right, so providers are read tracker, repository, then log
   * directory. Each call builds a new DeviceIdManager.
   */
  @Override
  public DeviceIdManager get() {
    return provideService(trackerProvider.get(), managerProvider.get(), resultProvider.get());
  }

  public static DeviceIdManagerFactory create(Provider<DeviceIdGenerator> trackerProvider,
      Provider<DeviceIdRepository> managerProvider,
      Provider<DiagnosticLogger.LogDirectoryProvider> resultProvider) {
    return new DeviceIdManagerFactory(trackerProvider, managerProvider, resultProvider);
  }

  /**
   * Usable without a factory when all three dependencies are already at hand; argument order
   * matches the DeviceIdManager constructor.
   */
  public static DeviceIdManager provideService(DeviceIdGenerator tracker,
      DeviceIdRepository manager, DiagnosticLogger.LogDirectoryProvider result) {
    return new DeviceIdManager(tracker, manager, result);
  }
}
