/*
 * Drives ActivationManager and the app's broadcast receivers end to end against a StandInServer
 * process started once for the class, and reads results back from the injected PreferenceStore and
 * from Robolectric's shadow AlarmManager. setUp takes the manager and store by reflection from a
 * freshly injected HomeFragment, so the tests use the objects the app graph provides;
 * UploadJobTest reuses homeFragmentField too. Each test first activates with one of the sid:code
 * pairs handed to the rule, then changes the registration through admin calls and fires broadcasts
 * or armed alarms. Answers to those arrive on other threads, so the tests wait for them with await
 * and by idling the main looper. alarm picks the latest scheduled alarm for an action, which is
 * how the end-of-study and status-fetch times are checked.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.fragment.HomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** Activation, status refresh and end of study, as the app's graph and receivers run them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActivationModuleTest {
  /**
   * Prefix of the app's broadcast and alarm actions; alarm() and the tests append a suffix such as
   * FETCH_ACTIVATION_STATUS, so a renamed action in the app must be matched here.
   */
  private static final String ACTION = "com.quanoto.studyphoneusagetracker.";
  /**
   * Static, so one server process holds state for the whole class: a code used in one test stays
   * used, which is why each test activates with its own sid.
   */
  @ClassRule
  public static final StandInServer server = new StandInServer("1001:a1", "3001:a", "3001:b", "3002:a", "4001:a", "4002:a");
  private final Application app = RuntimeEnvironment.getApplication();
  private ActivationManager manager;
  private PreferenceStore prefs;

  @Before
  public void setUp() throws Exception {
    // The Robolectric test thread is the main thread: deliver main-thread results in place.
    RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    manager = homeFragmentField("activationManager");
    prefs = homeFragmentField("preferences");
  }

  @After
  public void tearDown() {
    // Restores the default main-thread scheduler so the trampoline handler does not carry over
    // into other test classes run in the same JVM.
    RxAndroidPlugins.reset();
  }

  /** A dependency as the app graph injects it into HomeFragment. */
  @SuppressWarnings("unchecked")
  static <T> T homeFragmentField(String name) throws Exception {
    // A new fragment on each call, injected but never attached to an activity, so only what the
    // graph's inject() sets is there to read.
    HomeFragment home = new HomeFragment();
    ComponentHolder.getComponent().inject(home);
    Field field = HomeFragment.class.getDeclaredField(name);
    field.setAccessible(true);
    // Unchecked cast: a wrong T only surfaces as a ClassCastException at the caller's assignment.
    return (T) field.get(home);
  }

  private Throwable activate(String sid, String code) {
    // blockingGet on the activation Completable returns null on success or the Throwable it ended
    // with, so tests compare outcomes with assertNull and instanceof instead of catching.
    return manager.activate(new ActivationCode(sid, code), "42").blockingGet();
  }

  @Test
  public void activationStoresCodeTokensConfigAndStatus() throws Exception {
    assertNull(activate("1001", "a1"));

    assertEquals(ActivationPhase.ACTIVATED, manager.getPhase());
    assertEquals("1001", prefs.getActivationCode().getSid());
    assertEquals("study1", prefs.getTrialConfig().getProject());
    PostActivationService targets = new PostActivationService();
    ComponentHolder.getComponent().inject(targets);
    // The token manager is read from a separately injected PostActivationService; activation must
    // already have saved a 64-character token.
    assertEquals(64, targets.tokenManager.getToken().blockingGet().length());
    assertTrue(SharedPreferenceStore.getDefaultPreferences(app).getString("identifiers", "").contains("participantId"));
    // The status fetched after activation armed the end-of-study alarm at the server's end date.
    long end = prefs.getFinishedMonitoringTimestamp();
    // The product starts with 99L, so it is computed in long: 99 * 24 * 3600 * 1000 =
    // 8,553,600,000 ms, past the int range; the server's end date must lie beyond that.
    assertTrue(end > System.currentTimeMillis() + 99L * 24 * 3600 * 1000);
    // alarm() returns the last matching alarm, so this checks the most recently armed stop alarm.
    assertEquals(end, alarm("STOP_MONITORING_SERVICE").getTriggerAtMs());
  }

  @Test
  public void serverErrorCodesGiveTheirExceptions() {
    assertTrue(activate("9999", "a") instanceof ActivationManager.InvalidActivationCodeException); // 412
    assertTrue(activate("3001", "zz") instanceof ActivationManager.InvalidActivationCodeException); // 403
    // The first use of 3001:a succeeds, so the repeat below reaches the already-used case and
    // 3001:b then finds the participant active.
    assertNull(activate("3001", "a"));
    assertTrue(activate("3001", "a") instanceof ActivationManager.ActivationCodeAlreadyUsedException); // 409
    assertTrue(activate("3001", "b") instanceof ActivationManager.ParticipantActiveException); // 413
    assertNull(activate("3002", "a"));
    assertTrue(activate("3002", "a") instanceof ActivationManager.NoUnusedActivationCodeException); // 410
    // Deactivates the current activation once; the repeat then reports the participant as already
    // withdrawn.
    assertNull(manager.refreshAndDeactivate().blockingGet());
    assertTrue(manager.refreshAndDeactivate().blockingGet() instanceof ActivationManager.ParticipantAlreadyWithdrawnException);
  }

  @Test
  public void statusFetchAlarmRefreshesAndArmsTheNextFetch() throws Exception {
    assertNull(activate("4001", "a"));
    String access = prefs.getAccessToken().getAccess();
    // Moves the end date on the server only; the app sees it after its next status fetch.
    server.admin("registrations/4001?end_date=2031-01-02T03:04:05.000000Z");
    long end = Instant.parse("2031-01-02T03:04:05Z").toEpochMilli();

    // The receiver's network call answers off the main thread, so await is used instead of a
    // single idle.
    app.sendBroadcast(new Intent(ACTION + "FETCH_ACTIVATION_STATUS"));
    await(() -> alarm("STOP_MONITORING_SERVICE").getTriggerAtMs() == end);
    assertEquals(end, prefs.getFinishedMonitoringTimestamp());
    // The fetch also renewed the access token, so the saved value differs from the one right after
    // activation.
    assertNotEquals(access, prefs.getAccessToken().getAccess());
    long tomorrow = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
    // The 60-second tolerance covers the time between the receiver arming the alarm and this clock
    // read.
    assertEquals(tomorrow, alarm("FETCH_ACTIVATION_STATUS").getTriggerAtMs(), 60_000);

    // Offline, the armed fetch only arms the next one, 8 h on.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    // Sending the pending intent directly runs the receiver without waiting for the alarm's
    // trigger time.
    alarm("FETCH_ACTIVATION_STATUS").operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    long eightHours = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8);
    assertEquals(eightHours, alarm("FETCH_ACTIVATION_STATUS").getTriggerAtMs(), 60_000);

    // A reboot clears alarms; the saved fetch time is armed again.
    app.getSystemService(AlarmManager.class).cancel(alarm("FETCH_ACTIVATION_STATUS").operation);
    // Re-arming must use the saved fetch time, not a new one from now, so the expected time is
    // still eightHours.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(eightHours, alarm("FETCH_ACTIVATION_STATUS").getTriggerAtMs(), 60_000);
  }

  @Test
  public void withdrawalStopsMonitoringAndTheLastBackupStartsPostActivation() throws Exception {
    assertNull(activate("4002", "a"));
    // With the registration withdrawn, the next status fetch moves the stop alarm to now or
    // earlier, which await below waits for.
    server.admin("registrations/4002?status=WITHDRAWN");
    app.sendBroadcast(new Intent(ACTION + "FETCH_ACTIVATION_STATUS"));
    await(() -> alarm("STOP_MONITORING_SERVICE").getTriggerAtMs() <= System.currentTimeMillis());

    // Firing the due stop alarm ends monitoring: the phase moves to POST_ACTIVATION and
    // GeneralService is stopped.
    alarm("STOP_MONITORING_SERVICE").operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ActivationPhase.POST_ACTIVATION, manager.getPhase());
    assertEquals(GeneralService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

    // Emptied so the next started service read is the one the backup_complete broadcast starts.
    shadowOf(app).clearStartedServices();
    // Sent through LocalBroadcastManager, not the system, because the app listens for
    // backup_complete locally.
    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("backup_complete"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PostActivationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  /** Runs the main looper until the condition holds; the receivers' network calls answer on other threads. */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    // At most 250 rounds of about 20 ms, roughly 5 s; each round idles the main looper so
    // callbacks posted back from network threads run.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    // Checked once more after the loop so a timeout fails with an assertion instead of passing
    // silently.
    assertTrue(condition.getAsBoolean());
  }

  /** The latest alarm armed for the action. */
  private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
    // Matches on the saved intent's action; reduce keeps the last match in the shadow's list, and
    // orElseThrow fails the test with NoSuchElementException when no such alarm is armed.
    return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
        .filter(a -> shadowOf(a.operation).getSavedIntent().getAction().equals(ACTION + action))
        .reduce((first, second) -> second).orElseThrow();
  }
}
