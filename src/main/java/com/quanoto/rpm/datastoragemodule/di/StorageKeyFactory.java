/*
 * Supplies the module's storage key, which DataStorageComponent.init passes in as the study id. A
 * null key throws NullPointerException with the given message when the key is requested, not when
 * the module is built.
 */
package com.quanoto.rpm.datastoragemodule.di;

public final class StorageKeyFactory implements dagger.internal.Factory<String> {
  private final DataStorageModule module;

  public StorageKeyFactory(DataStorageModule module) {
    this.module = module;
  }

  public String get() {
    return provideStorageKey(module);
  }

  public static StorageKeyFactory create(DataStorageModule module) {
    return new StorageKeyFactory(module);
  }

  public static String provideStorageKey(DataStorageModule instance) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.getStorageKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
