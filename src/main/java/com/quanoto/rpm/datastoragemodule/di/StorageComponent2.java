/*
 * Builds the object graph for the data storage module and hands its objects to services,
 * receivers, holders and upload classes through member injection. A caller must set a
 * DataStorageModule on the Builder before calling build. The constructor then runs initialize
 * once, which fills every Provider field from module-backed factories. Providers wrapped in
 * DoubleCheck create their value on the first get and return that same instance for the life of
 * this component, while unwrapped providers and the create helper methods produce a new value on
 * each call. Each public inject overload forwards to a private method that passes those values to
 * static injector setters.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.PowerManager;
import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.backup.BackupService;
import com.quanoto.rpm.datastoragemodule.backup.BackupServiceInjector;
import com.quanoto.rpm.datastoragemodule.backup.TimestampRecovery;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilder;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilderFactory;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler_Factory;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.format.LockStore;
import com.quanoto.rpm.datastoragemodule.format.WifiConnectionChecker;
import com.quanoto.rpm.datastoragemodule.service.BackupReceiverInjector;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.FileIndexLoader;
import com.quanoto.rpm.datastoragemodule.upload.FileInjector;
import com.quanoto.rpm.datastoragemodule.upload.RecordInjector;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterInjector;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterSeeder;
import com.quanoto.rpm.datastoragemodule.upload.UploadService;
import com.quanoto.rpm.datastoragemodule.upload.UploadServiceInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger component that wires the data storage module and injects its members.
 */
public final class StorageComponent2 implements StorageComponent {
    /**
     * Every Provider field is assigned only in initialize, which the constructor calls, so none of
     * them is null once construction returns.
     */
    private Provider<Context> contextProvider;

    private Provider<AlarmManager> alarmManagerProvider;

    private Provider<LockStore> sensorDataProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<BackupAlarmScheduler> repositoryProvider;

    private Provider<BackupScheduler> backupProvider;

    private Provider<UploadDbHelper> settingsProvider;

    /**
     * This provider is not wrapped in DoubleCheck, so each get asks StorageKeyFactory again
     * instead of reusing one String.
     */
    private Provider<String> stringProvider;

    private Provider<SensorManager> sensorManagerProvider;

    /**
     * Unscoped like stringProvider, although it is built on the singleton sensorManagerProvider.
     */
    private Provider<Float> floatProvider;

    private Provider<Integer> integerProvider;

    private Provider<PowerManager> powerManagerProvider;

    private Provider<WatchIdStore> preferenceStoreProvider;

    /**
     * Unscoped, so each get builds a new FileIndexDao, while the UploadDbHelper behind it stays
     * the shared singleton from settingsProvider.
     */
    private Provider<FileIndexDao> recorderProvider;

    private Provider<FileIndexRebuilder> storageTargetProvider;

    private Provider<StorageManager> storageManagerProvider;

    private Provider<TimestampRecovery> backupHandlerProvider;

    private Provider<UploadCounter> uploadSchedulerProvider;

    /**
     * Kept so the helper methods and the backup injection can call static provide methods
     * directly, without a Provider.
     */
    private final DataStorageModule module;

    private StorageComponent2(DataStorageModule module) {
        this.module = module;
        initialize(module);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Bypasses recorderProvider and calls the static provide method directly. Each call yields a
     * new FileIndexDao over the one shared UploadDbHelper, so BackupService and SyncDataHolder
     * each get their own DAO.
     */
    private FileIndexDao createRecorder() {
        return FileIndexDaoFactory.provideRecorder(module, settingsProvider.get());
    }

    /**
     * Unscoped: every UploadService injection gets its own WifiConnectionChecker.
     */
    private WifiConnectionChecker createWifiConnectionChecker() {
        return WifiConnectionCheckerFactory.provideWifiConnectionChecker(module, contextProvider.get());
    }

    /**
     * Order matters, because each create call receives the Provider field values current at that
     * moment. A provider must be assigned before any line that passes it on. For example, moving
     * the settingsProvider line below the recorderProvider line would hand FileIndexDaoFactory a
     * null provider, which would fail on its first get.
     */
    private void initialize(DataStorageModule module) {
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(module));

        this.alarmManagerProvider = DoubleCheck.provider(AlarmManagerFactory.create(module));

        this.sensorDataProvider = DoubleCheck.provider(LockStoreFactory.create(module, contextProvider));

        this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(module));

