package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;

/** Activation jobs of ActivationManager, built as ActivationModule builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationModuleTest {
  private static StandInServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new StandInServer("1001:a1", "3001:a", "3001:b", "3002:a", "4001:a", "5001:a");
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  private static ActivationGraph graph() {
    return new ActivationGraph(RuntimeEnvironment.getApplication(), server.baseUrl);
  }

  private static Throwable activate(ActivationGraph graph, String sid, String code) {
    return graph.manager.activate(new ActivationCode(sid, code), "42").blockingGet();
  }

  @Test
  public void activationStoresCodeTokensConfigAndStatus() {
    ActivationGraph graph = graph();
    assertNull(activate(graph, "1001", "a1"));

    assertEquals(ActivationPhase.ACTIVATED, graph.manager.getPhase());
    assertEquals("1001", graph.prefs.getActivationCode().getSid());
    assertEquals("study1", graph.prefs.getTrialConfig().getProject());
    assertEquals(64, graph.storageToken.getToken().blockingGet().length());
    assertEquals(server.baseUrl + "api/", graph.sasEndpoint.getBaseUrl());
    assertEquals(48, graph.sasToken.getSasToken().length());
    assertNotNull(new IdentifiersRepository(new IdentifiersRepository.IdentifiersPreferenceStore(graph.shared), graph.gson)
        .getIdentifiers().getParticipantId());
    // The status fetched after activation armed the end-of-study alarm at the server's end date.
    long end = graph.prefs.getFinishedMonitoringTimestamp();
    assertTrue(end > System.currentTimeMillis() + 99L * 24 * 3600 * 1000);
    assertEquals(end, stopAlarm().getTriggerAtMs());
  }

  @Test
  public void serverErrorCodesGiveTheirExceptions() {
    ActivationGraph graph = graph();
    assertTrue(activate(graph, "9999", "a") instanceof ActivationManager.InvalidActivationCodeException); // 412
    assertTrue(activate(graph, "3001", "zz") instanceof ActivationManager.InvalidActivationCodeException); // 403
    assertNull(activate(graph, "3001", "a"));
    assertTrue(activate(graph(), "3001", "a") instanceof ActivationManager.ActivationCodeAlreadyUsedException); // 409
    assertTrue(activate(graph(), "3001", "b") instanceof ActivationManager.ParticipantActiveException); // 413
    assertNull(activate(graph(), "3002", "a"));
    assertTrue(activate(graph(), "3002", "a") instanceof ActivationManager.NoUnusedActivationCodeException); // 410
  }

  @Test
  public void statusRefreshFollowsEndDateAndWithdrawal() throws Exception {
    ActivationGraph graph = graph();
    assertNull(activate(graph, "4001", "a"));
    String access = graph.prefs.getAccessToken().getAccess();

    server.admin("registrations/4001?end_date=2031-01-02T03:04:05.000000Z");
    assertNull(graph.manager.refreshStatus().blockingGet());
    assertNotEquals(access, graph.prefs.getAccessToken().getAccess());
    long end = Instant.parse("2031-01-02T03:04:05Z").toEpochMilli();
    assertEquals(end, graph.prefs.getFinishedMonitoringTimestamp());
    assertEquals(end, stopAlarm().getTriggerAtMs());

    server.admin("registrations/4001?status=WITHDRAWN");
    long before = System.currentTimeMillis();
    assertNull(graph.manager.refreshStatus().blockingGet());
    assertTrue(stopAlarm().getTriggerAtMs() >= before && stopAlarm().getTriggerAtMs() < end);

    graph.manager.markDeactivated();
    assertEquals(ActivationPhase.POST_ACTIVATION, graph.manager.getPhase());
    assertNull(graph.manager.getCompletion().blockingGet());
  }

  @Test
  public void deactivateWithdrawsOnceThenReports409() {
    ActivationGraph graph = graph();
    assertNull(activate(graph, "5001", "a"));
    assertNull(graph.manager.refreshAndDeactivate().blockingGet());
    assertEquals(ActivationPhase.POST_ACTIVATION, graph.manager.getPhase());
    assertTrue(graph.manager.refreshAndDeactivate().blockingGet() instanceof ActivationManager.ParticipantAlreadyWithdrawnException);
  }

  /** The latest alarm armed for STOP_MONITORING_SERVICE. */
  private static ShadowAlarmManager.ScheduledAlarm stopAlarm() {
    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    return shadowOf(alarms).getScheduledAlarms().stream()
        .filter(a -> shadowOf(a.operation).getSavedIntent().getAction().endsWith("STOP_MONITORING_SERVICE"))
        .reduce((first, second) -> second).orElseThrow();
  }
}
