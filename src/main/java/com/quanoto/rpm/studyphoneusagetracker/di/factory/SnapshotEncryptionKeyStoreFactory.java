package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Combines EncryptionKeyProvider and the snapshot key preferences through
 * provideSnapshotRepository; every get() asks both providers again, so pairings are fresh unless
 * those providers are scoped.
 */
public final class SnapshotEncryptionKeyStoreFactory implements Factory<SnapshotEncryptionKeyStore> {
  private final StorageModule module;

  private final Provider<EncryptionKeyProvider> uploadSourceProvider;

  private final Provider<SnapshotEncryptionKeyStore.SnapshotKeyPreferences> uploadStoreProvider;

  public SnapshotEncryptionKeyStoreFactory(StorageModule module,
      Provider<EncryptionKeyProvider> uploadSourceProvider,
      Provider<SnapshotEncryptionKeyStore.SnapshotKeyPreferences> uploadStoreProvider) {
    this.module = module;
    this.uploadSourceProvider = uploadSourceProvider;
    this.uploadStoreProvider = uploadStoreProvider;
  }

  /**
   * EncryptionKeyProvider is requested before the preferences; a failure in the first skips the
   * second.
   */
  @Override
  public SnapshotEncryptionKeyStore get() {
    return provideUploadRepository(module, uploadSourceProvider.get(), uploadStoreProvider.get());
  }

  public static SnapshotEncryptionKeyStoreFactory create(StorageModule module,
      Provider<EncryptionKeyProvider> uploadSourceProvider,
      Provider<SnapshotEncryptionKeyStore.SnapshotKeyPreferences> uploadStoreProvider) {
    return new SnapshotEncryptionKeyStoreFactory(module, uploadSourceProvider, uploadStoreProvider);
  }

  /**
   * Never returns null; a null from the module throws NullPointerException.
   */
  public static SnapshotEncryptionKeyStore provideUploadRepository(StorageModule module,
      EncryptionKeyProvider source, SnapshotEncryptionKeyStore.SnapshotKeyPreferences uploadPreferences) {
    return Preconditions.checkNotNull(module.provideSnapshotRepository(source, uploadPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