        // Unlike the module factories, this factory takes no module, only the four providers,
        // which must therefore already be set.
        this.repositoryProvider = DoubleCheck.provider(BackupAlarmScheduler_Factory.create(contextProvider, alarmManagerProvider, sensorDataProvider, sharedPreferencesProvider));

        this.backupProvider = DoubleCheck.provider(BackupSchedulerFactory.create(module, contextProvider, repositoryProvider));

        this.settingsProvider = DoubleCheck.provider(UploadDbHelperFactory.create(module, contextProvider));

        this.stringProvider = StorageKeyFactory.create(module);

        this.sensorManagerProvider = DoubleCheck.provider(SensorManagerFactory.create(module, contextProvider));

        this.floatProvider = ProximityRangeFactory.create(module, sensorManagerProvider);

        this.integerProvider = ScreenTimeoutFactory.create(module, contextProvider);

        this.powerManagerProvider = DoubleCheck.provider(PowerManagerFactory.create(module, contextProvider));

        this.preferenceStoreProvider = DoubleCheck.provider(WatchIdStoreFactory.create(module, sharedPreferencesProvider));

        this.recorderProvider = FileIndexDaoFactory.create(module, settingsProvider);

        this.storageTargetProvider = FileIndexRebuilderFactory.create(contextProvider, recorderProvider);

        // Needs ten providers, so it must come after all of them. Being wrapped in DoubleCheck,
        // only one StorageManager exists per component, and it is built on the first get by
        // whichever injection asks first.
        this.storageManagerProvider = DoubleCheck.provider(StorageManagerFactory.create(module, contextProvider, settingsProvider, stringProvider, floatProvider, integerProvider, backupProvider, powerManagerProvider, sensorDataProvider, preferenceStoreProvider, storageTargetProvider));

        this.backupHandlerProvider = DoubleCheck.provider(TimestampRecoveryFactory.create(module));

