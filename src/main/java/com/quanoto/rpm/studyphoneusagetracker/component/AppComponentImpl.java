package com.quanoto.rpm.studyphoneusagetracker.component;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.WifiManager;

import androidx.work.WorkManager;

import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.gson.Gson;
import com.quanoto.rpm.connections.NearbyClientFactory;
import com.quanoto.rpm.connections.NearbyConnectionsFactory;
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule_ProvideStreamSenderFactory;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule_ProvideUploadControllerFactory;
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule_ProvideUploadManagerFactory;
import com.quanoto.rpm.datastoragemodule.api.provider.PipelineModule;
import com.quanoto.rpm.datastoragemodule.api.provider.PipelineModule_ProvidePipelineFactory;
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.datastoragemodule.api.ui.DiskOverviewActivity;
import com.quanoto.rpm.datastoragemodule.api.ui.UploadTrackingActivity;
import com.quanoto.rpm.datastoragemodule.diskoverview.DiskOverviewPresenter;
import com.quanoto.rpm.datastoragemodule.diskoverview.storage.StorageStats;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import com.quanoto.rpm.logging.DiagnosticLogger;
import com.quanoto.rpm.monitoring.MonitoringManager;
import com.quanoto.rpm.monitoring.api.pauselocation.PreferencesMonitorService;
import com.quanoto.rpm.monitoring.pauselocation.PauseLocationReceiver;
import com.quanoto.rpm.monitoring.pauselocation.PauseLocationScheduler;
import com.quanoto.rpm.monitoring.pauselocation.ui.PauseSettingsFragment;
import com.quanoto.rpm.monitoring.pauselocation.ui.PauseSettingsPresenter;
import com.quanoto.rpm.studyphoneusagetracker.ApplicationInjector;
import com.quanoto.rpm.studyphoneusagetracker.StudyPhoneUsageTrackerApplication;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationApi;
import com.quanoto.rpm.studyphoneusagetracker.activation.config.ActivationConfigStore;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepositoryFactory;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilderFactory;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilder;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.SettingsFactoryFactory;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivityMembersInjector;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivatedActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivatedActivityMembersInjector;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivityMembersInjector;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.audio.AudioPipeline;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccAnalyzerFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccSegmenterFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResultPublisherFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccAnalyzer;
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.EnvelopeExtractorFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.EnvelopeExtractor;
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.export.NullChunkFileMapper;
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade;
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacadeNative;
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.PitchEstimator;
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.SwipeFacadeNative;
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseMeter;
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.TimingConfigFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequencyFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequency;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.TimingConfig;
import com.quanoto.rpm.studyphoneusagetracker.audio.sequence.SequenceCounter;
import com.quanoto.rpm.studyphoneusagetracker.audio.singletons.IirFilterFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.split.AudioSplitter;
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult;
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalyzer;
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalyzerFactory;
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity;
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivityDetector;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.BluetoothScanMonitor;
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProviderFactory;
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider;
import com.quanoto.rpm.studyphoneusagetracker.database.StudyDatabase;
import com.quanoto.rpm.studyphoneusagetracker.di.factory.*;
import com.quanoto.rpm.studyphoneusagetracker.encryption.EncryptionKeyUpdater;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdManager;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdManagerFactory;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdGeneratorFactory;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepositoryFactory;
import com.quanoto.rpm.studyphoneusagetracker.fragment.AboutFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.AboutFragmentInjector;
import com.quanoto.rpm.studyphoneusagetracker.fragment.BackupOverviewFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.BackupOverviewFragmentInjector;
import com.quanoto.rpm.studyphoneusagetracker.fragment.HomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.HomeFragmentInjector;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SettingsFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SubjectIdFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.WelcomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.hashing.SaltedHasher;
import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseDetailFragment;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseFragment;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseRepository;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ActivationMonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ActivationMonitoringSetFactory;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.CompositeMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimersFactory;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateInjector;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringSetFactory;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PhoneUsageMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PhoneUsageMonitorsFactory;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimers;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StudyMonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StudyMonitoringSetFactory;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingPagerAdapter;
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingSlideProvider;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.presenter.WelcomePresenter;
import com.quanoto.rpm.studyphoneusagetracker.presenter.MonitoringPausePresenter;
import com.quanoto.rpm.studyphoneusagetracker.presenter.OnboardingPresenter;
import com.quanoto.rpm.studyphoneusagetracker.presenter.PermissionPresenter;
import com.quanoto.rpm.studyphoneusagetracker.presenter.SubjectActivationPresenter;
import com.quanoto.rpm.studyphoneusagetracker.presenter.UploadStatusPresenter;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ActivationStatusReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.AlarmReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.AppUpdaterResumeReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BootReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.StopMonitoringReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.security.EncryptedDataCodec;
import com.quanoto.rpm.studyphoneusagetracker.security.KeystoreCipherProvider;
import com.quanoto.rpm.studyphoneusagetracker.security.EncryptedDataCodecFactory;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.service.AllMonitoringPausedService;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationLauncher;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.service.ReopenAppServiceWorker;
import com.quanoto.rpm.studyphoneusagetracker.service.RestartService;
import com.quanoto.rpm.studyphoneusagetracker.studyconfig.StudyConfigProvider;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncConfig;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncController;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncController2;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncMessageHandler;
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.FallbackPublicKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.FallbackPublicKeyProviderFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadIntentFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.client.TokenApiProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotPublisher;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadFinishedCallback;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTrackerFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTracker;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadServiceLauncher;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageEventSource;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageStatsQuerier;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import java.security.KeyStore;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * The app's component, written in the shape of Dagger's generated code: one provider per binding,
 * built from the factories in di.factory (and beside the classes they make), wrapped in
 * DoubleCheck where one instance must be shared. Bindings that have no factory are lambdas over
 * the module method or constructor.
 */
