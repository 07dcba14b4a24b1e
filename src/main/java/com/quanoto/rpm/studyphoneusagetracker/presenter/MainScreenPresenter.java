package com.quanoto.rpm.studyphoneusagetracker.presenter;

import android.content.Intent;

import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.audio.AudioPipeline;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequency;
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTracker;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Logic of the home screen: the activated or post-monitoring state, the upload details, the menu
 * (debug and auto-QA items behind their build flags), the dialogs for the notification that opened
 * the app, and deactivation with the stored activation code as PIN.
 */
public class MainScreenPresenter extends SubscriptionPresenter<MainScreenPresenter.MainScreenView> {

    public interface MainScreenView extends MvpView {
        void openSettings();
        void openHelp();
        void openAbout();
        void openBackupOverview();
        void showDeactivationPinDialog();
        void showLoading();
        void hideLoading();
        void refreshMenu();
        void showLowStorageWarning();
        void showNoUploadWarning();
        void showWrongCode();
        void showDeactivationSuccess();
        void showDeactivationNeedsWifi();
        void showDeactivationError();
        void showActivated(int daysRemaining);
        void showPostActivation();
        void hidePrivacyPolicy();
        void resetPendingUploads();
        void showPendingUploads(String details);
        void showDeactivateMenuItem();
        void hideDeactivateMenuItem();
        void showStorageThresholdMenuItem();
        void hideStorageThresholdMenuItem();
        void showAudioFrequencyMenuItem();
        void hideAudioFrequencyMenuItem();
        void showSwitchObfuscationMenuItem();
        void hideSwitchObfuscationMenuItem();
        void hideSettingsMenuItem();
        void showCrashMenuItem();
        void hideCrashMenuItem();
        void showStopServiceMenuItem();
        void hideStopServiceMenuItem();
        void showTriggerAnrMenuItem();
        void hideTriggerAnrMenuItem();
        void showObfuscationEnabled();
        void showObfuscationDisabled();
        void setAutoQaMenuItemsVisible(boolean status);
        void hideAutoQaMenuItems();
    }

    /** Extra set by NotificationReceiver on the intent a reminder notification opens. */
    private static final String NOTIFICATION_TYPE_EXTRA = "notificationType";

    private final ActivationManager activationManager;
    private final ActivationScheduler activationScheduler;
    private final PreferenceStore preferences;
    private final StorageManager storageManager;
    private final WifiMonitor wifiMonitor;
    private final DebugRecordingFrequency recordingFrequency;
    private final UploadProgressTracker uploadProgressTracker;
    private final BuildFlagsProvider buildFlags;

    /** Subscriptions that live from onStart to onStop. */
    private final CompositeDisposable startedSubscriptions = new CompositeDisposable();
    /** Auto-QA items are shown after a tap on the toolbar, and hidden by the next one. */
    private boolean autoQaItemsShown = false;
    private boolean uploadsDisabled = false;

    public MainScreenPresenter(ActivationManager activationManager,
                               ActivationScheduler activationScheduler,
                               UploadStatus uploadStatus,
                               PreferenceStore preferences,
                               StorageManager storageManager,
                               WifiMonitor wifiMonitor,
                               DebugRecordingFrequency recordingFrequency,
                               AudioPipeline audioPipeline,
                               UploadProgressTracker uploadProgressTracker,
                               BuildFlagsProvider buildFlags) {
        this.activationManager = activationManager;
        this.activationScheduler = activationScheduler;
        this.preferences = preferences;
        this.storageManager = storageManager;
        this.wifiMonitor = wifiMonitor;
        this.recordingFrequency = recordingFrequency;
        this.uploadProgressTracker = uploadProgressTracker;
        this.buildFlags = buildFlags;
    }

    public void attachView(MainScreenView view, Intent intent) {
        setView(view);
        showState();
        String type = intent.getStringExtra(NOTIFICATION_TYPE_EXTRA);
        // Removed once shown, so a recreated view does not show the dialog again.
        intent.removeExtra(NOTIFICATION_TYPE_EXTRA);
        if (NotificationType.LOW_STORAGE.name().equals(type)) {
            view.showLowStorageWarning();
        } else if (NotificationType.NO_UPLOAD.name().equals(type)) {
            view.showNoUploadWarning();
        }
    }

    @Override
    public void detachView() {
        startedSubscriptions.clear();
        super.detachView();
    }

