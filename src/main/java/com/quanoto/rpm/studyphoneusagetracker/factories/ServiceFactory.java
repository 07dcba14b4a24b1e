package com.quanoto.rpm.studyphoneusagetracker.factories;

import com.quanoto.rpm.logging.DiagnosticLogger;

public final class ServiceFactory implements a.a.b_2 {
  private final javax.a.a_2<DeviceIdGenerator> trackerProvider;

  private final javax.a.a_2<DeviceIdRepository> managerProvider;

  private final javax.a.a_2<DiagnosticLogger.LogDirectoryProvider> resultProvider;

  public ServiceFactory(javax.a.a_2<DeviceIdGenerator> trackerProvider,
      javax.a.a_2<DeviceIdRepository> managerProvider,
      javax.a.a_2<DiagnosticLogger.LogDirectoryProvider> resultProvider) {
    this.trackerProvider = trackerProvider;
    this.managerProvider = managerProvider;
    this.resultProvider = resultProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  /**
   * Java evaluates arguments left to right, so providers are read tracker, repository, then log
   * directory. Each call builds a new DeviceIdManager.
   */
  public DeviceIdManager get() {
    return provideService(trackerProvider.d(), managerProvider.d(), resultProvider.d());
  }

  public static ServiceFactory create(javax.a.a_2<DeviceIdGenerator> trackerProvider,
      javax.a.a_2<DeviceIdRepository> managerProvider,
      javax.a.a_2<DiagnosticLogger.LogDirectoryProvider> resultProvider) {
    return new ServiceFactory(trackerProvider, managerProvider, resultProvider);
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