public final class AppComponentImpl implements AppComponent {

  private final AppModule appModule = new AppModule();
  private final ActivationModule activationModule = new ActivationModule();
  private final AppProvidersModule appProvidersModule = new AppProvidersModule();
  private final MonitoringModule monitoringModule = new MonitoringModule();
  private final NotificationModule notificationModule = new NotificationModule();
  private final ServiceModule serviceModule = new ServiceModule();
  private final ServiceModule2 serviceModule2 = new ServiceModule2();
  private final StorageModule storageModule = new StorageModule();
  private final UsageModule usageModule = new UsageModule();
  private final BluetoothMonitorProvider bluetoothMonitorProvider = new BluetoothMonitorProvider();
  private final ApiModule apiModule = new ApiModule();
  private final PipelineModule pipelineModule = new PipelineModule();
  private final NearbyConnectionsFactory nearbyConnectionsFactory = new NearbyConnectionsFactory();

  // instances and shared values
  private Provider<Context> contextProvider;
  private Provider<EncryptionKeyProvider> keyProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<Gson> gsonProvider;
  private Provider<PreferenceStore> preferenceStoreProvider;
  private Provider<Resources> resourcesProvider;
  private Provider<AppConfig> appConfigProvider;
  private Provider<SchedulerProvider> schedulerProvider;
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;
  private Provider<AlarmManager> alarmManagerProvider;
  private Provider<NotificationManager> notificationManagerProvider;

  // data storage
  private Provider<StorageManager> storageManagerProvider;
  private Provider<FileIndexDao> fileIndexDaoProvider;
  private Provider<UploadCounter> uploadCounterProvider;
  private Provider<UploadPipeline.Builder> pipelineBuilderProvider;
  private Provider<UploadPipeline> uploadPipelineProvider;
  private Provider<UploadController> uploadControllerProvider;
  private Provider<StreamSender> streamSenderProvider;
  private Provider<UploadCounterObserver> uploadCounterObserverProvider;
  private Provider<StudyDatabase> studyDatabaseProvider;
  private Provider<StudyConfigProvider> studyConfigProvider;
  private Provider<DiagnosticLogger.LogDirectoryProvider> logDirectoryProvider;
  private Provider<UploadStatus> uploadStatusProvider;

  // identifiers
  private Provider<DeviceIdRepository> deviceIdRepositoryProvider;
  private Provider<DeviceIdManager> deviceIdManagerProvider;
  private Provider<DeviceIdProvider> deviceIdProvider;
  private Provider<IdentifiersRepository> identifiersRepositoryProvider;
  private Provider<IdProvider> idProvider;
  private Provider<ScreeningIdProvider> screeningIdProvider;
  private Provider<SiteIdProvider> siteIdProvider;
  private Provider<HashedUserId> hashedUserIdProvider;
  private Provider<SaltedHasher> saltedHasherProvider;
  private Provider<GeoPoint> geoPointProvider;

  // subjects and streams
  private Provider<PublishSubject<UploadResult>> uploadResultSubjectProvider;
  private Provider<Observable<UploadResult>> uploadResultObservableProvider;
  private Provider<PublishSubject<SnapshotEvent>> snapshotEventSubjectProvider;
  private Provider<Observable<SnapshotEvent>> snapshotEventObservableProvider;
  private Provider<SnapshotPublisher> snapshotPublisherProvider;
  private Provider<UploadFinishedCallback> uploadFinishedCallbackProvider;
  private Provider<PublishSubject<Boolean>> wifiAvailableSubjectProvider;
  private Provider<Observable<Boolean>> wifiAvailableObservableProvider;
  private Provider<WifiMonitor> wifiMonitorProvider;
  private Provider<BehaviorSubject<Settings>> settingsSubjectProvider;
  private Provider<Observable<Settings>> settingsObservableProvider;

  // keystore and token stores
  private Provider<KeyStore> keyStoreProvider;
  private Provider<KeystoreCipherProvider> keystoreCipherProvider;
  private Provider<EncryptedDataCodec> encryptedDataCodecProvider;
  private Provider<StringEncryptor> stringEncryptorProvider;
  private Provider<SasTokenStore> sasTokenStoreProvider;
  private Provider<SasEndpointStore> sasEndpointStoreProvider;
  private Provider<SnapshotEncryptionKeyStore> snapshotEncryptionKeyStoreProvider;
  private Provider<EncryptedTokenStore> encryptedTokenStoreProvider;
  private Provider<TokenApiProvider> tokenApiProvider;
  private Provider<com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadTokenManager> uploadTokenManagerProvider;
  private Provider<UploadIntentFactory> uploadIntentFactoryProvider;
  private Provider<UploadServiceLauncher> uploadServiceLauncherProvider;
  private Provider<UploadProgressTracker> uploadProgressTrackerProvider;
  private Provider<FallbackPublicKeyProvider> fallbackPublicKeyProvider;
  private Provider<EncryptionKeyUpdater> encryptionKeyUpdaterProvider;

  // activation
  private Provider<BuildFlagsProvider> activationBuildFlagsProvider;
  private Provider<ActivationScheduler> activationSchedulerProvider;
  private Provider<ActivationApi> activationApiProvider;
  private Provider<ActivationSettingsBuilder> activationSettingsBuilderProvider;
  private Provider<ActivationConfigStore> activationConfigStoreProvider;
  private Provider<ActivationManager> activationManagerProvider;
  private Provider<ActivationState> activationStateProvider;
  private Provider<StopMonitoringReceiver> stopMonitoringReceiverProvider;
  private Provider<ActivationStatusReceiver> activationStatusReceiverProvider;