    public void onStart() {
        startedSubscriptions.add(uploadProgressTracker.getPendingCount()
                .subscribe(this::showUploadDetails));
        // The study can end while the screen is open; the end is marked on a network thread.
        startedSubscriptions.add(activationManager.getCompletion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStudyEnded));
    }

    public void onStop() {
        startedSubscriptions.clear();
    }

    /**
     * A tap on the toolbar in auto-QA builds.
     */
    public void onResume() {
        autoQaItemsShown = !autoQaItemsShown;
    }

    /**
     * Sets the visibility of the menu items. The menu passes false each time it is prepared; the
     * visibility follows the activation phase and the build flags only.
     */
    public void onActivationChanged(boolean menuPrepared) {
        MainScreenView view = getView();
        boolean activated = activationManager.isActivated();
        if (activated) view.showDeactivateMenuItem(); else view.hideDeactivateMenuItem();
        if (!activated) view.hideSettingsMenuItem();

        boolean debug = buildFlags.isDebugEnabled();
        if (debug) view.showStorageThresholdMenuItem(); else view.hideStorageThresholdMenuItem();
        if (debug) view.showAudioFrequencyMenuItem(); else view.hideAudioFrequencyMenuItem();
        if (debug) view.showSwitchObfuscationMenuItem(); else view.hideSwitchObfuscationMenuItem();
        if (debug) view.showCrashMenuItem(); else view.hideCrashMenuItem();
        if (debug) view.showStopServiceMenuItem(); else view.hideStopServiceMenuItem();
        if (debug) view.showTriggerAnrMenuItem(); else view.hideTriggerAnrMenuItem();

        if (buildFlags.isAutoQaEnabled() && autoQaItemsShown) {
            view.setAutoQaMenuItemsVisible(activated);
        } else {
            view.hideAutoQaMenuItems();
        }
    }

    public void onAboutClicked() {
        getView().openAbout();
    }

    public void onHelpClicked() {
        getView().openHelp();
    }

    public void onDeactivateClicked() {
        getView().showDeactivationPinDialog();
    }

    public void onBackupOverviewClicked() {
        getView().openBackupOverview();
    }

    public void onSettingsClicked() {
        getView().openSettings();
    }

    /**
     * Switches the hashing of identifiers on or off.
     */
    public void toggleObfuscation() {
        boolean enabled = !preferences.isObfuscationEnabled();
        preferences.setObfuscationEnabled(enabled);
        if (enabled) {
            getView().showObfuscationEnabled();
        } else {
            getView().showObfuscationDisabled();
        }
    }

    /**
     * Auto-QA: switches the data storage off and on again.
     */
    public void toggleUploadState() {
        if (uploadsDisabled) {
            storageManager.enable();
        } else {
            storageManager.disable();
        }
        uploadsDisabled = !uploadsDisabled;
    }

    /**
     * The PIN is the activation code this phone was activated with. Deactivating needs Wi-Fi.
     */
    public void onActivationCodeEntered(String pin) {
        ActivationCode code = preferences.getActivationCode();
        if (code == null || !code.getActivationToken().equals(pin)) {
            getView().showWrongCode();
        } else if (!wifiMonitor.isWifiConnected()) {
            getView().showDeactivationNeedsWifi();
        } else {
            addSubscription(activationManager.refreshAndDeactivate()
                    .doOnSubscribe(disposable -> getView().showLoading())
                    .doOnTerminate(() -> getView().hideLoading())
                    .subscribe(this::onDeactivated, error -> getView().showDeactivationError()));
        }
    }

    /**
     * Debug: the low-storage threshold in MB. Text that is not a number is ignored.
     */
    public void setLowStorageLevel(String text) {
        try {
            preferences.setLowStorageLevel(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            // keeps the stored threshold
        }
    }

    public String getLowStorageLevelText() {
        return String.valueOf(preferences.getLowStorageLevel());
    }

    public void setRecordingFrequency(int frequency) {
        recordingFrequency.setRecordingFrequency(frequency);
    }

    public int getRecordingFrequency() {
        return recordingFrequency.getRecordingFrequency();
    }

    private void showState() {
        MainScreenView view = getView();
        if (activationManager.getPhase() == ActivationPhase.POST_ACTIVATION) {
            view.showPostActivation();
            view.hidePrivacyPolicy();
        } else {
            view.showActivated(activationScheduler.daysRemaining());
        }
    }

    private void showUploadDetails(int pending) {
        if (pending > 0) {
            getView().showPendingUploads(String.valueOf(pending));
        } else {
            getView().resetPendingUploads();
        }
    }

    private void onDeactivated() {
        getView().showDeactivationSuccess();
        // Monitoring ends as on the end date: the alarm, now, reaches StopMonitoringReceiver.
        activationScheduler.scheduleNow();
        onStudyEnded();
    }

    private void onStudyEnded() {
        showState();
        getView().refreshMenu();
    }
}