        this.uploadSchedulerProvider = DoubleCheck.provider(UploadCounterFactory.create(module));
    }

    /**
     * Each inject overload discards the instance returned by its private helper; the helpers
     * return it only for chaining.
     */
    @Override
    public void inject(BackupService service) {
        injectBackupServiceMembers(service);
    }

    @Override
    public void inject(StorageManager.BackupDatabaseAlarmReceiver receiver) {
        injectBackupReceiverMembers(receiver);
    }

    @Override
    public void inject(DataStorageComponent.StorageManagerHolder holder) {
        injectCallbackMembers(holder);
    }

    @Override
    public void inject(DataStorageComponent.SyncDataHolder holder) {
        injectListenerMembers(holder);
    }

    @Override
    public void inject(DataStorageComponent.UploadHolder holder) {
        injectObserverMembers(holder);
    }

    @Override
    public void inject(DataStorageComponent.BackupHolder holder) {
        injectReceiverMembers(holder);
    }

    @Override
    public void inject(UploadService service) {
        injectUploadServiceMembers(service);
    }

    @Override
    public void inject(FileIndexLoader loader) {
        injectUploadTargetMembers(loader);
    }

    @Override
    public void inject(UploadCounter counter) {
        injectUploadSchedulerMembers(counter);
    }

    @Override
    public void inject(UploadCounterSeeder seeder) {
        injectUploadCallbackMembers(seeder);
    }

    private BackupService injectBackupServiceMembers(BackupService instance) {
        // The file mover and snapshot store are created anew for each service. The scheduler,
        // storage manager and timestamp recoverer are component singletons.
        BackupServiceInjector.setFileMover(instance, EncryptedSnapshotFactoryFactory.provideStorage(module));
        BackupServiceInjector.setScheduler(instance, backupProvider.get());
        BackupServiceInjector.setStorageManager(instance, storageManagerProvider.get());
        BackupServiceInjector.setSnapshotStore(instance, createRecorder());
        BackupServiceInjector.setTimestampRecoverer(instance, backupHandlerProvider.get());
        return instance;
    }

    /**
     * Receives the same BackupScheduler singleton that BackupService and BackupHolder get.
     */
    private StorageManager.BackupDatabaseAlarmReceiver injectBackupReceiverMembers(StorageManager.BackupDatabaseAlarmReceiver instance) {
        BackupReceiverInjector.injectBackupManager(instance, backupProvider.get());
        return instance;
    }

    /**
     * All StorageManagerHolder injections share the one StorageManager held by
     * storageManagerProvider.
     */
    private DataStorageComponent.StorageManagerHolder injectCallbackMembers(DataStorageComponent.StorageManagerHolder holder) {
        StorageManagerInjector.injectStorageManager(holder, storageManagerProvider.get());
        return holder;
    }

    private DataStorageComponent.SyncDataHolder injectListenerMembers(DataStorageComponent.SyncDataHolder holder) {
        SyncDataInjector.injectSyncData(holder, createRecorder());
        return holder;
    }

    /**
     * The UploadCounter handed out here comes from UploadCounterFactory through
     * uploadSchedulerProvider; this class never routes it through inject(UploadCounter).
     */
    private DataStorageComponent.UploadHolder injectObserverMembers(DataStorageComponent.UploadHolder holder) {
        UploadInjector.injectUploadManager(holder, uploadSchedulerProvider.get());
        return holder;
    }

    private DataStorageComponent.BackupHolder injectReceiverMembers(DataStorageComponent.BackupHolder holder) {
        BackupInjector.injectBackupManager(holder, backupProvider.get());
        return holder;
    }

    /**
     * The UploadDbHelper set here is the same instance that FileIndexLoader and
     * UploadCounterSeeder receive.
     */
    private UploadService injectUploadServiceMembers(UploadService instance) {
        UploadServiceInjector.setDatabase(instance, settingsProvider.get());
        UploadServiceInjector.setUploadCounter(instance, uploadSchedulerProvider.get());
        // Each UploadService gets its own WifiConnectionChecker, while the helper and counter are
        // shared singletons.
        UploadServiceInjector.setWifiConnectionChecker(instance, createWifiConnectionChecker());
        return instance;
    }

    /**
     * Shares the singleton SharedPreferences with UploadCounter injection and with the
     * WatchIdStore built in initialize.
     */
    private FileIndexLoader injectUploadTargetMembers(FileIndexLoader loader) {
        RecordInjector.injectFileDatabase(loader, settingsProvider.get());
        RecordInjector.injectSharedPreferences(loader, sharedPreferencesProvider.get());
        return loader;
    }

    /**
     * Only sets preferences on a counter supplied by the caller. The counter held by
     * uploadSchedulerProvider is not injected through this path by this class.
     */
    private UploadCounter injectUploadSchedulerMembers(UploadCounter counter) {
        UploadCounterInjector.injectPreferences(counter, sharedPreferencesProvider.get());
        return counter;
    }

    private UploadCounterSeeder injectUploadCallbackMembers(UploadCounterSeeder seeder) {
        FileInjector.injectFileDatabase(seeder, settingsProvider.get());
        return seeder;
    }

    /**
     * The only way to obtain a StorageComponent2, since its constructor is private.
     */
    public static final class Builder {
        private DataStorageModule module;

        private Builder() {
        }

        public Builder setModule(DataStorageModule module) {
            // A null module fails here right away with a NullPointerException, not later inside a
            // factory.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public StorageComponent build() {
            // If setModule was never called, this throws an IllegalStateException that names
            // DataStorageModule.
            Preconditions.checkBuilderRequirement(module, DataStorageModule.class);
            // Each build makes an independent component with its own singletons. Two components
            // built from the same module share only what the module itself returns.
            return new StorageComponent2(module);
        }
    }
}