  // notifications
  private Provider<String> notificationChannelProvider;
  private Provider<PendingIntent> mainPendingIntentProvider;
  private Provider<Notification> statusNotificationProvider;
  private Provider<Notification> lowStorageNotificationProvider;
  private Provider<Notification> postActivationNotificationProvider;
  private Provider<Notification> postActivationCompleteNotificationProvider;
  private Provider<Intent> lowStorageIntentProvider;
  private Provider<Intent> noUploadIntentProvider;
  private Provider<PendingIntent> lowStoragePendingIntentProvider;
  private Provider<PendingIntent> noUploadPendingIntentProvider;
  private Provider<PendingIntent> wifiSettingsPendingIntentProvider;
  private Provider<StorageChecker> storageCheckerProvider;
  private Provider<NotificationScheduler> notificationSchedulerProvider;
  private Provider<NotificationReceiver> notificationReceiverProvider;
  private Provider<NotificationDispatcher> notificationDispatcherProvider;
  private Provider<OnboardingSlideProvider> onboardingSlideProvider;

  // monitoring
  private Provider<MonitoringManager> monitoringManagerProvider;
  private Provider<MonitoringPauseStateManager> pauseStateManagerProvider;
  private Provider<PermissionChecker> permissionCheckerProvider;
  private Provider<RecordingActivityTracker> recordingActivityTrackerProvider;
  private Provider<StaggeredStartTimers> staggeredStartTimersProvider;
  private Provider<PublishSubject<MonitoringBatch>> monitoringBatchSubjectProvider;
  private Provider<BehaviorSubject<Boolean>> wifiEnabledSubjectProvider;
  private Provider<BehaviorSubject<Boolean>> bluetoothEnabledSubjectProvider;
  private Provider<PublishSubject<TimeSyncEvent>> timeSyncEventSubjectProvider;
  private Provider<PublishSubject<Long>> tickSubjectProvider;
  private Provider<TimeSyncConfig> timeSyncConfigProvider;
  private Provider<TimeSyncController> timeSyncControllerProvider;
  private Provider<CompositeMonitors> compositeMonitorsProvider;

  // audio
  private Provider<com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider> audioBuildFlagsProvider;
  private Provider<DebugRecordingFrequency> debugRecordingFrequencyProvider;
  private Provider<EssentiaFacade> essentiaFacadeProvider;
  private Provider<PublishSubject<AmbientNoiseResult>> ambientNoiseSubjectProvider;
  private Provider<PublishSubject<VoiceActivity>> voiceActivitySubjectProvider;
  private Provider<PublishSubject<MfccResult>> mfccSubjectProvider;
  private Provider<PublishSubject<PitchAnalysisResult>> pitchSubjectProvider;
  private Provider<PublishSubject<SignalEnvelopeResult>> signalEnvelopeSubjectProvider;
  private Provider<AudioPipeline> audioPipelineProvider;

  private AppComponentImpl(Context context, EncryptionKeyProvider uploadConfig) {
    initialize(context, uploadConfig);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(Context context, EncryptionKeyProvider uploadConfig) {
    this.contextProvider = InstanceFactory.create(context);
    this.keyProvider = InstanceFactory.create(uploadConfig);
    this.sharedPreferencesProvider = DoubleCheck.provider(() -> appModule.getSharedPreferences(contextProvider.get()));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(appModule));
    this.preferenceStoreProvider = DoubleCheck.provider(PreferencesFactory.create(appModule, sharedPreferencesProvider, gsonProvider));
    this.resourcesProvider = ResourcesFactory.create(appModule, contextProvider);
    this.appConfigProvider = DoubleCheck.provider(AppConfigFactory.create(appModule));
    this.schedulerProvider = SchedulerProviderFactory.getInstance();
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(appProvidersModule, contextProvider));
    this.alarmManagerProvider = AlarmManagerFactory.create(notificationModule, contextProvider);
    this.notificationManagerProvider = NotificationManagerFactory.create(notificationModule, contextProvider);

    // The storage graph is built by DataStorageComponent; these read its singletons.
    this.storageManagerProvider = StorageManagerFactory.create(serviceModule);
    this.fileIndexDaoProvider = DataStorageFileIndexDaoFactory.create(serviceModule);
    this.uploadCounterProvider = DataStorageUploadCounterFactory.create(serviceModule);

    this.deviceIdRepositoryProvider = DeviceIdRepositoryFactory.create(DeviceIdPreferencesFactory.create(serviceModule, sharedPreferencesProvider));
    this.deviceIdProvider = DeviceIdProviderFactory.create(serviceModule, deviceIdRepositoryProvider);
    this.identifiersRepositoryProvider = IdentifiersRepositoryFactory.create(IdentifiersPreferenceStoreFactory.create(serviceModule, sharedPreferencesProvider), gsonProvider);
    this.idProvider = IdProviderFactory.create(serviceModule, identifiersRepositoryProvider);
    this.screeningIdProvider = ScreeningIdProviderFactory.create(serviceModule, identifiersRepositoryProvider);
    this.siteIdProvider = SiteIdProviderFactory.create(serviceModule, identifiersRepositoryProvider);
    this.hashedUserIdProvider = HashedUserIdFactory.create(appModule, contextProvider, preferenceStoreProvider);
    this.saltedHasherProvider = SaltedHasherFactory.create(appModule, preferenceStoreProvider, hashedUserIdProvider);
    this.geoPointProvider = GeoPointFactory.create(serviceModule2, hashedUserIdProvider);

