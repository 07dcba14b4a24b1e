package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.SettingsFactory;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdGenerator;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.factories.ServiceFactory;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.security.AndroidKeyStoreStandIn;
import com.quanoto.rpm.studyphoneusagetracker.security.EncryptedDataCodec;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfigFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.util.DateDeserializer;

import java.util.Date;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/** The activation objects wired by the modules' provide methods, as the app graph does. */
final class ActivationGraph {
  final ActivationModule module = new ActivationModule();
  final StorageModule storage = new StorageModule();
  final AppProvidersModule providers = new AppProvidersModule();
  final AppConfig appConfig = new AppConfig();
  final SharedPreferences shared;
  final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
  final PreferenceStore prefs;
  final StringEncryptor encryptor;
  final SasEndpointStore sasEndpoint;
  final SasTokenStore sasToken;
  final EncryptedTokenStore storageToken;
  final ActivationScheduler scheduler;
  final ActivationManager manager;

  ActivationGraph(Context ctx, String serverBaseUrl) {
    // The Robolectric test thread is the main thread: deliver main-thread results in place.
    RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    AndroidKeyStoreStandIn.install();
    System.setProperty("spt.registration.url", serverBaseUrl + "v2/");
    shared = SharedPreferenceStore.getDefaultPreferences(ctx);
    prefs = new SharedPreferenceStore(shared, gson);
    encryptor = storage.provideCipher(storage.provideKeyStoreWrapper(storage.provideAndroidKeyStore()), new EncryptedDataCodec());
    sasEndpoint = storage.provideTokenLocalStore(storage.provideTokenPreferences(shared), appConfig);
    sasToken = storage.provideSasTokenStore(storage.provideEncryptedTokenPreferences(shared, encryptor), appConfig);
    storageToken = storage.provideUploadConfig(prefs, encryptor);
    scheduler = new ActivationScheduler(ctx, prefs, (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    manager = module.provideActivationManager(
        module.provideActivationApi(providers.createHttpClient(ctx), module.provideBaseUrl(), gson),
        prefs, module.provideStorage(), ActivationProvider.createFrom(new SettingsFactory()), scheduler,
        providers.createPhoneStateTracker(ctx, PublishSubject.create()), storageToken,
        module.provideSettingsSubject(prefs),
        module.provideActivationRepository(sasEndpoint, sasToken,
            storage.provideSnapshotRepository(EncryptionKeyProvider.instance,
                storage.provideEncryptedSnapshotPreferences(shared, encryptor)),
            prefs, new TrialConfigFactory()),
        ServiceFactory.provideService(new DeviceIdGenerator(),
            new DeviceIdRepository(new DeviceIdRepository.DeviceIdPreferences(shared)), ctx::getFilesDir),
        new IdentifiersRepository(new IdentifiersRepository.IdentifiersPreferenceStore(shared), gson));
  }
}
