/*
 * Wires a StorageManager and its helper objects into one upload pipeline that can only be made
 * through the nested Builder. The constructor creates the workers, checks the required inputs,
 * registers a TableCreator and the listeners with storage, and schedules periodic backup when an
 * interval is set. start() seeds the counter, recovers the database, hands settings and identity
 * providers to storage, and then subscribes to the progress stream and the optional availability
 * stream. A true progress value holds backups on the UploadController and false releases them, and
 * each true availability value requests an index rebuild. stop() drops those subscriptions and
 * disables storage.
 */
package com.quanoto.rpm.datastoragemodule.api;

import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener;
import com.quanoto.rpm.datastoragemodule.api.providers.AvailabilityProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdentityInfo;
import com.quanoto.rpm.datastoragemodule.api.providers.ProgressProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.datastoragemodule.api.labels.SchemaDefinition;
import com.quanoto.rpm.datastoragemodule.api.labels.TableDefinition;
import com.quanoto.rpm.datastoragemodule.api.storage.IndexAccessor;
import com.quanoto.rpm.datastoragemodule.api.storage.StorageAccessor;
import com.quanoto.rpm.datastoragemodule.api.storage.StorageCleaner;
import com.quanoto.rpm.datastoragemodule.api.storage.StorageReader;
import com.quanoto.rpm.datastoragemodule.api.storage.StorageRecorder;
import com.quanoto.rpm.datastoragemodule.api.storage.StorageWriter;
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.datastoragemodule.database.TableCreator;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.FileIndexLoader;
import com.quanoto.rpm.datastoragemodule.upload.FileIndexSource;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterInitializer;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterSeeder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadPipeline {
    private static final String TAG = UploadPipeline.class.getSimpleName();

    /* be private, play with builder */
    private final StorageManager storage;
    /**
     * Every worker gets the same StorageManager and this pipeline as its owner.
     */
    private final StorageAccessor uploadWorker;
    private final StorageCleaner cleanupWorker;
    private final StreamSender deleteWorker;
    private final StorageReader exportWorker;
    private final StorageWriter syncWorker;
    private final StorageRecorder scanWorker;
    private final IndexAccessor prepareWorker;
    /**
     * Shared with callers through getThrottle and toggled by setThrottled from the progress
     * stream.
     */
    private final UploadController throttle;
    /**
     * A read-only view of the Builder's set, not a copy of it.
     */
    private final Set<SchemaDefinition> schemas;
    private final List<ActionListener> actionListeners;
    private final ProgressProvider progressProvider;
    private final DeviceIdProvider deviceIdProvider;
    private final IdProvider idProvider;
    private final ScreeningIdProvider screeningIdProvider;
    private final SiteIdProvider siteIdProvider;
    private final AvailabilityProvider availabilityProvider;
    private final IdentityInfo identityInfo;
    /**
     * Null means no periodic backup. Any other value must be positive.
     */
    private final Integer periodicInterval;
    private final GeoPoint state;

    /**
     * Seeds the upload counter at the start of each start() call. It defaults to an
     * UploadCounterSeeder over the Builder's counter.
     */
    private UploadCounterInitializer scheduler;
    /**
     * Wraps the Builder's UploadCounter and is exposed through getSession.
     */
    private UploadCounterObserver session;

    /**
     * Passed to storage as settings on each start. It defaults to an empty map.
     */
    private Map<String, String> extras;

    /**
     * A second start() while started only adds "already started" to the log and then runs the
     * whole start sequence again.
     */
    private boolean started;

    /**
     * Holds the progress and availability subscriptions. A disposed CompositeDisposable disposes
     * anything added to it later, so stop() replaces it to let a later start() subscribe again.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Workers are created before validation, so their constructors run even when a check then
     * throws.
     */
    private UploadPipeline(Builder builder) {

        /* create workers */
        storage = builder.storage;
        uploadWorker = new StorageAccessor(storage, this);
        cleanupWorker = new StorageCleaner(storage, this);
        deleteWorker = new StreamSender(builder.storage, this);
        exportWorker = new StorageReader(storage, this);
        syncWorker = new StorageWriter(storage, this);
        scanWorker = new StorageRecorder(storage, this);
        prepareWorker = new IndexAccessor(builder.fileIndexDao, this);
        throttle = new UploadController(storage, builder.fileIndexSource);

        /* content */
        schemas = Collections.unmodifiableSet(builder.schemas);
        actionListeners = Collections.unmodifiableList(builder.actionListeners);

        progressProvider = builder.progressProvider;
        deviceIdProvider = builder.deviceIdProvider;
        idProvider = builder.idProvider;
        screeningIdProvider = builder.screeningIdProvider;
        siteIdProvider = builder.siteIdProvider;
        identityInfo = builder.identityInfo;
        availabilityProvider = builder.availabilityProvider;
        periodicInterval = builder.periodicInterval;
        scheduler = builder.scheduler;
        session = new UploadCounterObserver(builder.uploadCounter);
        state = builder.state;

        extras = builder.extras;

        started = false;

        disposables = new io.reactivex.disposables.CompositeDisposable();

        // The checks run in this order, so the first missing or invalid input decides which
        // IllegalStateException is thrown.
        validateSchemas();
        validateListeners();
        validateProvider();
        validateDeviceId();
        validateInterval();

        // Registration follows validation, so a build that fails adds nothing to storage.
        registerSchemas();
        registerListeners();

        // Backup is scheduled at construction, before start() is ever called.
        scheduleInterval();
    }

    public synchronized void start() {
        timber.log.Timber.tag(TAG).d("Start pipeline%s",
                started ? " already started" : "");
        started = true;

        // The counter is seeded before storage recovery is requested. Extras are set between that
        // and start(), and the identity providers are set only after storage has started.
        scheduler.seedCounter();

        // Recovery runs before storage.start(), and settings are applied between the two.
        storage.recoverDatabase();
        storage.setSettings(extras);
        // deviceIdProvider is non-null because validateDeviceId checked it. Its id is read again
        // on every start.
        storage.start(deviceIdProvider.getId());
        // These four values are never checked, so null is passed to storage whenever the Builder
        // left one unset.
        storage.setParticipantIdProvider(idProvider);
        storage.setScreeningIdProvider(screeningIdProvider);
        storage.setSiteIdProvider(siteIdProvider);
        storage.setIdentityInfo(identityInfo);

        observeProgress();
        // Availability is optional, so a rebuild is never requested when no provider was given.
        if (availabilityProvider != null) {
            observeAvailability();
        }
    }

    /**
     * Throws if the pipeline is not started. After a successful stop, start() may be called again.
     */
    public synchronized void stop() {
        timber.log.Timber.tag(TAG).d("Shutdown pipeline");
        if (!started) {
            throw new IllegalStateException("Pipeline not started");
        }
        started = false;

        disposables.dispose();
        disposables = new io.reactivex.disposables.CompositeDisposable();

        storage.disable();
    }

    public boolean isStarted() {
        return started;
    }

    public StreamSender getDeleteWorker() {
        return deleteWorker;
    }

    public UploadController getThrottle() {
        return throttle;
    }

    public UploadCounterObserver getSession() {
        return session;
    }

    /**
     * Rejects an empty set, a null schema, a schema whose tables are null or empty, and any null
     * table. Schema enforces the same rules itself, but other SchemaDefinition implementations may
     * not.
     */
    private void validateSchemas() {
        if (schemas.isEmpty()) {
            throw new IllegalStateException("No schemas added");
        }
        for (SchemaDefinition schema : schemas) {
            if (schema == null) {
                throw new IllegalStateException("Null schema added");
            }

            Set<TableDefinition> tables = schema.getTables();
            if (tables == null || tables.isEmpty()) {
                throw new IllegalStateException("Empty schema added");
            }

            for (TableDefinition table : tables) {
                if (table == null) {
                    throw new IllegalStateException("Schema added containing a null table");
                }
            }
        }
    }

    private void validateListeners() {
        for (ActionListener listener : actionListeners) {
            if (listener == null) {
                throw new IllegalStateException("Null action listener added");
            }
        }
    }

    /**
     * Required because start() always subscribes to this provider.
     */
    private void validateProvider() {
        if (progressProvider == null) {
            throw new IllegalStateException("No non-splittable work provided");
        }
    }

    private void validateDeviceId() {
        if (deviceIdProvider == null) {
            throw new IllegalStateException("No device ID provider provided");
        }
    }

    /**
     * For example 0 or -5 is rejected, while null passes and disables scheduling.
     */
    private void validateInterval() {
        if (periodicInterval != null && periodicInterval <= 0) {
            throw new IllegalStateException("Periodic upload interval provided is not positive");
        }
    }

    /**
     * All schemas go into one TableCreator, registered under this pipeline like any other
     * listener.
     */
    private void registerSchemas() {
        storage.addActionListener(this, new TableCreator(storage, schemas));
    }

    private void registerListeners() {
        // Listeners are registered in the order they were added to the Builder.
        for (ActionListener listener : actionListeners) {
            storage.addActionListener(this, listener);
        }
    }

    private void scheduleInterval() {
        if (periodicInterval != null) {
            storage.scheduleBackup(periodicInterval);
        }
    }

    private void observeProgress() {

        // The source is subscribed on the io scheduler and delivered on the Android main thread,
        // so setThrottled runs on the main thread.
        disposables.add(progressProvider
                .isInProgress()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setThrottled)
        );
    }

    private void observeAvailability() {

        disposables.add(availabilityProvider
                .observeAvailability()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter((io.reactivex.functions.Predicate<Boolean>) UploadPipeline::asBoolean)
                .subscribe(this::onComplete)
        );
    }

    /**
     * Unboxes the value so the method reference fits RxJava's Predicate.
     */
    private static boolean asBoolean(Boolean value) {
        return value;
    }

    /**
     * The value is ignored because only true values reach this method.
     */
    private void onComplete(Boolean done) {
        storage.requestIndexRebuild();
    }

    /**
     * true holds backups on the throttle and false releases them.
     */
    private void setThrottled(boolean throttled) {
        if (throttled) {
            throttle.holdBackups();
        } else {
            throttle.releaseBackups();
        }
    }

    /**
     * Storage, the file index DAO and the upload counter are required in the constructor. Nothing
     * here checks them for null.
     */
    public static class Builder {

        private final StorageManager storage;
        private final FileIndexDao fileIndexDao;
        private final Set<SchemaDefinition> schemas;
        private final List<ActionListener> actionListeners;

        private ProgressProvider progressProvider;
        private DeviceIdProvider deviceIdProvider;
        private IdProvider idProvider;
        private ScreeningIdProvider screeningIdProvider;
        private SiteIdProvider siteIdProvider;
        private AvailabilityProvider availabilityProvider;
        private Integer periodicInterval;
        private FileIndexSource fileIndexSource;
        private UploadCounterInitializer scheduler;
        private UploadCounter uploadCounter;

        private GeoPoint state;
        private IdentityInfo identityInfo;

        private Map<String, String> extras = Collections.emptyMap();

        public Builder(StorageManager storage, FileIndexDao fileIndexDao,
                       UploadCounter uploadCounter) {
            this.storage = storage;
            this.fileIndexDao = fileIndexDao;
            this.uploadCounter = uploadCounter;

            schemas = new HashSet<>();
            actionListeners = new ArrayList<>();
        }

        /**
         * The backing HashSet keeps one copy of schemas that are equal to each other.
         */
        public Builder addSchema(SchemaDefinition schema) {
            schemas.add(schema);
            return this;
        }

        /**
         * The list keeps duplicates, so a listener added twice is registered twice.
         */
        public Builder addActionListener(ActionListener listener) {
            actionListeners.add(listener);
            return this;
        }

        public Builder setProgressProvider(ProgressProvider provider) {
            this.progressProvider = provider;
            return this;
        }

        public Builder setDeviceIdProvider(DeviceIdProvider provider) {
            this.deviceIdProvider = provider;
            return this;
        }

        public Builder setIdProvider(IdProvider provider) {
            this.idProvider = provider;
            return this;
        }

        public Builder setScreeningIdProvider(ScreeningIdProvider provider) {
            this.screeningIdProvider = provider;
            return this;
        }

        public Builder setSiteIdProvider(SiteIdProvider provider) {
            this.siteIdProvider = provider;
            return this;
        }

        public Builder setState(GeoPoint point) {
            this.state = point;
            return this;
        }

        public Builder setIdentityInfo(IdentityInfo info) {
            this.identityInfo = info;
            return this;
        }

        public Builder setExtras(Map<String, String> values) {
            this.extras = values;
            return this;
        }

        /**
         * Fills in a FileIndexLoader, an UploadCounterSeeder and GeoPoint.DEFAULT only where those
         * fields are still null. Calling build again on the same Builder reuses the objects filled
         * in the first time.
         */
        public UploadPipeline build() {
            if (fileIndexSource == null) {
                fileIndexSource = new FileIndexLoader();
            }
            if (scheduler == null) {
                scheduler = new UploadCounterSeeder(uploadCounter);
            }
            if (state == null) {
                state = GeoPoint.DEFAULT;
            }
            return new UploadPipeline(this);
        }
    }
}