    this.snapshotEventSubjectProvider = DoubleCheck.provider(SnapshotEventSubjectFactory.create(serviceModule));
    this.snapshotEventObservableProvider = SnapshotEventObservableFactory.create(serviceModule, snapshotEventSubjectProvider);
    this.snapshotPublisherProvider = SnapshotPublisherFactory.create(serviceModule, snapshotEventSubjectProvider);
    this.uploadResultSubjectProvider = DoubleCheck.provider(SubjectFactory.create(notificationModule));
    this.uploadResultObservableProvider = ObservableFromSubjectFactory.create(notificationModule, uploadResultSubjectProvider);
    this.uploadFinishedCallbackProvider = UploadFinishedCallbackFactory.create(serviceModule, uploadResultSubjectProvider, preferenceStoreProvider);
    this.wifiAvailableSubjectProvider = DoubleCheck.provider(StatusSubjectFactory.create(appProvidersModule));
    this.wifiAvailableObservableProvider = StatusObservableFactory.create(appProvidersModule, wifiAvailableSubjectProvider);
    this.wifiMonitorProvider = WifiMonitorFactory.create(appProvidersModule, contextProvider, wifiAvailableSubjectProvider);
    this.settingsSubjectProvider = DoubleCheck.provider(SettingsSubjectFactory.create(activationModule, preferenceStoreProvider));
    this.settingsObservableProvider = SettingsObservableFactory.create(activationModule, settingsSubjectProvider);

    this.pipelineBuilderProvider = PipelineModule_ProvidePipelineFactory.create(pipelineModule, storageManagerProvider, fileIndexDaoProvider, uploadCounterProvider);
    this.studyDatabaseProvider = StudyDatabaseFactory.create(serviceModule);
    this.studyConfigProvider = StudyConfigProviderFactory.create(serviceModule, preferenceStoreProvider);
    // One pipeline: building it registers the schema and listeners with the StorageManager.
    this.uploadPipelineProvider = DoubleCheck.provider(UploadPipelineFactory.create(serviceModule, deviceIdProvider, pipelineBuilderProvider, snapshotPublisherProvider, idProvider, screeningIdProvider, siteIdProvider, studyConfigProvider, studyDatabaseProvider, geoPointProvider));
    this.uploadControllerProvider = ApiModule_ProvideUploadControllerFactory.create(apiModule, uploadPipelineProvider);
    this.streamSenderProvider = ApiModule_ProvideStreamSenderFactory.create(apiModule, uploadPipelineProvider);
    this.uploadCounterObserverProvider = ApiModule_ProvideUploadManagerFactory.create(apiModule, uploadPipelineProvider);
    this.logDirectoryProvider = LogDirectoryProviderFactory.create(appModule, contextProvider, uploadControllerProvider);
    this.uploadStatusProvider = UploadStatusFactory.create(appModule, uploadControllerProvider);

    this.keyStoreProvider = DoubleCheck.provider(KeyStoreFactory.create(storageModule));
    this.keystoreCipherProvider = DoubleCheck.provider(KeystoreCipherProviderFactory.create(storageModule, keyStoreProvider));
    this.encryptedDataCodecProvider = EncryptedDataCodecFactory.getInstance();
    this.stringEncryptorProvider = DoubleCheck.provider(StringEncryptorFactory.create(storageModule, keystoreCipherProvider, encryptedDataCodecProvider));
    this.sasTokenStoreProvider = SasTokenStoreFactory.create(storageModule, SasTokenPreferencesFactory.create(storageModule, sharedPreferencesProvider, stringEncryptorProvider), appConfigProvider);
    this.sasEndpointStoreProvider = SasEndpointStoreFactory.create(storageModule, SasEndpointPreferencesFactory.create(storageModule, sharedPreferencesProvider), appConfigProvider);
    this.snapshotEncryptionKeyStoreProvider = SnapshotEncryptionKeyStoreFactory.create(storageModule, keyProvider, SnapshotKeyPreferencesFactory.create(storageModule, sharedPreferencesProvider, stringEncryptorProvider));
    this.encryptedTokenStoreProvider = EncryptedTokenStoreFactory.create(storageModule, preferenceStoreProvider, stringEncryptorProvider);
    this.tokenApiProvider = () -> TokenApiProviderFactory.provideTokenApi(storageModule, okHttpClientProvider.get(), sasEndpointStoreProvider.get());
    this.uploadTokenManagerProvider = () -> UploadTokenManagerFactory.provideUploadService(storageModule, encryptedTokenStoreProvider.get(), tokenApiProvider.get(), sasTokenStoreProvider.get(), appConfigProvider.get(), preferenceStoreProvider.get(), schedulerProvider.get());
    this.uploadIntentFactoryProvider = () -> UploadIntentFactoryFactory.provideUploadDataStore(storageModule, uploadControllerProvider.get(), appConfigProvider.get(), preferenceStoreProvider.get());
    this.uploadServiceLauncherProvider = () -> new UploadServiceLauncher(contextProvider.get(), uploadTokenManagerProvider.get(), uploadIntentFactoryProvider.get(), uploadResultSubjectProvider.get());
    this.uploadProgressTrackerProvider = UploadProgressTrackerFactory.create(uploadStatusProvider, uploadResultSubjectProvider, schedulerProvider);
    this.fallbackPublicKeyProvider = FallbackPublicKeyProviderFactory.create(resourcesProvider, preferenceStoreProvider);
    this.encryptionKeyUpdaterProvider = () -> EncryptionKeyUpdaterFactory.provideUploadProcessor(appModule, keyProvider.get(), snapshotEncryptionKeyStoreProvider.get(), fallbackPublicKeyProvider.get());

