/*
 * Builds an EncryptionKeyUpdater by taking an EncryptionKeyProvider, a SnapshotEncryptionKeyStore
 * and a FallbackPublicKeyProvider from their providers and handing them to
 * AppModule.createUploadProcessor. get() does only the wiring. The static provideUploadProcessor
 * makes the module call and the null check, so it can also be called directly with objects already
 * in hand. This factory has no create() method, so callers build it through the constructor.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.encryption.EncryptionKeyUpdater;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.FallbackPublicKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * All three providers are resolved on each get() and passed positionally: key provider, key store,
 * public key provider.
 */
public final class EncryptionKeyUpdaterFactory implements Factory<EncryptionKeyUpdater> {
  private AppModule module;

  /**
   * Yields the EncryptionKeyProvider that fills the first argument of createUploadProcessor.
   */
  private Provider<EncryptionKeyProvider> uploadQueueProvider;

  private Provider<SnapshotEncryptionKeyStore> uploadCallbackProvider;

  private Provider<FallbackPublicKeyProvider> uploadTransportProvider;

  /**
   * The three provider parameters have different types, so passing them in a different order fails
   * to compile instead of wiring the wrong objects.
   */
  public EncryptionKeyUpdaterFactory(AppModule module, Provider<EncryptionKeyProvider> uploadQueueProvider, Provider<SnapshotEncryptionKeyStore> uploadCallbackProvider, Provider<FallbackPublicKeyProvider> uploadTransportProvider) {
    this.module = module;
    this.uploadQueueProvider = uploadQueueProvider;
    this.uploadCallbackProvider = uploadCallbackProvider;
    this.uploadTransportProvider = uploadTransportProvider;
  }

  @Override
  public EncryptionKeyUpdater get() {
    // Nothing is cached here, so every get() reaches createUploadProcessor again.
    return provideUploadProcessor(module, uploadQueueProvider.get(), uploadCallbackProvider.get(), uploadTransportProvider.get());
  }

  /**
   * Throws NullPointerException with the message below if createUploadProcessor returns null.
   */
  public static EncryptionKeyUpdater provideUploadProcessor(AppModule instance, EncryptionKeyProvider uploadQueue, SnapshotEncryptionKeyStore uploadCallback, FallbackPublicKeyProvider uploadTransport) {
    return Preconditions.checkNotNull(
        instance.createUploadProcessor(uploadQueue, uploadCallback, uploadTransport), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
