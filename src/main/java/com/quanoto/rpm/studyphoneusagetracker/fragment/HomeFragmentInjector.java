/*
 * Supplies a HomeFragment with its collaborators by writing each one directly into a field, with
 * one static method per dependency. No method checks for null or for a value set earlier, so a
 * second call overwrites the first. Callers choose the order, and any field not yet set keeps
 * Java's default of null. The fragment holds the same object references that are passed in.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.content.Intent;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.audio.AudioPipeline;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequency;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTracker;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import io.reactivex.subjects.PublishSubject;

/**
 * Each method writes one HomeFragment field directly.
 */
public final class HomeFragmentInjector {

    /**
     * Writes the activationManager field.
     */
    public static void injectActivationManager(HomeFragment fragment, ActivationManager component) {
        fragment.activationManager = component;
    }

    public static void injectActivationScheduler(HomeFragment fragment, ActivationScheduler component) {
        fragment.activationScheduler = component;
    }

    public static void injectPreferences(HomeFragment fragment, PreferenceStore component) {
        fragment.preferences = component;
    }

    public static void injectUploadStatus(HomeFragment fragment, UploadStatus component) {
        fragment.uploadStatus = component;
    }

    public static void injectStorageManager(HomeFragment fragment, StorageManager component) {
        fragment.storageManager = component;
    }

    public static void injectWifiMonitor(HomeFragment fragment, WifiMonitor component) {
        fragment.wifiMonitor = component;
    }

    public static void injectAudioPipeline(HomeFragment fragment, AudioPipeline component) {
        fragment.audioPipeline = component;
    }

    /**
     * The parameter is typed DebugRecordingFrequency, and it is stored in the recordingFrequency
     * field.
     */
    public static void injectRecordingFrequency(HomeFragment fragment, DebugRecordingFrequency component) {
        fragment.recordingFrequency = component;
    }

    /**
     * Stores the subject reference itself, so the fragment and every other holder of this
     * PublishSubject share the same stream of UploadResult events.
     */
    public static void injectUploadResults(HomeFragment fragment, PublishSubject<UploadResult> component) {
        fragment.uploadResults = component;
    }

    public static void injectUploadProgressTracker(HomeFragment fragment, UploadProgressTracker component) {
        fragment.uploadProgressTracker = component;
    }

    public static void injectBuildFlags(HomeFragment fragment, BuildFlagsProvider component) {
        fragment.buildFlags = component;
    }

    /**
     * Writes the storageBroadcastIntent field, whose name differs from the method's name.
     */
    public static void injectLowStorageIntent(HomeFragment fragment, Intent component) {
        fragment.storageBroadcastIntent = component;
    }

    /**
     * This method and injectLowStorageIntent both take a plain Intent, so the compiler cannot
     * catch a caller that passes the two intents in the wrong order.
     */
    public static void injectUploadsPendingIntent(HomeFragment fragment, Intent component) {
        fragment.uploadsPendingIntent = component;
    }
}