    this.activationBuildFlagsProvider = BuildFlagsProviderFactory.create(activationModule);
    this.activationSchedulerProvider = ActivationSchedulerFactory.create(appModule, contextProvider, preferenceStoreProvider, alarmManagerProvider);
    this.activationApiProvider = DoubleCheck.provider(() -> activationModule.provideActivationApi(okHttpClientProvider.get(), BaseUrlFactory.create(activationModule).get(), gsonProvider.get()));
    this.activationSettingsBuilderProvider = ActivationSettingsBuilderFactory.create(SettingsFactoryFactory.getInstance());
    this.activationConfigStoreProvider = ActivationManagerFactory3.create(activationModule, sasEndpointStoreProvider, sasTokenStoreProvider, snapshotEncryptionKeyStoreProvider, preferenceStoreProvider, TrialFactory.getInstance());
    this.deviceIdManagerProvider = DeviceIdManagerFactory.create(DeviceIdGeneratorFactory.create(), deviceIdRepositoryProvider, logDirectoryProvider);
    this.activationManagerProvider = DoubleCheck.provider(ActivationManagerFactory.create(activationModule, activationApiProvider, preferenceStoreProvider, activationBuildFlagsProvider, activationSettingsBuilderProvider, activationSchedulerProvider, wifiMonitorProvider, encryptedTokenStoreProvider, settingsSubjectProvider, activationConfigStoreProvider, deviceIdManagerProvider, identifiersRepositoryProvider));
    this.activationStateProvider = ActivationStateFactory.create(activationModule, activationManagerProvider);
    this.stopMonitoringReceiverProvider = StopMonitoringReceiverFactory.create(appModule, activationManagerProvider);
    this.activationStatusReceiverProvider = ActivationStatusReceiverFactory.create(appModule, activationSchedulerProvider, activationManagerProvider, wifiMonitorProvider);

    this.notificationChannelProvider = DoubleCheck.provider(ContextStringFactory.create(appModule, contextProvider));
    this.mainPendingIntentProvider = PendingIntentFactory.create(appModule, contextProvider);
    this.statusNotificationProvider = NotificationFactory.create(appModule, contextProvider, mainPendingIntentProvider, notificationChannelProvider);
    this.lowStorageNotificationProvider = StatusNotificationFactory.create(appModule, contextProvider, mainPendingIntentProvider, notificationChannelProvider);
    this.postActivationNotificationProvider = ReminderNotificationFactory.create(appModule, contextProvider, mainPendingIntentProvider, notificationChannelProvider);
    this.postActivationCompleteNotificationProvider = ForegroundNotificationFactory.create(appModule, contextProvider, mainPendingIntentProvider, notificationChannelProvider);
    this.lowStorageIntentProvider = LowStorageIntentFactory.create(notificationModule);
    this.noUploadIntentProvider = IntentFactory.create(notificationModule);
    this.lowStoragePendingIntentProvider = ContextIntentPendingIntentFactory.create(notificationModule, contextProvider, lowStorageIntentProvider);
    this.noUploadPendingIntentProvider = AlternateContextIntentPendingIntentFactory.create(notificationModule, contextProvider, noUploadIntentProvider);
    this.wifiSettingsPendingIntentProvider = WifiSettingsPendingIntentFactory.create(notificationModule, contextProvider);
    this.storageCheckerProvider = StorageCheckerFactory.create(appModule, contextProvider, preferenceStoreProvider);
    this.notificationSchedulerProvider = DoubleCheck.provider(NotificationSchedulerFactory.create(notificationModule, contextProvider, alarmManagerProvider, lowStoragePendingIntentProvider, noUploadPendingIntentProvider, uploadResultObservableProvider, preferenceStoreProvider, notificationManagerProvider, uploadStatusProvider, storageCheckerProvider, activationBuildFlagsProvider));
    this.notificationReceiverProvider = NotificationReceiverFactory.create(notificationModule, notificationSchedulerProvider, contextProvider, wifiSettingsPendingIntentProvider, notificationManagerProvider);
    this.notificationDispatcherProvider = () -> NotificationDispatcherFactory.provideMonitoringService(appModule, contextProvider.get(), activationStateProvider.get(), new NotificationLauncher());
    this.onboardingSlideProvider = OnboardingSlideProviderFactory.create(appModule, preferenceStoreProvider);

