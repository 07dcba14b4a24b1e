/*
 * Builds the storage module's objects from a context, a flag, a storage key and a public key
 * provider, all given once at construction. Many methods simply construct one collaborator.
 * createStorageManager combines ten inputs, including the proximity range and the screen timeout
 * that this class reads from the system. The factories in this package call some of these methods
 * to feed the injection graph.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.quanoto.rpm.datastoragemodule.api.preferences.PreferenceProvider;
import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.backup.TimestampRecovery;
import com.quanoto.rpm.datastoragemodule.database.SharedPreferencesWatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilder;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.format.LockStore;
import com.quanoto.rpm.datastoragemodule.format.WifiConnectionChecker;
import com.quanoto.rpm.datastoragemodule.keys.EncryptedSnapshotFactory;
import com.quanoto.rpm.datastoragemodule.keys.PublicKeyProvider;
import com.quanoto.rpm.datastoragemodule.keys.ResourcePublicKeyProvider;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;

public class DataStorageModule {
  private final Context context;
  private final boolean enabledFlag;
  private String storageKey;
  private PublicKeyProvider messageSource;

  public DataStorageModule(Context context, boolean enabledFlag, String storageKey,
                           PublicKeyProvider messageSource) {
    // Keeps the application context, so the module, which lives as long as the component, does not
    // hold on to an activity passed in.
    this.context = context.getApplicationContext();
    this.enabledFlag = enabledFlag;
    this.storageKey = storageKey;
    // A null provider falls back to one that reads keys from the resources of the context passed
    // in, not from the application context.
    if (messageSource == null) {
      this.messageSource = new ResourcePublicKeyProvider(context.getResources());
    } else {
      this.messageSource = messageSource;
    }
  }

  Context getContext() {
    return context;
  }

  String getStorageKey() {
    return storageKey;
  }

  float getProximityRange(SensorManager manager) {
    // Returns the proximity sensor's maximum range, or 0 when the device has no proximity sensor.
    if (manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
      return manager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange();
    } else {
      return 0;
    }
  }

  int getScreenOffTimeout(Context context) {
    int screenOffTimeout = 0;
    // Reads the system screen-off timeout. If the setting is missing, the error is logged and 0 is
    // returned.
    try {
      screenOffTimeout = Settings.System.getInt(context.getContentResolver(),
          Settings.System.SCREEN_OFF_TIMEOUT);
    } catch (Settings.SettingNotFoundException e) {
      timber.log.Timber.e(e);
    }
    return screenOffTimeout;
  }

  SharedPreferences createPreferences() {
    PreferenceProvider preferenceProvider = new PreferenceProvider();
    // Goes through PreferenceProvider, which rejects a null context.
    return preferenceProvider.getPreferences(context);
  }

  WatchIdStore createStorageSettings(SharedPreferences sharedPreferences) {
    return new SharedPreferencesWatchIdStore(sharedPreferences);
  }

  WifiConnectionChecker createWifiConnectionChecker(Context context) {
    return new WifiConnectionChecker(context);
  }

  PowerManager providePowerManager(Context context) {
    return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
  }

  SensorManager provideSensorManager(Context context) {
    return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  EncryptedSnapshotFactory createConfigLoader() {
    // enabledFlag holds the verboseLogging value passed to DataStorageComponent.init, and
    // messageSource is the provider chosen in the constructor.
    return new EncryptedSnapshotFactory(enabledFlag, messageSource);
  }

  AlarmManager provideAlarmManager() {
    // getSystemService may return null, and AlarmManagerFactory turns a null from here into an
    // exception.
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  TimestampRecovery createBackupScheduler() {
    return new TimestampRecovery();
  }

  FileIndexDao createStorageStats(UploadDbHelper dbHelper) {
    return new FileIndexDao(dbHelper);
  }

  LockStore createDeviceMonitor(Context context) {
    return new LockStore(context);
  }

  BackupScheduler createBackupManager(Context context,
                                      BackupAlarmScheduler backupScheduler) {
    return new BackupScheduler(context, backupScheduler);
  }

  /**
   * The arguments reach StorageManager in the order they are received. StorageManagerFactory
   * supplies studyId from its String provider, range from its Float provider and timeout from its
   * Integer provider.
   */
  StorageManager createStorageManager(Context context,
                                      UploadDbHelper deviceStorage,
                                      String studyId,
                                      float range,
                                      int timeout,
                                      BackupScheduler backupScheduler,
                                      PowerManager powerManager,
                                      LockStore deviceMonitor,
                                      WatchIdStore localStorage,
                                      FileIndexRebuilder errorReporter) {
    return new StorageManager(
        context,
        deviceStorage,
        studyId,
        range,
        timeout,
        backupScheduler,
        powerManager,
        deviceMonitor,
        localStorage,
        errorReporter);
  }

  UploadDbHelper createDeviceStorage(Context context) {
    return new UploadDbHelper(context);
  }

  UploadCounter createUploadManager() {
    return new UploadCounter();
  }
}
