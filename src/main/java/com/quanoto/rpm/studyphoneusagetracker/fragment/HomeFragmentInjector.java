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
 * Each method writes one HomeFragment field directly. Several method names differ from the field
 * they fill (injectWifiMonitor fills clock, injectUploadStatus fills appConfig), so the assignment
 * is the guide.
 */
public final class HomeFragmentInjector {

    public static void injectActivationManager(HomeFragment fragment, ActivationManager component) {
        fragment.activationManager = component;
    }

    public static void injectActivationState(HomeFragment fragment, ActivationScheduler component) {
        fragment.activationStatus = component;
    }

    public static void injectPreferences(HomeFragment fragment, PreferenceStore component) {
        fragment.preferences = component;
    }

    public static void injectUploadStatus(HomeFragment fragment, UploadStatus component) {
        fragment.appConfig = component;
    }

    public static void injectStorageManager(HomeFragment fragment, StorageManager component) {
        fragment.storageManager = component;
    }

    public static void injectWifiMonitor(HomeFragment fragment, WifiMonitor component) {
        fragment.clock = component;
    }

    public static void injectAudioRecorder(HomeFragment fragment, AudioPipeline component) {
        fragment.audioRecorder = component;
    }

    public static void injectAudioPlayer(HomeFragment fragment, DebugRecordingFrequency component) {
        fragment.audioFrequencySettings = component;
    }

    public static void injectEventSubject(HomeFragment fragment, PublishSubject<UploadResult> component) {
        fragment.statusEvents = component;
    }

    public static void injectUploadManager(HomeFragment fragment, UploadProgressTracker component) {
        fragment.uploadManager = component;
    }

    public static void injectActivationListener(HomeFragment fragment, BuildFlagsProvider component) {
        fragment.activationChecker = component;
    }

    /**
     * Both Intent setters take the same type, so swapping them still compiles. This one fills
     * storageBroadcastIntent.
     */
    public static void injectIntent(HomeFragment fragment, Intent component) {
        fragment.storageBroadcastIntent = component;
    }

    /**
     * This one fills uploadsPendingIntent, not storageBroadcastIntent.
     */
    public static void injectSecondIntent(HomeFragment fragment, Intent component) {
        fragment.uploadsPendingIntent = component;
    }
}
