/*
 * Supplies a GeoPoint by fetching a HashedUserId from its provider on each get() and passing it to
 * ServiceModule2.createStorageAdapter. The static provideStorageAdapter makes that call and
 * rejects a null result, and create() builds the factory with the same two arguments as the
 * constructor.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeoPointFactory implements Factory<GeoPoint> {
  private final ServiceModule2 module;

  /**
   * Typed HashedUserId despite its name. It is the only input createStorageAdapter receives.
   */
  private final Provider<HashedUserId> studySettingsProvider;

  public GeoPointFactory(ServiceModule2 module,
                               Provider<HashedUserId> studySettingsProvider) {
    this.module = module;
    this.studySettingsProvider = studySettingsProvider;
  }

  @Override
  public GeoPoint get() {
    return provideStorageAdapter(module, studySettingsProvider.get());
  }

  public static GeoPointFactory create(ServiceModule2 module,
                                             Provider<HashedUserId> studySettingsProvider) {
    return new GeoPointFactory(module, studySettingsProvider);
  }

  public static GeoPoint provideStorageAdapter(
      ServiceModule2 instance, HashedUserId studySettings) {
    // checkNotNull returns the adapter unchanged, or throws NullPointerException with the message
    // below if the module returned null.
    return Preconditions.checkNotNull(
        instance.createStorageAdapter(studySettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
