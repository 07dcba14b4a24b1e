/*
 * Implements PreferenceStore on a SharedPreferences instance, using Gson to turn ActivationCode,
 * TrialConfig, AccessToken and the pending notification list into JSON strings. Every setter opens
 * an editor, puts one value and calls apply(), so each write is its own commit and no two values
 * change together atomically. Getters read straight from the preferences with fixed or
 * caller-given defaults, and the object getters parse the stored JSON back on each call.
 */
package com.quanoto.rpm.studyphoneusagetracker.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quanoto.rpm.studyphoneusagetracker.activation.AccessToken;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.notification.PendingNotification;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceStore implements PreferenceStore {

    /**
     * Injected store; all keys from PreferenceStore live in this one SharedPreferences instance.
     */
    private final SharedPreferences preferences;
    /**
     * Serializer shared by all object-valued entries, used both for writing and for parsing back.
     */
    private final Gson gson;

    /**
     * Convenience for obtaining the app's default SharedPreferences to pass into the constructor.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferenceStore(SharedPreferences preferences, Gson gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    @Override
    public void setActivationCode(ActivationCode code) {
        // A null code becomes a null string, and putString with null removes the key, so
        // getActivationCode returns null afterwards.
        String codeString = code == null ? null : gson.toJson(code);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        preferences.edit().putString(ACTIVATION_CODE_KEY, codeString).apply();
    }

    @Override
    public ActivationCode getActivationCode() {
        String code = preferences.getString(ACTIVATION_CODE_KEY, null);
        if (code != null) {
            try {
                return gson.fromJson(code, ActivationCode.class);
            } catch (JsonParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setActivationTime(long activationTime) {
        preferences.edit().putLong(ACTIVATION_TIME_KEY, activationTime).apply();
    }

    @Override
    public long getActivationTime() {
        // Returns 0 when no activation time has ever been stored.
        return preferences.getLong(ACTIVATION_TIME_KEY, 0);
    }

    @Override
    public void setSubjectId(String subjectId) {
        preferences.edit().putString(SUBJECT_ID_KEY, subjectId).apply();
    }

    @Override
    public void setStorageToken(String storageToken) {
        preferences.edit().putString(STORAGE_TOKEN_KEY, storageToken).apply();
    }

    @Override
    public String getStorageToken() {
        return preferences.getString(STORAGE_TOKEN_KEY, null);
    }

    @Override
    public void setStorageContainersCreated(boolean storageContainersCreated) {
        preferences.edit().putBoolean(STORAGE_CONTAINERS_CREATED_KEY, storageContainersCreated).apply();
    }

    @Override
    public boolean isStorageContainersCreated() {
        return preferences.getBoolean(STORAGE_CONTAINERS_CREATED_KEY, false);
    }

    @Override
    public void setTrialConfig(TrialConfig trialConfig) {
        String trialConfigString = trialConfig != null ? gson.toJson(trialConfig) : null;
        // Null clears the entry, the same way setActivationCode does.
        preferences.edit().putString(TRIAL_CONFIG_KEY, trialConfigString).apply();
    }

    @Override
    public TrialConfig getTrialConfig() {
        TrialConfig trialConfig = null;
        String trialString = preferences.getString(TRIAL_CONFIG_KEY, null);
        if (trialString != null) {
            // The anonymous TypeToken subclass captures the declared type; for the non-generic
            // TrialConfig it is the same as TrialConfig.class.
            Type type = new TypeToken<TrialConfig>() {
            }.getType();
            // Unlike getActivationCode there is no catch here, so stored text that is not valid
            // JSON for TrialConfig makes this call throw.
            trialConfig = gson.fromJson(trialString, type);
        }

        return trialConfig;
    }

    @Override
    public void setAccessToken(AccessToken accessToken) {
        String accessTokenString = accessToken != null ? gson.toJson(accessToken) : null;
        preferences.edit().putString(ACCESS_TOKEN_KEY, accessTokenString).apply();
    }

    @Override
    public AccessToken getAccessToken() {
        AccessToken accessToken = null;
        String accessTokenString = preferences.getString(ACCESS_TOKEN_KEY, null);
        if (accessTokenString != null) {
            Type type = new TypeToken<AccessToken>() {
            }.getType();
            // Same parsing as getTrialConfig: null when unset, and an exception on malformed JSON.
            accessToken = gson.fromJson(accessTokenString, type);
        }

        return accessToken;
    }

    @Override
    public void setLocationUnawareMonitoringPausedUntil(long time) {
        // The paused-until and duration setters below each write one long; their getters return
        // the caller's defaultValue until the first write.
        preferences.edit().putLong(LOCATION_UNAWARE_MONITORING_PAUSED_UNTIL_KEY, time).apply();
    }

    @Override
    public long getLocationUnawareMonitoringPausedUntil(long defaultValue) {
        return preferences.getLong(LOCATION_UNAWARE_MONITORING_PAUSED_UNTIL_KEY, defaultValue);
    }

    @Override
    public void setLocationAwareMonitoringPausedUntil(long time) {
        preferences.edit().putLong(LOCATION_AWARE_MONITORING_PAUSED_UNTIL_KEY, time).apply();
    }

    @Override
    public long getLocationAwareMonitoringPausedUntil(long defaultValue) {
        return preferences.getLong(LOCATION_AWARE_MONITORING_PAUSED_UNTIL_KEY, defaultValue);
    }

    @Override
    public void setAudioMonitoringPausedUntil(long time) {
        preferences.edit().putLong(AUDIO_MONITORING_PAUSED_UNTIL_KEY, time).apply();
    }

    @Override
    public long getAudioMonitoringPausedUntil(long defaultValue) {
        return preferences.getLong(AUDIO_MONITORING_PAUSED_UNTIL_KEY, defaultValue);
    }

    @Override
    public void setLastLocationUnawareMonitoringPauseDuration(long pauseDuration) {
        preferences.edit().putLong(LOCATION_UNAWARE_MONITORING_PAUSE_DURATION_KEY, pauseDuration).apply();
    }

    @Override
    public long getLastLocationUnawareMonitoringPauseDuration(long defaultValue) {
        return preferences.getLong(LOCATION_UNAWARE_MONITORING_PAUSE_DURATION_KEY, defaultValue);
    }

    @Override
    public void setLastLocationAwareMonitoringPauseDuration(long pauseDuration) {
        preferences.edit().putLong(LOCATION_AWARE_MONITORING_PAUSE_DURATION_KEY, pauseDuration).apply();
    }

    @Override
    public long getLastLocationAwareMonitoringPauseDuration(long defaultValue) {
        return preferences.getLong(LOCATION_AWARE_MONITORING_PAUSE_DURATION_KEY, defaultValue);
    }

    @Override
    public void setLastAudioMonitoringPauseDuration(long pauseDuration) {
        preferences.edit().putLong(AUDIO_MONITORING_PAUSE_DURATION_KEY, pauseDuration).apply();
    }

    @Override
    public long getLastAudioMonitoringPauseDuration(long defaultValue) {
        return preferences.getLong(AUDIO_MONITORING_PAUSE_DURATION_KEY, defaultValue);
    }

    @Override
    public boolean isFinishedMonitoring() {
        // Returns false until setFinishedMonitoring(true) has been stored.
        return preferences.getBoolean(FINISHED_MONITORING_KEY, false);
    }

    @Override
    public void setFinishedMonitoring(boolean finishedMonitoring) {
        preferences.edit().putBoolean(FINISHED_MONITORING_KEY, finishedMonitoring).apply();
    }

    @Override
    public long getFinishedMonitoringTimestamp() {
        // Returns 0 when unset, which cannot be told apart from a stored 0.
        return preferences.getLong(FINISHED_MONITORING_TIMESTAMP_KEY, 0);
    }

    @Override
    public void setFinishedMonitoringTimestamp(long finishedMonitoringTimestamp) {
        preferences.edit().putLong(FINISHED_MONITORING_TIMESTAMP_KEY, finishedMonitoringTimestamp).apply();
    }

    @Override
    public long getLastSuccessfulUploadTimestamp() {
        return preferences.getLong(LAST_SUCCESSFUL_UPLOAD_TIMESTAMP, 0);
    }

    @Override
    public void setLastSuccessfulUploadTimestamp(long lastSuccessfulUploadTimestamp) {
        preferences.edit().putLong(LAST_SUCCESSFUL_UPLOAD_TIMESTAMP, lastSuccessfulUploadTimestamp).apply();
    }

    @Override
    public int getAudioSegmentId() {
        // Returns -1 when no segment id has been stored.
        return preferences.getInt(AUDIO_SEGMENT_ID_KEY, -1);
    }

    @Override
    public void setAudioSegmentId(int audioSegmentId) {
        preferences.edit().putInt(AUDIO_SEGMENT_ID_KEY, audioSegmentId).apply();
    }

    @Override
    public int getLowStorageLevel() {
        // Returns 250 until a level is stored, unlike the other int getter here, which falls back
        // to -1.
        return preferences.getInt(LOW_STORAGE_LEVEL_KEY, 250);
    }

    @Override
    public void setLowStorageLevel(int level) {
        preferences.edit().putInt(LOW_STORAGE_LEVEL_KEY, level).apply();
    }

    @Override
    public List<PendingNotification> getPendingNotifications() {
        List<PendingNotification> pending;
        String serializedNotifications = preferences.getString(PENDING_NOTIFICATIONS_KEY, null);
        if (serializedNotifications != null) {
            // The TypeToken keeps the element type PendingNotification, which Gson needs to build
            // list items of that class rather than generic maps.
            Type type = new TypeToken<List<PendingNotification>>() {
            }.getType();
            pending = gson.fromJson(serializedNotifications, type);
        } else {
            // With nothing stored, a new empty ArrayList is returned, so callers get a non-null
            // list in that case; stored text that is not a valid JSON array makes the parse above
            // throw.
            pending = new ArrayList<>();
        }
        return pending;
    }

    @Override
    public void setPendingNotifications(List<PendingNotification> notifications) {
        // Null removes the entry, so the getter returns a fresh empty list; an empty list is
        // stored as the JSON text [].
        String serializedNotifications = notifications != null ? gson.toJson(notifications) : null;
        preferences.edit().putString(PENDING_NOTIFICATIONS_KEY, serializedNotifications).apply();
    }

    @Override
    public long getCheckEndStudyTimestamp() {
        // Returns -1 when unset, so a stored 0 can be told apart from no value.
        return preferences.getLong(CHECK_END_STUDY_TIMESTAMP_KEY, -1);
    }

    @Override
    public void setCheckEndStudyTimestamp(long checkEndStudyTimestamp) {
        preferences.edit().putLong(CHECK_END_STUDY_TIMESTAMP_KEY, checkEndStudyTimestamp).apply();
    }

    @Override
    public String getHashedIdentifier() {
        // Returns null until a hashed identifier has been stored.
        return preferences.getString(HASHED_IDENTIFIER_KEY, null);
    }

    @Override
    public void setHashedIdentifier(String hashedIdentifier) {
        preferences.edit().putString(HASHED_IDENTIFIER_KEY, hashedIdentifier).apply();
    }

    @Override
    public boolean isObfuscationEnabled() {
        // The only boolean here that reads as true before anything is stored.
        return preferences.getBoolean(OBFUSCATION_ENABLED_KEY, true);
    }

    @Override
    public void setObfuscationEnabled(boolean enabled) {
        preferences.edit().putBoolean(OBFUSCATION_ENABLED_KEY, enabled).apply();
    }

}