    initializeMonitoring();
  }

  private void initializeMonitoring() {
    this.monitoringManagerProvider = DoubleCheck.provider(MonitoringManagerFactory.create(serviceModule2, contextProvider));
    this.pauseStateManagerProvider = DoubleCheck.provider(PauseStateManagerFactory.create(serviceModule2, contextProvider, preferenceStoreProvider));
    this.permissionCheckerProvider = PermissionCheckerFactory.create(serviceModule2, contextProvider);
    this.recordingActivityTrackerProvider = DoubleCheck.provider(RecordingActivityTracker::new);
    this.staggeredStartTimersProvider = DoubleCheck.provider(StaggeredStartTimersFactory.create());
    this.monitoringBatchSubjectProvider = DoubleCheck.provider(MonitoringSubjectFactory.create(appModule));
    this.wifiEnabledSubjectProvider = DoubleCheck.provider(WifiEnabledFactory.create(serviceModule2, WifiManagerFactory.create(serviceModule2, contextProvider)));
    this.bluetoothEnabledSubjectProvider = DoubleCheck.provider(BluetoothEnabledFactory.create(serviceModule2));
    this.timeSyncEventSubjectProvider = DoubleCheck.provider(EventSubjectFactory.create(appModule));
    this.tickSubjectProvider = DoubleCheck.provider(LongSubjectFactory.create(appModule));
    this.timeSyncConfigProvider = DoubleCheck.provider(TimeSyncConfigFactory.create(appModule));

    Provider<Observable<TimeSyncEvent>> timeSyncEventObservable = EventObservableFactory.create(appModule, timeSyncEventSubjectProvider);
    Provider<Observable<Long>> tickObservable = LongObservableFactory.create(appModule, tickSubjectProvider);
    Provider<TimeSyncController2> timeSyncController2 = DoubleCheck.provider(() -> appModule.createUsageSource(timeSyncConfigProvider.get(), deviceIdProvider.get()));
    Provider<TimeSyncMessageHandler> timeSyncMessageHandler = DoubleCheck.provider(() -> appModule.createUsageTracker(timeSyncConfigProvider.get(), timeSyncEventSubjectProvider.get(), tickObservable.get()));
    Provider<ConnectionsClient> connectionsClient = NearbyClientFactory.create(nearbyConnectionsFactory, contextProvider);
    Provider<NearbyDeviceManager> nearbyDeviceManager = DoubleCheck.provider(com.quanoto.rpm.connections.ServiceFactory.create(nearbyConnectionsFactory, connectionsClient));
    this.timeSyncControllerProvider = DoubleCheck.provider(() -> new TimeSyncController(pauseStateManagerProvider.get(), timeSyncController2.get(), timeSyncMessageHandler.get(), nearbyDeviceManager.get(), deviceIdProvider.get(), settingsObservableProvider.get(), tickSubjectProvider.get(), recordingActivityTrackerProvider.get()));

    // One LocationMonitor: the location set records it, and LocationStarter starts that same one.
    Provider<LocationMonitor> locationMonitor = DoubleCheck.provider(LocationMonitorFactory.create(monitoringModule, permissionCheckerProvider, geoPointProvider, snapshotEventObservableProvider));
    Provider<BluetoothScanMonitor> bluetoothScanMonitor = BluetoothScanMonitorFactory.create(bluetoothMonitorProvider, permissionCheckerProvider, recordingActivityTrackerProvider, staggeredStartTimersProvider);
    Provider<MonitoringSet> monitoringSet = MonitoringSetFactory.create(bluetoothScanMonitor, WifiScanSourceFactory.create(monitoringModule, ContextIntegerFactory.create(monitoringModule, contextProvider)), WifiConnectionSourceFactory.create(monitoringModule), TimeZoneMonitorFactory.create(monitoringModule, snapshotEventObservableProvider), locationMonitor, TimeSyncMonitorFactory.create(monitoringModule, timeSyncEventObservable));

    Provider<WifiStateReceiver> wifiStateReceiver = WifiReceiverFactory.create(serviceModule2, wifiEnabledSubjectProvider);
    Provider<BluetoothStateReceiver> bluetoothStateReceiver = BluetoothReceiverFactory.create(serviceModule2, bluetoothEnabledSubjectProvider);
    Provider<UsageStatsQuerier> usageStatsQuerier = UsageStatsQuerierFactory.create(usageModule, UsageStatsManagerFactory.create(usageModule, contextProvider));
    Provider<UsageEventSource> usageEventSource = UsageEventSourceFactory.create(monitoringModule, usageStatsQuerier::get, permissionCheckerProvider, snapshotEventObservableProvider);
    Provider<PhoneUsageMonitors> phoneUsageMonitors = PhoneUsageMonitorsFactory.create(AccelerometerMonitorFactory.create(monitoringModule, monitoringBatchSubjectProvider), AccelerometerSummaryMonitorFactory.create(monitoringModule, MonitoringObservableFactory.create(appModule, monitoringBatchSubjectProvider)), LightSourceFactory.create(monitoringModule), SensorDataNormalizerFactory.create(monitoringModule, contextProvider), ScreenStateMonitorFactory.create(monitoringModule), ConnectivityStateMonitorFactory.create(monitoringModule, wifiStateReceiver, bluetoothStateReceiver, wifiEnabledSubjectProvider, bluetoothEnabledSubjectProvider, snapshotEventObservableProvider), usageEventSource);

    this.ambientNoiseSubjectProvider = DoubleCheck.provider(PublishSubject::create);
    this.voiceActivitySubjectProvider = DoubleCheck.provider(PublishSubject::create);
    this.mfccSubjectProvider = DoubleCheck.provider(PublishSubject::create);
    this.pitchSubjectProvider = DoubleCheck.provider(PublishSubject::create);
    this.signalEnvelopeSubjectProvider = DoubleCheck.provider(PublishSubject::create);
    Provider<StudyMonitoringSet> studyMonitoringSet = StudyMonitoringSetFactory.create(
        AmbientNoiseMonitorFactory.create(monitoringModule, () -> ambientNoiseSubjectProvider.get().hide()),
        VoiceActivityMonitorFactory.create(monitoringModule, () -> voiceActivitySubjectProvider.get().hide()),
        MfccMonitorFactory.create(monitoringModule, () -> mfccSubjectProvider.get().hide()),
        PitchAnalysisMonitorFactory.create(monitoringModule, () -> pitchSubjectProvider.get().hide()),
        com.quanoto.rpm.studyphoneusagetracker.monitoring.SignalEnvelopeMonitorFactory.create(() -> signalEnvelopeSubjectProvider.get().hide()));

    Provider<ActivationMonitoringSet> activationMonitoringSet = ActivationMonitoringSetFactory.create(PauseMonitorFactory.create(monitoringModule, pauseStateManagerProvider), LocationPermissionMonitorFactory.create(monitoringModule, permissionCheckerProvider, snapshotEventObservableProvider, LocationStarterFactory.create(monitoringModule, locationMonitor, permissionCheckerProvider)));
    this.compositeMonitorsProvider = DoubleCheck.provider(CompositeMonitorsFactory.create(serviceModule2, monitoringSet, phoneUsageMonitors, studyMonitoringSet, activationMonitoringSet));

    this.audioBuildFlagsProvider = DoubleCheck.provider(com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider::new);
    this.debugRecordingFrequencyProvider = DoubleCheck.provider(DebugRecordingFrequencyFactory.create(audioBuildFlagsProvider));
    this.essentiaFacadeProvider = DoubleCheck.provider(EssentiaFacadeNative::new);
    Provider<TimingConfig> timingConfig = TimingConfigFactory.create(audioBuildFlagsProvider);
    Provider<MfccAnalyzer> mfccAnalyzer = MfccAnalyzerFactory.create(essentiaFacadeProvider, MfccSegmenterFactory.getInstance(), MfccResultPublisherFactory.create(mfccSubjectProvider));
    Provider<EnvelopeExtractor> envelopeExtractor = EnvelopeExtractorFactory.create(essentiaFacadeProvider, signalEnvelopeSubjectProvider);
    Provider<PitchAnalyzer> pitchAnalyzer = PitchAnalyzerFactory.create(pitchSubjectProvider, SwipeFacadeNative::new, audioBuildFlagsProvider);
    this.audioPipelineProvider = DoubleCheck.provider(() -> new AudioPipeline(debugRecordingFrequencyProvider.get(), timingConfig.get(), staggeredStartTimersProvider.get(), preferenceStoreProvider.get(), new SequenceCounter(preferenceStoreProvider.get()), IirFilterFactory.getInstance().get(), new AudioSplitter(), new NullChunkFileMapper(), new AmbientNoiseMeter(ambientNoiseSubjectProvider.get()), new VoiceActivityDetector(contextProvider.get(), voiceActivitySubjectProvider.get()), mfccAnalyzer.get(), envelopeExtractor.get(), pitchAnalyzer.get()));
  }

  @Override
  public SaltedHasher getPreferences() {
    return saltedHasherProvider.get();
  }

  @Override
  public void inject(StudyPhoneUsageTrackerApplication app) {
    // The StorageManager makes a Handler, so it is built first, on the calling (main) thread.
    ApplicationInjector.setStorageManager(app, storageManagerProvider.get());
    ApplicationInjector.setMonitor(app, monitoringManagerProvider.get());
    ApplicationInjector.setPreferences(app, preferenceStoreProvider.get());
    ApplicationInjector.setStopReceiver(app, stopMonitoringReceiverProvider.get());
    ApplicationInjector.setNotificationReceiver(app, notificationReceiverProvider.get());
    ApplicationInjector.setActivationReceiver(app, activationStatusReceiverProvider.get());
    ApplicationInjector.setLogger(app, logDirectoryProvider.get());
    ApplicationInjector.setUploadConfig(app, uploadFinishedCallbackProvider.get());
    ApplicationInjector.setScheduler(app, encryptionKeyUpdaterProvider.get());
    ApplicationInjector.setStudyIdProvider(app, deviceIdRepositoryProvider.get());
    ApplicationInjector.setPauseLocationReceiver(app, new PauseLocationReceiver(pauseStateManagerProvider.get(), sharedPreferencesProvider.get()));
  }

  @Override
  public void injectService(PreferencesMonitorService service) {
    service.preferences = sharedPreferencesProvider.get();
    service.scheduler = new PauseLocationScheduler(contextProvider.get());
  }

  @Override
  public void injectFragment(PauseSettingsFragment fragment) {
    fragment.preferences = sharedPreferencesProvider.get();
    fragment.presenter = new PauseSettingsPresenter();
  }

  @Override
  public void inject(DiskOverviewActivity activity) {
    activity.presenter = new DiskOverviewPresenter(new StorageStats(contextProvider.get(), uploadControllerProvider.get()));
  }

  @Override
  public void inject(UploadTrackingActivity activity) {
    activity.presenter = uploadControllerProvider.get();
    activity.uploadTracker = uploadCounterObserverProvider.get();
  }

  @Override
  public void inject(MainActivity activity) {
    MainActivityMembersInjector.injectPresenter(activity, new PermissionPresenter(activationStateProvider.get()));
  }

  @Override
  public void inject(OnboardingActivatedActivity activity) {
    OnboardingActivatedActivityMembersInjector.injectPresenter(activity, new OnboardingPresenter(preferenceStoreProvider.get()));
  }

  @Override
  public void inject(OnboardingActivity activity) {
    OnboardingActivityMembersInjector.injectPagerAdapter(activity, OnboardingPagerAdapterFactory.provideActivityLogger(appModule, contextProvider.get(), onboardingSlideProvider.get()));
  }

  @Override
  public void inject(AboutFragment fragment) {
    AboutFragmentInjector.injectDeviceIdRepository(fragment, deviceIdRepositoryProvider.get());
  }

  @Override
  public void inject(BackupOverviewFragment fragment) {
    BackupOverviewFragmentInjector.injectPresenter(fragment, new UploadStatusPresenter(uploadStatusProvider.get(), uploadCounterObserverProvider.get()));
  }

  @Override
  public void inject(HomeFragment fragment) {
    HomeFragmentInjector.injectActivationManager(fragment, activationManagerProvider.get());
    HomeFragmentInjector.injectActivationScheduler(fragment, activationSchedulerProvider.get());
    HomeFragmentInjector.injectPreferences(fragment, preferenceStoreProvider.get());
    HomeFragmentInjector.injectUploadStatus(fragment, uploadStatusProvider.get());
    HomeFragmentInjector.injectStorageManager(fragment, storageManagerProvider.get());
    HomeFragmentInjector.injectWifiMonitor(fragment, wifiMonitorProvider.get());
    HomeFragmentInjector.injectAudioPipeline(fragment, audioPipelineProvider.get());
    HomeFragmentInjector.injectRecordingFrequency(fragment, debugRecordingFrequencyProvider.get());
    HomeFragmentInjector.injectUploadResults(fragment, uploadResultSubjectProvider.get());
    HomeFragmentInjector.injectUploadProgressTracker(fragment, uploadProgressTrackerProvider.get());
    HomeFragmentInjector.injectBuildFlags(fragment, activationBuildFlagsProvider.get());
    HomeFragmentInjector.injectLowStorageIntent(fragment, lowStorageIntentProvider.get());
    HomeFragmentInjector.injectUploadsPendingIntent(fragment, noUploadIntentProvider.get());
  }

  @Override
  public void inject(SubjectIdFragment fragment) {
    fragment.presenter = new SubjectActivationPresenter(activationManagerProvider.get(), activationSchedulerProvider.get());
  }

  @Override
  public void inject(WelcomeFragment fragment) {
    fragment.presenter = new WelcomePresenter(activationStateProvider.get());
  }

  @Override
  public void inject(SettingsFragment fragment) {
    fragment.presenter = new MonitoringPausePresenter(pauseStateManagerProvider.get(), IoSchedulerFactory.create(serviceModule2).get(), MainSchedulerFactory.create(serviceModule2).get(), preferenceStoreProvider.get());
  }

  @Override
  public void inject(LicenseDetailFragment fragment) {
    fragment.setLicenseRepository(new LicenseRepository(contextProvider.get(), gsonProvider.get()));
  }

  @Override
  public void inject(LicenseFragment fragment) {
    fragment.setLicenseRepository(new LicenseRepository(contextProvider.get(), gsonProvider.get()));
  }

  @Override
  public void inject(MonitoringPauseStateManager.BaseResumeAlarmReceiver receiver) {
    MonitoringPauseStateInjector.setManager(receiver, pauseStateManagerProvider.get());
  }

  @Override
  public void inject(AlarmReceiver receiver) {
    receiver.setActivationScheduler(activationSchedulerProvider.get());
    receiver.setNotificationScheduler(notificationSchedulerProvider.get());
  }

  @Override
  public void inject(AppUpdaterResumeReceiver receiver) {
    receiver.setReopenAppNotificationProvider(notificationDispatcherProvider.get());
  }

  @Override
  public void inject(BootReceiver receiver) {
    receiver.setReopenAppNotificationProvider(notificationDispatcherProvider.get());
  }

  @Override
  public void inject(AllMonitoringPausedService service) {
    service.setConnectivityManager(wifiMonitorProvider.get());
    service.setUploadManager(uploadServiceLauncherProvider.get());
    service.setDeviceStorageMonitor(storageCheckerProvider.get());
    service.setWifiAvailable(wifiAvailableObservableProvider.get());
    service.setFileUploadResults(uploadResultObservableProvider.get());
    service.setAppPreferences(preferenceStoreProvider.get());
    service.setNotificationScheduler(notificationSchedulerProvider.get());
    service.setLowStoragePausedNotification(lowStorageNotificationProvider.get());
  }

  @Override
  public void inject(GeneralService service) {
    service.setNotification(statusNotificationProvider.get());
    service.setUploadPipeline(uploadPipelineProvider.get());
    service.setStreamSender(streamSenderProvider.get());
    service.setMonitoringManager(monitoringManagerProvider.get());
    service.setMonitors(compositeMonitorsProvider.get());
    service.setPauseStateManager(pauseStateManagerProvider.get());
    service.setNotificationScheduler(notificationSchedulerProvider.get());
    service.setStorageChecker(storageCheckerProvider.get());
    service.setTimeSyncController(timeSyncControllerProvider.get());
    service.setWorkManager(appModule.getWorkManager(contextProvider.get()));
    service.setConnectivityManager(wifiMonitorProvider.get());
    service.setWifiAvailable(wifiAvailableObservableProvider.get());
    service.setUploadManager(uploadServiceLauncherProvider.get());
    service.setAudioPipeline(audioPipelineProvider.get());
  }

  @Override
  public void inject(PostActivationService service) {
    service.setConnectivityManager(wifiMonitorProvider.get());
    service.setUploadManager(uploadServiceLauncherProvider.get());
    service.setFileUploadResults(uploadResultObservableProvider.get());
    service.setTokenManager(encryptedTokenStoreProvider.get());
    service.setAppPreferences(preferenceStoreProvider.get());
    service.setNotificationManager(notificationManagerProvider.get());
    service.setFileStatsManager(uploadStatusProvider.get());
    service.setNotification(postActivationNotificationProvider.get());
    service.setCompleteUploadNotification(postActivationCompleteNotificationProvider.get());
    service.setWifiAvailable(wifiAvailableObservableProvider.get());
  }

  @Override
  public void inject(ReopenAppServiceWorker service) {
    service.setReopenAppNotifier(notificationDispatcherProvider.get());
  }

  @Override
  public void inject(RestartService restartService) {
    restartService.setNotification(statusNotificationProvider.get());
  }

  static final class Builder implements AppComponent.Builder {
    private Context context;

    private EncryptionKeyProvider uploadConfig;

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(uploadConfig, EncryptionKeyProvider.class);
      return new AppComponentImpl(context, uploadConfig);
    }

    @Override
    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder setUploadConfig(EncryptionKeyProvider uploadConfig) {
      this.uploadConfig = Preconditions.checkNotNull(uploadConfig);
      return this;
    }
  }
}
