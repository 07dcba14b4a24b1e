/*
 * Owns the study database lifecycle and routes observable streams of rows and records into a batch
 * writer, which writes to the database chosen by each table's database kind. start takes a partial
 * wake lock, begins the heartbeat and opens the database. Streams registered before that are
 * remembered in maps and attached once the database is open. shutdown disposes subscriptions,
 * flushes and clears batches, and closes the database. Identity providers and listeners are kept
 * in fields so they can be applied again whenever the database is opened, rebuilt or switched. A
 * nested receiver forwards backup alarms to the backup scheduler.
 */
package com.quanoto.rpm.datastoragemodule.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.PowerManager;

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdentityInfo;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.datastoragemodule.api.labels.TableDefinition;
import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.backup.BackupService;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.database.BatchWriter;
import com.quanoto.rpm.datastoragemodule.database.InsertableRow;
import com.quanoto.rpm.datastoragemodule.database.StudyDatabaseHelper;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilder;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.LockStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StorageManager {

    /**
     * Called by switchDatabase after each change of the active database, including when it is
     * cleared to null.
     */
    public interface StorageListener {
        void onReady();
    }

    private static final String logTag = StorageManager.class.getSimpleName();

    private static final IntentFilter intentFilter = new IntentFilter();

    /**
     * Bound to the looper of the thread that constructs the manager, so heartbeat ticks run on
     * that thread.
     */
    private final Handler handler = new Handler();
    private final int version;
    private final BackupScheduler backupManager;
    /**
     * The name, threshold, version and factory are passed unchanged to StudyDatabaseHelper on
     * every open or rebuild.
     */
    private final String databaseName;
    private final UploadDbHelper databaseFactory;
    private final float threshold;
    private final PowerManager powerManager;
    private final LockStore databaseProvider;
    private final WatchIdStore storageConfig;
    private final FileIndexRebuilder fileIndexer;
    // Reschedules itself every 10 seconds while storage is running
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(10));
        }
    };

    /**
     * Set by start and handed to the helper on each open or rebuild; null until start runs.
     */
    private String storageName;
    private Context context;
    /**
     * The last pipeline given to addActionListener; each new or rebuilt database receives it
     * together with all pendingListeners.
     */
    private UploadPipeline pipeline;
    private IdProvider participantIdProvider;
    private ScreeningIdProvider screeningIdProvider;
    private SiteIdProvider siteIdProvider;
    private IdentityInfo identityInfo;
    private StorageListener readyListener;

    private StudyDatabaseHelper database;
    private List<Disposable> subscriptions;

    /**
     * Each key is a registered stream and its value is the attached observer, or null while the
     * stream waits for storage to start.
     */
    private Map<Observable<InsertableRow>, SubscriptionObserver<InsertableRow>> pendingQueries;

    /**
     * Uses the same scheme for record streams from observeStatus. shutdown does not clear either
     * map, so startDatabase can attach the same keys again.
     */
    private Map<Observable<Record>, SubscriptionObserver<Record>> pendingUpdates;
    private PowerManager.WakeLock wakeLock;
    /**
     * True between startDatabase and shutdown. It stops both from running twice and decides
     * whether subscribe attaches at once.
     */
    private boolean started = false;
    private boolean disabled = false;
    private BatchWriter eventDispatcher;
    /**
     * Empty until setSettings runs; the map is held and returned exactly as given.
     */
    private Map<String, String> settings = Collections.emptyMap();
    /**
     * At most one backup lock is held here at a time. acquireBackupLock swaps it and
     * releaseBackupLock drops it.
     */
    private BackupScheduler.BackupLock backupHandle;
    private boolean useSelfLock = true;
    private List<ActionListener> pendingListeners;

    public StorageManager(Context context, UploadDbHelper databaseFactory, String databaseName, float threshold, int version, BackupScheduler backupManager, PowerManager powerManager, LockStore databaseProvider, WatchIdStore storageConfig, FileIndexRebuilder fileIndexer) {
        this.context = context;
        this.databaseFactory = databaseFactory;
        this.databaseName = databaseName;
        this.threshold = threshold;
        this.version = version;
        this.backupManager = backupManager;
        this.powerManager = powerManager;
        this.databaseProvider = databaseProvider;
        this.storageConfig = storageConfig;

        subscriptions = new ArrayList<>();
        pendingQueries = new HashMap<>();
        pendingUpdates = new HashMap<>();
        // The writer looks up a writable SQLiteDatabase through this manager's helperFor each time
        // it needs one, rather than keeping a fixed database.
        eventDispatcher = new BatchWriter(kind -> writableDatabase(kind));

        pendingListeners = new ArrayList<>();
        this.fileIndexer = fileIndexer;

    }

    public void requestIndexRebuild() {
        timber.log.Timber.d("Trigger file index rebuild");
        fileIndexer.rebuild();
    }

    /**
     * Recovery runs in BackupService; this only sends the intent and returns at once.
     */
    public void recoverDatabase() {
        timber.log.Timber.d("Trigger database recovery");
        context.startService(BackupService.createRecoverIntent(context));
    }

    /**
     * Releases a wake lock still held from an earlier start before taking a new one, so repeated
     * starts do not stack locks. The lock has no timeout and stays held until disable or the next
     * start. Because startDatabase returns early once started, a repeated start updates
     * storageName without reopening the database.
     */
    @SuppressLint("WakelockTimeout")
    public synchronized void start(String storageId) {
        timber.log.Timber.d("Launch storage");
        disabled = false;
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StorageManager.class.getSimpleName());
        wakeLock.acquire();
        this.storageName = storageId;
        // Runs one tick now, which posts the next tick ten seconds later.
        heartbeat.run();
        startDatabase();
    }

    /**
     * Asks BackupService for a new database and drops the wake lock, but leaves the database open
     * and the heartbeat posted. The disabled flag makes the next enable shut storage down.
     * Requires start to have run first, because wakeLock is null until then.
     */
    public synchronized void disable() {
        timber.log.Timber.d("Disable storage");
        Intent intent = BackupService.createNewDatabaseIntent(context, false);
        context.startService(intent);
        if (wakeLock.isHeld()) wakeLock.release();
        disabled = true;
    }

    /**
     * Stops the heartbeat and shuts storage down only when disable ran before; otherwise it only
     * clears the flag. It never reopens the database, so start must be called again afterwards.
     */
    public synchronized void enable() {
        if (disabled) stopHeartbeatAndShutdown();
        disabled = false;
    }

    /**
     * Stored for later opens and, if a database is already open, applied to it at once. The other
     * identity setters below follow the same pattern.
     */
    public void setParticipantIdProvider(IdProvider idProvider) {
        participantIdProvider = idProvider;
        if (database != null) database.setParticipant(idProvider);
    }

    public void setScreeningIdProvider(ScreeningIdProvider screening) {
        screeningIdProvider = screening;
        if (database != null) database.setScreening(screening);
    }

    public void setSiteIdProvider(SiteIdProvider siteIdProvider) {
        this.siteIdProvider = siteIdProvider;
        if (database != null) database.setSite(siteIdProvider);
    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
        if (database != null) database.setDataContract(identityInfo);
    }

    /**
     * Calls setDeactivated(true) on the current helper and does nothing before a database exists.
     */
    public void enableSync() {
        if (database != null) database.setDeactivated(true);
    }

    /**
     * Each call replaces the stored pipeline but appends the listener. Later databases therefore
     * get every listener added so far, paired with only the most recent pipeline.
     */
    public void addActionListener(UploadPipeline pipeline, ActionListener actionListener) {
        this.pipeline = pipeline;
        pendingListeners.add(actionListener);
        if (database != null) database.addListener(pipeline, actionListener);
    }

    /**
     * Takes the new lock before releasing the old one, so no gap without a held lock occurs during
     * the swap.
     */
    public synchronized void acquireBackupLock() {
        BackupScheduler.BackupLock oldHandle = backupHandle;
        backupHandle = backupManager.acquireBackupLock();
        if (oldHandle != null) oldHandle.release();
    }

    /**
     * A second call finds null and only resets the field.
     */
    public synchronized void releaseBackupLock() {
        if (backupHandle != null) {
            backupHandle.release();
        }
        backupHandle = null;
    }

    public StudyDatabaseHelper getDatabase() {
        return this.database;
    }

    /**
     * Closes the old helper before installing the new one. getWritableDatabase forces the open,
     * and any create or upgrade, to happen here, and then the stored identity providers are
     * applied. shutdown uses a null argument to only close the current database.
     */
    private synchronized void switchDatabase(StudyDatabaseHelper newDatabase) {
        if (database != null) {
            database.close();
        }
        database = newDatabase;
        if (database != null) {
            database.getWritableDatabase();
            database.setParticipant(participantIdProvider);
            database.setScreening(screeningIdProvider);
            database.setSite(siteIdProvider);
            database.setDataContract(identityInfo);
        }

        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /**
     * Flushes queued rows into the current database first so they are written before it is closed.
     * The helper comes from createDatabase rather than openDatabase, this manager is not passed to
     * it, and started is left unchanged.
     */
    public synchronized void rebuildDatabase() {
        eventDispatcher.flushAll();
        switchDatabase(StudyDatabaseHelper.createDatabase(context, storageName, pipeline, pendingListeners, databaseFactory, databaseName, threshold, version, storageConfig, participantIdProvider, screeningIdProvider, siteIdProvider, identityInfo));

    }

    /**
     * Before start, the stream is only registered and is attached later by startDatabase. After
     * start, it is attached immediately unless it already has an observer. The batched flag
     * applies only to an immediate attach.
     */
    public synchronized void observeStatus(Observable<Record> observable, boolean batched) {
        subscribe(observable, new RecordObserver(observable, batched), pendingUpdates);
    }

    public synchronized void unsubscribe(Observable<Record> observable) {
        unsubscribe(observable, pendingUpdates);
    }

    /**
     * Runs the table's SQL on the database picked by its kind. With self-locking on, it shares the
     * manager's monitor with the synchronized methods and the observer callbacks.
     */
    public void executeSql(TableDefinition sql) {
        synchronized (lockObject()) {
            databaseFor(sql).execSQL(sql.getSql());
        }
    }

    /**
     * Always stores the new interval, but restarts the backup only when an alarm is already
     * scheduled; otherwise just the interval changes.
     */
    public synchronized void scheduleBackup(int interval) {
        backupManager.setBackupInterval(interval);
        if (backupManager.isAlarmScheduled()) {
            backupManager.restartBackup();
        }
    }

    /**
     * Replaces the helper directly, without closing the old one or applying identity providers as
     * switchDatabase does.
     */
    public void setDatabase(StudyDatabaseHelper database) {
        this.database = database;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    private void stopHeartbeatAndShutdown() {
        handler.removeCallbacks(heartbeat);
        shutdown();
    }

    /**
     * Passes this manager to openDatabase, then opens the writable database and starts backups
     * before setting started, so streams attached next find an open database. Each registered
     * stream gets a fresh observer, which replaces any left from a previous session.
     */
    private synchronized void startDatabase() {
        if (started) return;
        database = StudyDatabaseHelper.openDatabase(context, storageName, pipeline, pendingListeners, this, databaseFactory, databaseName, threshold, version, storageConfig, participantIdProvider, screeningIdProvider, siteIdProvider, identityInfo);

        database.getWritableDatabase();

        backupManager.startBackup();
        started = true;

        // attachObserver puts into the map being iterated. This does not break the loop because
        // every key already exists, so only values change.
        for (Observable<InsertableRow> observable : pendingQueries.keySet()) {
            attachObserver(observable, new DataObserver(observable), pendingQueries);
        }

        for (Observable<Record> observable : pendingUpdates.keySet()) {
            // Reattached record observers always batch, whatever was passed to observeStatus
            // originally.
            attachObserver(observable, new RecordObserver(observable), pendingUpdates);
        }
    }

    /**
     * Order matters here. Subscriptions are disposed first so no new rows arrive, then queued
     * batches are flushed to the still-open database and cleared, and only after that is the
     * database closed.
     */
    private synchronized void shutdown() {

        timber.log.Timber.tag(logTag).d("StorageManager shutdown");
        if (!started) {
            timber.log.Timber.tag(logTag).d("not started");
            return;
        }
        backupManager.stopBackup();

        if (subscriptions != null) {
            // Each subscription is disposed and removed, so the list is empty for the next start.
            for (Iterator<Disposable> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
                Disposable subscription = iterator.next();
                if (subscription != null && !subscription.isDisposed()) subscription.dispose();
                iterator.remove();
            }
        }


        eventDispatcher.flushAll();
        eventDispatcher.clearAll();

        switchDatabase(null);

        started = false;
    }

    /**
     * Registers a new stream with a null observer. The put is skipped for a known stream so an
     * attached observer is not overwritten.
     */
    private <T> void subscribe(Observable<T> observable, SubscriptionObserver<T> observer, Map<Observable<T>, SubscriptionObserver<T>> observerMap) {
        if (!observerMap.containsKey(observable)) {
            observerMap.put(observable, null);
        }

        // A registered stream keeps its one observer, however often it is handed over again.
        if (started && observerMap.get(observable) == null) {
            attachObserver(observable, observer, observerMap);
        }
    }

    /**
     * Upstream errors reach doOnError before the observer's onError, so the stream is unregistered
     * and its batch flushed first. Each subscription delivers on its own new thread, which is why
     * the onNext callbacks lock the manager.
     */
    private <T> void attachObserver(Observable<T> observable, SubscriptionObserver<T> observer, Map<Observable<T>, SubscriptionObserver<T>> observerMap) {
        observable.doOnError(error -> onObserverError(observerMap, observable, error)).observeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(observer);
        observerMap.put(observable, observer);
    }

    /**
     * Raw types let one handler serve both maps. Removing the key means a later startDatabase will
     * not attach the failed stream again.
     */
    private void onObserverError(Map observerMap, Observable observable, Throwable error) {
        synchronized (this) {
            observerMap.remove(observable);
            eventDispatcher.flush(observable);
        }
    }

    /**
     * The flush after disposal writes any rows this stream still had queued. It runs even for a
     * stream that was never attached.
     */
    private <T> void unsubscribe(Observable<T> observable, Map<Observable<T>, SubscriptionObserver<T>> observerMap) {
        SubscriptionObserver<T> observer = observerMap.remove(observable);
        if (observer != null) observer.dispose();
        eventDispatcher.flush(observable);
    }

    /**
     * Adds each Disposable to the shared subscriptions list so shutdown can dispose it, and keeps
     * its own copy so unsubscribe can dispose just this stream.
     */
    private abstract class SubscriptionObserver<T> implements Observer<T> {

        final Observable<T> observable;
        private Disposable disposable;

        SubscriptionObserver(Observable<T> observable) {
            this.observable = observable;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Runs during subscribe inside attachObserver, whose callers hold the manager's
            // monitor while this list is modified.
            subscriptions.add(d);
            disposable = d;

        }

        @Override
        public void onError(Throwable e) {
            timber.log.Timber.tag(logTag).e(e);
            // Disposes only this subscription; its entry stays in the shared subscriptions list
            // until shutdown.
            disposable.dispose();
        }

        @Override
        public void onComplete() {
            // Streams are expected to be endless, so completion is thrown as an error.
            throw new IllegalStateException("Observables should not complete");
        }

        /**
         * Does nothing when no subscription has been received yet.
         */
        void dispose() {
            Disposable d = disposable;
            if (d != null) {
                d.dispose();
            }
        }
    }

    /**
     * Runs the target table's SQL on the first record it sees, then queues every record for the
     * batch writer.
     */
    private class RecordObserver extends SubscriptionObserver<Record> {

        /**
         * Set after the first executeSql, so the SQL runs once per observer. A fresh observer
         * created after a restart runs it again.
         */
        private boolean done;
        private boolean batched;

        public RecordObserver(Observable<Record> observable, boolean batched) {
            super(observable);
            this.batched = batched;
        }

        RecordObserver(Observable<Record> observable) {
            super(observable);
            this.batched = true;
        }

        @Override
        public void onNext(Record values) {
            synchronized (StorageManager.this) {
                if (database != null) {
                    if (!done) {
                        executeSql(values.getTable());
                        done = true;
                    }
                    eventDispatcher.enqueue(observable, values, batched);
                }
            }
        }
    }

    /**
     * Wraps each row in RecordValues and queues it through the two-argument enqueue; unlike
     * RecordObserver, it runs no table SQL first.
     */
    private class DataObserver extends SubscriptionObserver<InsertableRow> {

        DataObserver(Observable<InsertableRow> observable) {
            super(observable);
        }

        @Override
        public void onNext(InsertableRow insertableRow) {
            synchronized (StorageManager.this) {
                if (database != null) {
                    eventDispatcher.enqueue(observable, new RecordValues(insertableRow));
                }
            }
        }
    }

    private SQLiteDatabase databaseFor(TableDefinition sql) {
        return writableDatabase(sql.getDatabaseKind());
    }

    /**
     * The kind picks the helper through this manager, and the database is opened on demand by
     * getWritableDatabase.
     */
    private SQLiteDatabase writableDatabase(DatabaseKind databaseKind) {
        return helperFor(databaseKind).getWritableDatabase();
    }

    private SQLiteOpenHelper helperFor(DatabaseKind kind) {
        return kind.getDatabase(this);
    }

    // Serializes SQL execution on this manager unless self-locking is turned off
    private Object lockObject() {
        // When self-locking is off, each call gets a fresh monitor, so executeSql runs without any
        // shared lock.
        return useSelfLock ? this : new Object();
    }

    /**
     * The system creates this receiver, so its scheduler is injected through the component on
     * every onReceive rather than through a constructor. The alarm handling itself lives in
     * BackupScheduler.
     */
    public static class BackupDatabaseAlarmReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {
        protected BackupScheduler backupManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            DataStorageComponent.getComponent().inject(this);
            timber.log.Timber.tag(BackupDatabaseAlarmReceiver.class.getSimpleName()).d("Received intent %s", intent.toString());
            backupManager.onAlarmTriggered();
        }
    }
}
