/*
 * Runs the app's upload path end to end. Each test activates a fresh sid at a StandInServer
 * started for a per-run project and backs up the study database into snapshot files. It then
 * drives UploadService or PostActivationService and checks the file index and the blobs written to
 * Azurite. startServer makes both this JVM and the server process trust Azurite's certificate, and
 * it loads the private key used to check the appvalidation metadata. runStarted picks up services
 * started from other threads and runs them synchronously by calling onHandleIntent directly.
 * activateAndBackUp replaces the Rx new-thread and main-thread schedulers with trampolines, and
 * tearDown resets them after each test.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.BACKED_UP;
import static com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus.UPLOADED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobListingDetails;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.ListBlobItem;
import com.quanoto.rpm.commons.remote.CloudContainerNotFoundException;
import com.quanoto.rpm.datastoragemodule.backup.BackupService;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadService;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadProgressTracker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Upload of backed-up snapshots and logs by the objects the app graph injects: SAS token from the
 * stand-in server, blobs in Azurite. Needs Azurite's blob service on https://127.0.0.1:10000 with the
 * certificate in $AZURITE_P12 (started by .ci/run, see README).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric's Conscrypt breaks the JDK's TLS towards Azurite
public class UploadJobTest {
  /**
   * When unset, the assumption in startServer skips every test in the class instead of failing
   * them.
   */
  private static final String P12 = System.getenv("AZURITE_P12");
  /**
   * Connection string that container() uses to read back what the app uploaded.
   */
  private static final String ACCOUNT = "DefaultEndpointsProtocol=https;AccountName=devstoreaccount1;"
      + "AccountKey=Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==;"
      + "BlobEndpoint=https://127.0.0.1:10000/devstoreaccount1;";
  private static StandInServer server;
  /**
   * Timestamp-based, so containers from earlier runs against the same Azurite are not reused;
   * container() appends -data or -logs to it.
   */
  private static String project;
  private static PrivateKey studyKey;

  private final Application ctx = RuntimeEnvironment.getApplication();
  /** The upload objects as the app graph injects them into PostActivationService. */
  private final PostActivationService graph = new PostActivationService();

  @BeforeClass
  public static void startServer() throws Exception {
    Assume.assumeTrue("Azurite is not running ($AZURITE_P12 unset)", P12 != null);
    // The certificate store becomes the default HttpsURLConnection socket factory, so blob calls
    // made in this JVM accept Azurite's certificate.
    KeyStore trust = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(P12)) {
      trust.load(in, "azurite".toCharArray());
    }
    TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
    trustManagers.init(trust);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(null, trustManagers.getTrustManagers(), null);
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    project = "p" + System.currentTimeMillis();
    // The same store goes to the server JVM through -D, so its own HTTPS calls trust that
    // certificate; the trailing sid:code pairs give each test its own registration.
    server = new StandInServer("-Djavax.net.ssl.trustStore=" + P12, "-Djavax.net.ssl.trustStorePassword=azurite",
        "--project", project, "7001:a", "7002:a", "7003:a", "7004:a");
    // before() is called directly because the server is not used as a rule here.
    server.before();
    // Lines starting with # are dropped and the rest are joined into one Base64 PKCS#8 key.
    String key = Files.readAllLines(Paths.get("stubs/registration-server/snapshot-private-key.txt")).stream()
        .filter(line -> !line.startsWith("#")).collect(Collectors.joining());
    studyKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
  }

  @AfterClass
  public static void stopServer() {
    if (server != null) server.after();
  }

  /** Activates, then closes the app's study database into a backed-up snapshot, as GeneralService's pipeline does. */
  private void activateAndBackUp(String sid) throws Exception {
    // Trampolines run new-thread and main-thread work inline, so activation and the pipeline
    // finish before the next line runs.
    RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    ActivationManager manager = ActivationModuleTest.homeFragmentField("activationManager");
    assertNull(manager.activate(new ActivationCode(sid, "a"), "42").blockingGet());

    // WorkManager can be initialized only once per process; the check lets every test in one JVM
    // reach this line.
    if (!WorkManager.isInitialized()) WorkManager.initialize(ctx, new Configuration.Builder().build());
    GeneralService general = new GeneralService();
    ComponentHolder.getComponent().inject(general);
    // Starting and then stopping the pipeline triggers the backup, which shows up as a started
    // BackupService with start_new_database and is run by hand below.
    general.uploadPipeline.start();
    general.uploadPipeline.stop();
    runStarted(BackupService.class, intent -> intent.hasExtra("start_new_database"));
    // Two backed-up entries, one of them ending in .key.rsa, as
    // md5FailureIsUploadedAgainUnderItsRetryName relies on.
    assertEquals(2, listed(BACKED_UP).size());

    // Each test gets a new instance, so graph is injected once per test, here.
    ComponentHolder.getComponent().inject(graph);
    ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected Wi-Fi network for everything after setup; backupWhileOnWifiStartsAWakefulUpload
    // relies on it.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
    RxAndroidPlugins.reset();
  }

  /** Fetches a SAS token through the launcher and runs the UploadService it starts; returns the published result. */
  private UploadResult upload() throws Exception {
    // Subscribes before the refresh so the result the service publishes is caught; values().get(0)
    // throws if no result came.
    TestObserver<UploadResult> published = graph.fileUploadResults.test();
    // The refresh fetches a SAS token from the server and starts UploadService from another
    // thread, which runStarted waits for.
    graph.uploadManager.getRefreshCompletable().blockingAwait();
    runStarted(UploadService.class, intent -> true);
    return published.values().get(0);
  }

  @Test
  public void postActivationServiceUploadsSnapshotAndLogsThenEndsTheStudy() throws Exception {
    activateAndBackUp("7001");
    UploadProgressTracker pending = ActivationModuleTest.homeFragmentField("uploadProgressTracker");
    // Exactly one pending upload before anything runs; the timeout makes a stream that emits
    // nothing fail after 5 s.
    assertEquals(1, (int) pending.getPendingCount().timeout(5, TimeUnit.SECONDS).blockingFirst());
    List<FileIndexEntry> backedUp = listed(BACKED_UP);
    Map<String, String> localMd5 = new HashMap<>();
    // Base64 of the raw MD5 digest, the form the blob properties report as Content-MD5.
    for (FileIndexEntry entry : backedUp) {
      localMd5.put(entry.fileName, Base64.getEncoder().encodeToString(
          MessageDigest.getInstance("MD5").digest(Files.readAllBytes(entry.getFile().toPath()))));
    }
    TestObserver<UploadResult> published = graph.fileUploadResults.test();

    // Creating the service is enough to start an upload; the UploadService intent it starts is
    // then run by hand.
    PostActivationService service = Robolectric.buildService(PostActivationService.class).create().get();
    runStarted(UploadService.class, intent -> true);

    UploadResult result = published.values().get(0);
    assertNull(result.getThrowable());
    assertEquals(2, result.getUploadedFiles().size());
    assertEquals(2, listed(UPLOADED).size());
    for (FileIndexEntry entry : backedUp) assertFalse(entry.getFile().exists());
    // The filter skips a non-zero count the stream may still emit and waits for zero.
    assertEquals(0, (int) pending.getPendingCount().filter(count -> count == 0).timeout(5, TimeUnit.SECONDS).blockingFirst());
    // Nothing is pending: the service shows the completion notice, stops and clears the token (in that order).
    for (int i = 0; i < 50 && graph.appPreferences.getStorageToken() != null; i++) Thread.sleep(100);
    assertNull(graph.appPreferences.getStorageToken());
    assertNotNull(shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(500));
    assertTrue(shadowOf(service).isStoppedBySelf());

    // PKCS#1 v1.5 RSA with the study's private key decrypts both the appvalidation value and the
    // encrypted key blob.
    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    for (Map.Entry<String, String> file : localMd5.entrySet()) {
      CloudBlob blob = container("data").getBlockBlobReference(file.getKey());
      blob.downloadAttributes();
      String md5 = file.getValue();
      assertEquals(md5, blob.getProperties().getContentMD5());
      assertEquals("1.2.4", blob.getMetadata().get("appversion"));
      rsa.init(Cipher.DECRYPT_MODE, studyKey);
      // appvalidation must decrypt to the same Base64 MD5 as the local file, which ties each blob
      // to its content.
      assertEquals(md5, new String(rsa.doFinal(Base64.getDecoder().decode(blob.getMetadata().get("appvalidation")))));
      if (blob.getName().endsWith(".key.rsa")) {
        // The snapshot key was encrypted with the study key that activation saved.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        blob.download(content);
        // Only the length of the decrypted key is checked, not its bytes.
        assertEquals(43, rsa.doFinal(content.toByteArray()).length);
      }
    }
    // The device id as the app stores it, used to find this phone's blobs in the logs container.
    String deviceId = new DeviceIdRepository(new DeviceIdRepository.DeviceIdPreferences(
        SharedPreferenceStore.getDefaultPreferences(ctx))).getDeviceId();
    // The log blob may arrive after the data checks above, so the container is polled for up to 5
    // s.
    for (int i = 0; i < 50 && blobs("logs").stream().noneMatch(b -> b.getName().startsWith(deviceId + "/")); i++) {
      Thread.sleep(100);
    }
    assertTrue(blobs("logs").stream().anyMatch(b -> b.getName().matches(deviceId + "/" + deviceId + "_[0-9_]+_log.txt")));
  }

  @Test
  public void md5FailureIsUploadedAgainUnderItsRetryName() throws Exception {
    activateAndBackUp("7002");
    // With upload_retry_count at 1, the next upload should send the key file under a name ending
    // in .md5-reupload-001.
    new UploadDbHelper(ctx).getWritableDatabase().execSQL(
        "UPDATE file_index SET status = 'MD5_UPLOAD_FAILURE', upload_retry_count = 1 WHERE filename LIKE '%.key.rsa'");
    String keyFile = listed(FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE).get(0).fileName;

    assertNull(upload().getThrowable());

    assertTrue(blobs("data").stream().anyMatch(b -> b.getName().equals(keyFile + ".md5-reupload-001")));
    assertEquals(2, listed(UPLOADED).size());
  }

  @Test
  public void missingContainerIsCreatedAgainOnTheNextToken() throws Exception {
    activateAndBackUp("7003");
    // A first token fetch creates the containers; its UploadService is discarded below, so the
    // later upload() runs against a deleted container.
    graph.uploadManager.getRefreshCompletable().blockingAwait();
    shadowOf(ctx).clearStartedServices();
    container("data").delete();

    UploadResult failed = upload();
    assertTrue(failed.getThrowable() instanceof CloudContainerNotFoundException);
    // The failure clears the created flag, so the next token refresh creates the container again
    // and both files, still BACKED_UP, upload.
    assertFalse(graph.appPreferences.isStorageContainersCreated());
    assertEquals(2, listed(BACKED_UP).size());

    assertNull(upload().getThrowable());
    assertEquals(2, listed(UPLOADED).size());
  }

  @Test
  public void backupWhileOnWifiStartsAWakefulUpload() throws Exception {
    activateAndBackUp("7004");
    // 1 << 20 = 1,048,576 blocks total, free and available, so the backup does not take the
    // low-storage path.
    ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(ctx), 1 << 20, 1 << 20, 1 << 20); // no low storage
    ServiceController<GeneralService> general = Robolectric.buildService(GeneralService.class).create();

    Thread.sleep(1000); // snapshot names count whole seconds
    new StorageManager.BackupDatabaseAlarmReceiver().onReceive(ctx, new Intent()); // the hourly backup alarm
    runStarted(BackupService.class, intent -> intent.hasExtra("start_new_database"));
    // Only an UploadService carrying the wakelock extra counts, which shows the backup started it
    // as a wakeful service.
    runStarted(UploadService.class, intent -> intent.hasExtra("androidx.contentpager.content.wakelockid"));

    // Four in all: the two from activateAndBackUp and the two from this backup.
    assertEquals(4, listed(UPLOADED).size());
    general.destroy();
  }

  private static List<FileIndexEntry> listed(FileIndexEntry.FileStatus status) {
    return DataStorageComponent.getSyncData().listByStatus(status, null);
  }

  /** Runs the next started service of the type (the token call starts it from another thread). */
  private void runStarted(Class<? extends IntentService> type, Predicate<Intent> match) throws Exception {
    // Skips started services of other types or failing the predicate; each wait is up to 100 × 50
    // ms = 5 s, and if nothing arrives the null intent ends the test with an exception.
    Intent intent;
    do {
      for (int i = 0; i < 100 && shadowOf(ctx).peekNextStartedService() == null; i++) Thread.sleep(50);
      intent = shadowOf(ctx).getNextStartedService();
    } while (!(type.getName().equals(intent.getComponent().getClassName()) && match.test(intent)));
    // create() runs only onCreate; onHandleIntent is protected, hence reflection, and calling it
    // directly runs the work on the test thread instead of IntentService's worker.
    IntentService service = Robolectric.buildService(type, intent).create().get();
    Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
    handle.setAccessible(true);
    handle.invoke(service, intent);
    // Runs what the service posted to the main looper before the caller checks results.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static CloudBlobContainer container(String type) throws Exception {
    return CloudStorageAccount.parse(ACCOUNT).createCloudBlobClient().getContainerReference(project + "-" + type);
  }

  private static List<CloudBlob> blobs(String type) throws Exception {
    List<CloudBlob> blobs = new ArrayList<>();
    // Flat listing (true) with metadata, so every item is a blob and getMetadata needs no extra
    // call.
    for (ListBlobItem item : container(type).listBlobs(null, true, EnumSet.of(BlobListingDetails.METADATA), null, null)) {
      blobs.add((CloudBlob) item);
    }
    return blobs;
  }
}
