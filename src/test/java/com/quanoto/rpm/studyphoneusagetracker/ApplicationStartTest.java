/*
 * Checks the Application that Robolectric creates from the manifest, as no @Config names another
 * one. Its injected fields must be set, and its receivers must be registered for their actions. An
 * upload result handed to its upload listener must reach a PostActivationService injected from the
 * same component.
 */
package com.quanoto.rpm.studyphoneusagetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.quanoto.rpm.datastoragemodule.upload.UploadService;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithItsGraphAndRegistersItsReceivers() {
        // The cast holds only because the manifest's Application class is used here.
        StudyPhoneUsageTrackerApplication app = (StudyPhoneUsageTrackerApplication) RuntimeEnvironment.getApplication();

        for (Object field : new Object[] {app.stopReceiver, app.notificationReceiver, app.activationReceiver, app.logger,
                app.uploadConfig, app.storageManager, app.preferences, app.scheduler, app.studyIdProvider, app.monitor}) {
            assertNotNull(field);
        }
        // Maps each action to the receiver registered for it, so a receiver with two actions
        // appears under both.
        Map<String, Object> receivers = new HashMap<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            wrapper.getIntentFilter().actionsIterator().forEachRemaining(action -> receivers.put(action, wrapper.getBroadcastReceiver()));
        }
        // assertSame requires the exact field objects, not merely receivers of the same class.
        assertSame(app.stopReceiver, receivers.get("com.quanoto.studyphoneusagetracker.STOP_MONITORING_SERVICE"));
        assertSame(app.notificationReceiver, receivers.get("com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED"));
        assertSame(app.notificationReceiver, receivers.get("com.quanoto.studyphoneusagetracker.CLEAR_NOTIFICATION"));
        assertSame(app.activationReceiver, receivers.get("com.quanoto.studyphoneusagetracker.FETCH_ACTIVATION_STATUS"));
    }

    @Test
    public void uploadResultsPublishedByTheUploadListenerReachTheServicesThatWatchThem() {
        StudyPhoneUsageTrackerApplication app = (StudyPhoneUsageTrackerApplication) RuntimeEnvironment.getApplication();
        PostActivationService service = new PostActivationService();
        // The service is filled from the component built at application start, the same one that
        // provides app.uploadConfig.
        ComponentHolder.getComponent().inject(service);
        // Subscribes before the upload completes, so the value published by onUploadComplete is
        // recorded.
        TestObserver<UploadResult> results = service.fileUploadResults.test();

        UploadService.UploadListener listener = app.uploadConfig;
        listener.onUploadComplete(Collections.emptyList(), Collections.emptyList(), null);

        results.assertValueCount(1);
        // The comparison builds a new UploadResult from the same arguments, so it relies on
        // UploadResult's equals.
        assertEquals(new UploadResult(Collections.emptyList(), Collections.emptyList(), null), results.values().get(0));
    }
}
