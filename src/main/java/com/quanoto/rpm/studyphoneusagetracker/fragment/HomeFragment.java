package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.activities.SettingsActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.WebViewActivity;
import com.quanoto.rpm.studyphoneusagetracker.audio.AudioPipeline;
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequency;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.presenter.MainScreenPresenter;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTracker;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;
import com.quanoto.rpm.studyphoneusagetracker.view.ExpandableActivatedLayout;
import com.quanoto.rpm.studyphoneusagetracker.view.PrivacyPolicyLayout;

/**
 * Screen view driven by MainScreenPresenter: the presenter decides what to show and calls back
 * into the show/hide methods below, while this class only touches views, menu items and dialogs.
 */
public class HomeFragment extends BaseFragment implements MainScreenPresenter.MainScreenView
{
    // Control Methods ------------------------------------------------------

    public static Fragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must run before the presenter is built, because every constructor argument
        // below is an injected field that is still null until this call.
        ComponentHolder.getComponent().inject(this);
        presenter = new MainScreenPresenter(
                activationManager,
                activationScheduler,
                uploadStatus,
                preferences,
                storageManager,
                wifiMonitor,
                recordingFrequency,
                audioPipeline,
                uploadProgressTracker,
                buildFlags);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.toolbar_title, false);

        // The view is attached with the hosting activity's intent and detached in onDestroyView(); presenter
        // callbacks are expected only between the two.
        presenter.attachView(this, getActivity().getIntent());

        // The toolbar click hook exists only when auto-QA is enabled; otherwise the toolbar has no
        // click listener at all.
        if (buildFlags.isAutoQaEnabled())
            view.findViewById(R.id.toolbar).setOnClickListener( v -> { HomeFragment.this.handleToolbarClick(v); });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Every show/hide callback below dereferences one of these fields without a null check, so
        // a callback arriving before this method has run throws NullPointerException.
        deactivateMenuItem = menu.findItem(R.id.action_deactivate);
        storageThresholdMenuItem = menu.findItem(R.id.action_storage_threshold);
        audioFrequencyMenuItem = menu.findItem(R.id.action_update_audio_recording_frequency);
        crashMenuItem = menu.findItem(R.id.action_crash);
        stopServiceMenuItem = menu.findItem(R.id.action_stop_general_service);
        triggerAnrMenuItem = menu.findItem(R.id.action_trigger_anr_error);
        switchObfuscationMenuItem = menu.findItem(R.id.action_switch_obfuscation);
        settingsMenuItem = menu.findItem(R.id.action_settings);

        aqaUsageAccessMenuItem = menu.findItem(R.id.action_aqa_usage_access_dialog);
        aqaLowStorageNotificationMenuItem = menu.findItem(R.id.action_aqa_low_storage_notification);
        aqaLowStorageDialogMenuItem = menu.findItem(R.id.action_aqa_low_storage_dialog);
        aqaUploadsPendingNotificationMenuItem = menu.findItem(R.id.action_aqa_uploads_pending_notification);
        aqaUploadsPendingDialogMenuItem = menu.findItem(R.id.action_aqa_uploads_pending_dialog);
        aqaToggleUploadMenuItem = menu.findItem(R.id.action_aqa_toggle_upload_state);
        aqaSimulateDeactivationMenuItem = menu.findItem(R.id.action_aqa_simulate_deactivation_complete);

        // This stays after all lookups so that any view callback it triggers finds every menu item
        // field set.
        presenter.onActivationChanged(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // True marks the item handled; unknown ids return false so they pass on.
        switch (item.getItemId())
        {
            case R.id.action_about:
                presenter.onAboutClicked();
                return true;
            case R.id.action_help:
                presenter.onHelpClicked();
                return true;
            case R.id.action_deactivate:
                presenter.onDeactivateClicked();
                return true;
            case R.id.action_backup_overview:
                presenter.onBackupOverviewClicked();
                return true;
            case R.id.action_settings:
                presenter.onSettingsClicked();
                return true;
            case R.id.action_crash:
                // This throws on purpose to test crash handling, so this case has no return.
                throw new RuntimeException(getString(R.string.test_exception));
            case R.id.action_stop_general_service:
                requireActivity().stopService(GeneralService.createIntent(requireContext()));
                return true;
            case R.id.action_storage_threshold:
                showStorageThresholdDialog();
                return true;
            case R.id.action_update_audio_recording_frequency:
                showAudioFrequencyDialog();
                return true;
            case R.id.action_trigger_anr_error:
                triggerAnrError();
                return true;
            case R.id.action_switch_obfuscation:
                // The toggle result is reported through showObfuscationEnabled or
                // showObfuscationDisabled.
                presenter.toggleObfuscation();
                return true;
            case R.id.action_aqa_low_storage_dialog:
                showLowStorageWarning();
                return true;
            case R.id.action_aqa_low_storage_notification:
                // Sends the injected intent as is; the notification comes from whatever receives
                // this broadcast.
                getActivity().sendBroadcast(storageBroadcastIntent);
                return true;
            case R.id.action_aqa_uploads_pending_dialog:
                showNoUploadWarning();
                return true;
            case R.id.action_aqa_uploads_pending_notification:
                getActivity().sendBroadcast(uploadsPendingIntent);
                return true;
            case R.id.action_aqa_toggle_upload_state:
                presenter.toggleUploadState();
                return true;
            case R.id.action_aqa_simulate_deactivation_complete:
                simulateDeactivationComplete();
                return true;
            default:
                return false;
        }
    }

    // Presenter Methods ----------------------------------------------------

    @Override
    public void openSettings()
    {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    @Override
    public void openHelp()
    {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, HelpFragment.newInstance())
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public void openAbout()
    {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, AboutFragment.newInstance())
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public void showLoading()
    {
        // Creation waits 100 ms so that a hideLoading arriving sooner cancels it, and no dialog
        // flashes for short operations.
        handler.postDelayed(() -> createProgressDialog(), 100);
    }

    @Override
    public void hideLoading()
    {
        // The reference is cleared so that a repeated hideLoading skips this block.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // This drops every pending message on this handler, including a dialog creation still
        // waiting out its 100 ms. Any other work posted to this handler would be dropped as well.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void openBackupOverview()
    {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, BackupOverviewFragment.newInstance())
                .addToBackStack((String) null)
                .commit();
    }

    @Override
    public void refreshMenu()
    {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showLowStorageWarning()
    {
        // The positive button opens Wi-Fi settings. A null negative listener only closes the
        // dialog.
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.low_storage_notification_title)
                .setMessage(R.string.dialog_low_storage_body)
                .setPositiveButton(R.string.notification_dialog_button_positive, (di, i) -> HomeFragment.this.onLowStorageConfirmed(di, i))
                .setNegativeButton(R.string.notification_dialog_button_negative, null)
                .show();
    }

    @Override
    public void showNoUploadWarning()
    {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.no_upload_notification_title)
                .setMessage(R.string.no_upload_notification_body)
                .setPositiveButton(R.string.notification_dialog_button_positive, (di, i) -> HomeFragment.this.onNoUploadsConfirmed(di, i))
                .setNegativeButton(R.string.notification_dialog_button_negative, null)
                .show();
    }

    @Override
    public void showDeactivationPinDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog);
        // The view is inflated with no parent, so layout params on the layout's root element are
        // not applied.
        View view = getLayoutInflater().inflate(R.layout.dialog_deactivation_pin_entry, null);
        builder.setView(view);
        EditText editText = view.findViewById(R.id.deactivation_pin_entry);

        builder.setTitle(R.string.dialog_deactivation_title);
        // The PIN field is read only when OK is pressed. Its text goes to the presenter unchecked
        // and may be empty.
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> HomeFragment.this.onPinConfirmed(editText, dialog, which));
        builder.setNegativeButton(R.string.dialog_storage_limit_negative_button, null);

        builder.create().show();
    }

    @Override
    public void showWrongCode()
    {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.dialog_deactivation_code_incorrect_title)
                .setMessage(R.string.dialog_deactivation_code_incorrect_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showDeactivationSuccess()
    {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.dialog_deactivation_code_success_title)
                .setMessage(R.string.dialog_deactivation_code_success_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showDeactivationNeedsWifi()
    {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.dialog_deactivation_nowifi_title)
                .setMessage(R.string.dialog_deactivation_nowifi_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showDeactivationError()
    {
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(R.string.dialog_deactivation_generic_error_title)
                .setMessage(R.string.dialog_deactivation_generic_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showActivated(int daysRemaining)
    {
        // Every state sets complete layout params, so switching between the activated and
        // post-monitoring states inherits no height or margin from the other.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.text_title_top_margin);
        iconImageView.setLayoutParams(layoutParams);

        iconImageView.setImageResource(R.drawable.ic_tick_activated);
        titleTextView.setText(R.string.app_activated_title);
        bodyTextView.setText(R.string.app_activated_body);
        // The count picks the plural form and also fills the format argument. In English, 1
        // selects the "one" form and 3 selects the "other" form, showing "3".
        infoTextView.setText(getContext().getResources().getQuantityString(R.plurals.app_activated_sub_body, daysRemaining, daysRemaining));
    }

    @Override
    public void showPostActivation()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.home_finished_monitoring_icon_height));
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.text_title_top_margin_big);
        iconImageView.setLayoutParams(layoutParams);

        iconImageView.setImageResource(R.drawable.ic_check);
        titleTextView.setText(R.string.app_post_monitoring_title);
        bodyTextView.setText(R.string.app_post_monitoring_body);
        // Nothing in this class makes the info text visible again, and showActivated does not reset
        // it.
        infoTextView.setVisibility(View.GONE);
    }

    @Override
    public void hidePrivacyPolicy()
    {
        privacyPolicyLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetPendingUploads()
    {
        expandableLayout.reset();
    }

    @Override
    public void showPendingUploads(String details)
    {
        expandableLayout.showDetails(details);
    }

    /**
     * Each callback from here on sets the visibility of exactly one menu item.
     */
    @Override
    public void showDeactivateMenuItem()
    {
        deactivateMenuItem.setVisible(true);
    }

    @Override
    public void hideDeactivateMenuItem()
    {
        deactivateMenuItem.setVisible(false);
    }

    @Override
    public void showStorageThresholdMenuItem()
    {
        storageThresholdMenuItem.setVisible(true);
    }

    @Override
    public void hideStorageThresholdMenuItem()
    {
        storageThresholdMenuItem.setVisible(false);
    }

    @Override
    public void showAudioFrequencyMenuItem()
    {
        audioFrequencyMenuItem.setVisible(true);
    }

    @Override
    public void hideAudioFrequencyMenuItem()
    {
        audioFrequencyMenuItem.setVisible(false);
    }

    @Override
    public void showSwitchObfuscationMenuItem()
    {
        switchObfuscationMenuItem.setVisible(true);
    }

    @Override
    public void hideSwitchObfuscationMenuItem()
    {
        switchObfuscationMenuItem.setVisible(false);
    }

    @Override
    public void hideSettingsMenuItem()
    {
        settingsMenuItem.setVisible(false);
    }

    @Override
    public void showCrashMenuItem()
    {
        crashMenuItem.setVisible(true);
    }

    @Override
    public void hideCrashMenuItem()
    {
        crashMenuItem.setVisible(false);
    }

    @Override
    public void showStopServiceMenuItem()
    {
        stopServiceMenuItem.setVisible(true);
    }

    @Override
    public void hideStopServiceMenuItem()
    {
        stopServiceMenuItem.setVisible(false);
    }

    @Override
    public void showTriggerAnrMenuItem()
    {
        triggerAnrMenuItem.setVisible(true);
    }

    @Override
    public void hideTriggerAnrMenuItem()
    {
        triggerAnrMenuItem.setVisible(false);
    }

    @Override
    public void showObfuscationEnabled()
    {
        Toast.makeText(getContext(), R.string.obfuscation_enabled_confirmation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showObfuscationDisabled()
    {
        Toast.makeText(getContext(), R.string.obfuscation_disabled_confirmation, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_home;
    }

    @Override
    public void setAutoQaMenuItemsVisible(boolean status)
    {
        // Debug items follow the status, while the simulate-deactivation item is shown only when
        // the status is false.
        aqaUsageAccessMenuItem.setVisible(status);
        aqaLowStorageNotificationMenuItem.setVisible(status);
        aqaLowStorageDialogMenuItem.setVisible(status);
        aqaUploadsPendingNotificationMenuItem.setVisible(status);
        aqaUploadsPendingDialogMenuItem.setVisible(status);
        // The toggle-upload item is made visible whatever the status is.
        aqaToggleUploadMenuItem.setVisible(true);
        aqaSimulateDeactivationMenuItem.setVisible(!status);
    }

    @Override
    public void hideAutoQaMenuItems()
    {
        // Every auto-QA item is hidden here, including the two that setAutoQaMenuItemsVisible would
        // otherwise keep visible.
        aqaUsageAccessMenuItem.setVisible(false);
        aqaLowStorageNotificationMenuItem.setVisible(false);
        aqaLowStorageDialogMenuItem.setVisible(false);
        aqaUploadsPendingNotificationMenuItem.setVisible(false);
        aqaUploadsPendingDialogMenuItem.setVisible(false);
        aqaToggleUploadMenuItem.setVisible(false);
        aqaSimulateDeactivationMenuItem.setVisible(false);
    }

    // Private Methods ------------------------------------------------------

    private void handleToolbarClick(View v)
    {
        presenter.onResume();
        // Invalidating the options menu makes Android prepare the activity's menu again.
        HomeFragment.this.refreshMenu();
    }

    private void createProgressDialog()
    {
        progressDialog = new ProgressDialog();
        // The class simple name serves as the tag for this dialog.
        progressDialog.show(getFragmentManager(), ProgressDialog.class.getSimpleName());
    }

    @OnClick
    void onPrivacyPolicyClick()
    {
        openWebView(getString(R.string.privacy_policy_url), R.string.privacy_policy);
    }

    @OnClick
    void onLegalStatementClick()
    {
        openWebView(getString(R.string.legal_statement_url), R.string.legal_statement);
    }

    private void openWebView(String url, int title)
    {
        Context context = getContext();
        // If getContext() returns null, the link click is silently ignored.
        if (context != null)
            startActivity(WebViewActivity.createIntent(context, url, title));
    }

    private void onLowStorageConfirmed(DialogInterface di, int i)
    {
        openWifiSettings();
    }

    private void onNoUploadsConfirmed(DialogInterface di, int i)
    {
        openWifiSettings();
    }

    private void onPinConfirmed(EditText editText, DialogInterface dialog, int which)
    {
        // The raw text is passed on, including an empty string.
        presenter.onActivationCodeEntered(editText.getText().toString());
    }

    private void openWifiSettings()
    {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void showStorageThresholdDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_storage_threshold_layout, null);
        builder.setView(view);
        EditText editText = view.findViewById(R.id.storage_threshold_edit_text);

        builder.setTitle(R.string.dialog_storage_limit_title);
        builder.setPositiveButton(R.string.dialog_storage_limit_positive_button,
                (dialog, which) -> HomeFragment.this.onStorageThresholdConfirmed(editText, dialog, which));
        builder.setNegativeButton(R.string.dialog_storage_limit_negative_button, null);

        AlertDialog dialog = builder.create();
        // The prefill runs in the show listener, so the field holds the presenter's current value
        // each time the dialog appears.
        dialog.setOnShowListener(di -> HomeFragment.this.prefillStorageThreshold(editText, di));
        dialog.show();
    }

    private void onStorageThresholdConfirmed(EditText editText, DialogInterface dialog, int which)
    {
        // The text is passed on unparsed; validation of empty or non-numeric input is left to the
        // presenter.
        presenter.setLowStorageLevel(editText.getText().toString());
    }

    private void prefillStorageThreshold(EditText editText, DialogInterface dialog)
    {
        editText.setText(presenter.getLowStorageLevelText());
    }

    private void showAudioFrequencyDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_audio_recording_frequency, null);
        builder.setView(view);
        EditText editText = view.findViewById(R.id.audio_recording_frequency_edit_text);

        builder.setTitle(R.string.dialog_audio_recording_frequency_title);
        builder.setPositiveButton(R.string.dialog_audio_recording_frequency_positive_button,
                (dialog, which) -> HomeFragment.this.onAudioFrequencyConfirmed(editText, dialog, which));
        builder.setNegativeButton(R.string.dialog_audio_recording_frequency_negative_button, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(di -> HomeFragment.this.prefillAudioFrequency(editText, di));
        dialog.show();
    }

    private void onAudioFrequencyConfirmed(EditText editText, DialogInterface dialog, int which)
    {
        // Empty or non-numeric text, or a value outside int range, is ignored.
        try {
            presenter.setRecordingFrequency(Integer.parseInt(editText.getText().toString()));
        } catch (NumberFormatException e) {
            // keeps the stored frequency
        }
    }

    private void prefillAudioFrequency(EditText editText, DialogInterface dialog)
    {
        editText.setText(String.valueOf(presenter.getRecordingFrequency()));
    }

    // A background thread holds the lock forever; the main thread then waits on it, causing an ANR.
    private void triggerAnrError()
    {
        // The thread starts first so it takes the lock. The 1000 ms delay gives it time to do so
        // before the Handler, bound to the calling thread's looper, tries to enter the same lock.
        new Thread(() -> HomeFragment.this.blockMainThread()).start();
        new Handler().postDelayed( () -> HomeFragment.this.throwIllegalState(), 1000);
    }

    private void blockMainThread()
    {
        synchronized (lock)
        {
            while (true)
            {
                try
                {
                    // An interrupt is only logged and the loop continues, so the lock is never
                    // released once taken.
                    Thread.sleep(6000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void throwIllegalState()
    {
        synchronized (lock)
        {
            // This line is reached only if the lock is free. While blockMainThread holds the lock,
            // the calling thread waits here instead.
            throw new IllegalStateException();
        }
    }

    private void simulateDeactivationComplete()
    {
        Intent intent = new Intent(getContext(), PostActivationService.class);
        intent.setAction("simulated_aqa_deactivation_complete");
        // From API 26 on, the service is started as a foreground service. The service must then
        // call startForeground within the system's time limit, or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getContext().startForegroundService(intent);
        else
            getContext().startService(intent);
    }

    // Class Members --------------------------------------------------------

    private MainScreenPresenter presenter;

    private ProgressDialog progressDialog;
    /**
     * The handler binds to the looper of the thread that creates the fragment. showLoading and
     * hideLoading rely on it being the same handler.
     */
    private Handler handler = new Handler();

    @BindView(R.id.home_text_body)
    TextView bodyTextView;

    @BindView(R.id.home_image_view)
    ImageView iconImageView;

    @BindView(R.id.home_text_title)
    TextView titleTextView;

    @BindView(R.id.home_text_info)
    TextView infoTextView;

    @BindView(R.id.home_expandable_layout)
    ExpandableActivatedLayout expandableLayout;

    @BindView(R.id.privacyPolicyLayout)
    PrivacyPolicyLayout privacyPolicyLayout;

    private MenuItem deactivateMenuItem;
    private MenuItem storageThresholdMenuItem;
    private MenuItem audioFrequencyMenuItem;
    private MenuItem switchObfuscationMenuItem;
    private MenuItem settingsMenuItem;
    private MenuItem triggerAnrMenuItem;
    private MenuItem crashMenuItem;
    private MenuItem stopServiceMenuItem;

    private MenuItem aqaUsageAccessMenuItem;
    private MenuItem aqaLowStorageNotificationMenuItem;
    private MenuItem aqaLowStorageDialogMenuItem;
    private MenuItem aqaUploadsPendingNotificationMenuItem;
    private MenuItem aqaUploadsPendingDialogMenuItem;
    private MenuItem aqaToggleUploadMenuItem;
    private MenuItem aqaSimulateDeactivationMenuItem;

    StorageManager storageManager;

    PreferenceStore preferences;

    AudioPipeline audioPipeline;

    DebugRecordingFrequency recordingFrequency;

    ActivationManager activationManager;

    UploadStatus uploadStatus;

    WifiMonitor wifiMonitor;

    ActivationScheduler activationScheduler;

    io.reactivex.subjects.PublishSubject<UploadResult> uploadResults;

    Intent storageBroadcastIntent;

    Intent uploadsPendingIntent;

    UploadProgressTracker uploadProgressTracker;

    BuildFlagsProvider buildFlags;

    /**
     * This lock is shared only by blockMainThread and throwIllegalState.
     */
    private final Object lock = new Object();

    // End Class ------------------------------------------------------------
}
