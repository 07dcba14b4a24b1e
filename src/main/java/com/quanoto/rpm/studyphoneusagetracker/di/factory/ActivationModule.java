/*
 * Supplies the activation side of the graph. It builds the Retrofit-backed ActivationApi from an
 * OkHttp client, a base URL and a Gson instance. It creates the config store and the
 * ActivationManager from their stores and helpers. It also exposes the manager again as
 * ActivationState. A BehaviorSubject of trial Settings is seeded from the stored trial config and
 * is shared by the manager, which can push new settings, and by a read-only observable for
 * everyone else.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationApi;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.activation.config.ActivationConfigStore;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilder;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfig;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfigFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdManager;

public class ActivationModule {

    /**
     * Returns a new provider on every call, because nothing here caches it.
     */
    BuildFlagsProvider provideStorage() {
        return new BuildFlagsProvider();
    }

    /**
     * Only passes its five stores and the trial-config factory through to the constructor, in the
     * order that constructor expects.
     */
    ActivationConfigStore provideActivationRepository(
            SasEndpointStore sasEndpoint,
            SasTokenStore sasToken,
            SnapshotEncryptionKeyStore snapshotEncryptionKey,
            PreferenceStore preferenceStore,
            TrialConfigFactory trialConfigFactory
    ) {
        return new ActivationConfigStore(
                sasEndpoint, sasToken, snapshotEncryptionKey, preferenceStore, trialConfigFactory);
    }

    /**
     * Each call builds a new manager. The settings subject it receives is the one from
     * provideSettingsSubject, so values it emits reach subscribers of provideSettingsObservable.
     */
    ActivationManager provideActivationManager(
            ActivationApi activationApi,
            PreferenceStore preferenceStore,
            BuildFlagsProvider buildFlagsProvider,
            ActivationSettingsBuilder settingsBuilder,
            ActivationScheduler activationScheduler,
            WifiMonitor wifiMonitor,
            EncryptedTokenStore encryptedTokenStore,
            io.reactivex.subjects.BehaviorSubject<Settings> settingsSubject,
            ActivationConfigStore configStore,
            DeviceIdManager deviceIdService,
            IdentifiersRepository identifiersRepository
            ) {
        return new ActivationManager(
                activationApi,
                preferenceStore,
                buildFlagsProvider,
                settingsBuilder,
                activationScheduler,
                wifiMonitor,
                encryptedTokenStore,
                settingsSubject,
                configStore,
                deviceIdService,
                identifiersRepository
        );
    }

    /**
     * Returns the same object it is given, so anything asking for ActivationState gets the
     * ActivationManager.
     */
    ActivationState bindActivationManager(ActivationManager provideActivationManager) {
        return provideActivationManager;
    }

    /**
     * Retrofit requires the base URL to end with a slash. A value without one makes build throw
     * IllegalArgumentException. Calls return RxJava 2 types through the call adapter, and bodies
     * are converted with the given Gson.
     */
    public ActivationApi provideActivationApi(okhttp3.OkHttpClient client, String baseUrl, com.google.gson.Gson gson) {
        return new retrofit2.Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build()
                .create(ActivationApi.class);
    }

    /**
     * The system property overrides the built-in default, which lets the registration endpoint be
     * changed without rebuilding.
     */
    String provideBaseUrl() {
        return System.getProperty("spt.registration.url", "https://registration.example/v2/");
    }

    /**
     * When a trial config is already stored, the subject starts with its settings, so new
     * subscribers get them at once. With no config the subject starts empty, and subscribers get
     * nothing until a value is pushed.
     */
    io.reactivex.subjects.BehaviorSubject<Settings> provideSettingsSubject(PreferenceStore preferences) {
        TrialConfig trialConfig = preferences.getTrialConfig();
        if (trialConfig != null) {
            return io.reactivex.subjects.BehaviorSubject.createDefault(trialConfig.getSettings());
        } else {
            return io.reactivex.subjects.BehaviorSubject.create();
        }
    }

    /**
     * hide stops consumers from casting the result back to the subject and pushing values.
     * distinctUntilChanged drops a Settings value that equals the one before it.
     */
    io.reactivex.Observable<Settings> provideSettingsObservable(io.reactivex.subjects.BehaviorSubject<Settings> settingsObservable) {
        return settingsObservable.hide().distinctUntilChanged();
    }

}
