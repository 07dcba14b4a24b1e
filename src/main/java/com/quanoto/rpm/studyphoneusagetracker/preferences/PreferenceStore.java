/*
 * Declares the keys and the typed getter and setter pairs through which the app persists its
 * activation, trial, upload, pause and notification state. Each key constant names one stored
 * entry, and SharedPreferenceStore reads and writes values under exactly these names, so renaming
 * a key string leaves earlier stored values unreachable. Getters that take a defaultValue return
 * it when nothing has been stored; the others fall back to defaults fixed by the implementation.
 */
package com.quanoto.rpm.studyphoneusagetracker.preferences;

import com.quanoto.rpm.studyphoneusagetracker.activation.AccessToken;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.notification.PendingNotification;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfig;

import java.util.List;

/**
 * Interface for persistent data storage
 * Default implementation is provided by SharedPreferenceStore
 */
public interface PreferenceStore {

    // Keys for the preferences
    String ACTIVATION_CODE_KEY = "activationCode";
    /**
     * Keys mix camelCase and snake_case spellings; the stored names are these exact strings, not
     * the constant names.
     */
    String ACTIVATION_TIME_KEY = "activationTime";
    String SUBJECT_ID_KEY = "subjectId";
    String STORAGE_TOKEN_KEY = "storageToken";
    String TRIAL_CONFIG_KEY = "trialConfig";
    String STORAGE_CONTAINERS_CREATED_KEY = "storageContainersCreated";
    String ACCESS_TOKEN_KEY = "accessToken";
    /**
     * Three monitoring kinds, location-unaware, location-aware and audio, each have a paused-until
     * key here and a last-pause-duration key below.
     */
    String LOCATION_UNAWARE_MONITORING_PAUSED_UNTIL_KEY = "location_unaware_monitoring_paused_until";
    String LOCATION_AWARE_MONITORING_PAUSED_UNTIL_KEY = "location_aware_monitoring_paused_until";
    String AUDIO_MONITORING_PAUSED_UNTIL_KEY = "audio_monitoring_paused_until";
    String LOCATION_UNAWARE_MONITORING_PAUSE_DURATION_KEY = "last_location_unaware_monitoring_pause_duration";
    String LOCATION_AWARE_MONITORING_PAUSE_DURATION_KEY = "last_location_aware_monitoring_pause_duration";
    String AUDIO_MONITORING_PAUSE_DURATION_KEY = "last_audio_monitoring_pause_duration";
    String FINISHED_MONITORING_KEY = "finished_monitoring";
    String LAST_SUCCESSFUL_UPLOAD_TIMESTAMP = "last_successful_upload_timestamp";
    String FINISHED_MONITORING_TIMESTAMP_KEY = "finished_monitoring_timestamp";
    String AUDIO_SEGMENT_ID_KEY = "audio_segment_id";
    String LOW_STORAGE_LEVEL_KEY = "low_storage_level";
    String PENDING_NOTIFICATIONS_KEY = "pending_notifications";
    String CHECK_END_STUDY_TIMESTAMP_KEY = "check_end_study_timestamp";
    String HASHED_IDENTIFIER_KEY = "hashedIdentifier";
    String OBFUSCATION_ENABLED_KEY = "obfuscationEnabled";

    /**
     * Activation code, trial config and access token are objects; the shown implementation stores
     * them as JSON strings and clears the entry when given null.
     */
    void setActivationCode(ActivationCode code);

    ActivationCode getActivationCode();

    void setActivationTime(long activationTime);

    long getActivationTime();

    void setSubjectId(String subjectId);

    void setStorageToken(String storageToken);

    String getStorageToken();

    void setStorageContainersCreated(boolean storageContainersCreated);

    boolean isStorageContainersCreated();

    void setTrialConfig(TrialConfig trialConfig);

    TrialConfig getTrialConfig();

    void setAccessToken(AccessToken accessToken);

    AccessToken getAccessToken();

    /**
     * Callers pass their own fallback to each paused-until and pause-duration getter, so the
     * interface fixes no default for these.
     */
    void setLocationUnawareMonitoringPausedUntil(long time);

    long getLocationUnawareMonitoringPausedUntil(long defaultValue);

    void setLocationAwareMonitoringPausedUntil(long time);

    long getLocationAwareMonitoringPausedUntil(long defaultValue);

    void setAudioMonitoringPausedUntil(long time);

    long getAudioMonitoringPausedUntil(long defaultValue);

    void setLastLocationUnawareMonitoringPauseDuration(long pauseDuration);

    long getLastLocationUnawareMonitoringPauseDuration(long defaultValue);

    void setLastLocationAwareMonitoringPauseDuration(long pauseDuration);

    long getLastLocationAwareMonitoringPauseDuration(long defaultValue);

    void setLastAudioMonitoringPauseDuration(long pauseDuration);

    long getLastAudioMonitoringPauseDuration(long defaultValue);

    boolean isFinishedMonitoring();

    void setFinishedMonitoring(boolean finishedMonitoring);

    long getFinishedMonitoringTimestamp();

    void setFinishedMonitoringTimestamp(long finishedMonitoringTimestamp);

    long getLastSuccessfulUploadTimestamp();

    void setLastSuccessfulUploadTimestamp(long uploadTimestamp);

    /**
     * For the no-argument int and long getters, the default for an unset value comes from the
     * implementation; for example, SharedPreferenceStore returns -1 for the audio segment id.
     */
    int getAudioSegmentId();

    void setAudioSegmentId(int segmentId);

    int getLowStorageLevel();

    void setLowStorageLevel(int level);

    /**
     * The list is stored as a whole, so to add one notification a caller reads the list, changes
     * it and writes it back.
     */
    List<PendingNotification> getPendingNotifications();

    void setPendingNotifications(List<PendingNotification> pendingNotifications);

    long getCheckEndStudyTimestamp();

    void setCheckEndStudyTimestamp(long timestamp);

    String getHashedIdentifier();

    void setHashedIdentifier(String hashedIdentifier);

    boolean isObfuscationEnabled();

    void setObfuscationEnabled(boolean enabled);

}
