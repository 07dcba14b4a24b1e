package com.quanoto.rpm.datastoragemodule.upload;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import timber.log.Timber;

import com.quanoto.rpm.commons.remote.AzureCloudClient;
import com.quanoto.rpm.commons.remote.CloudAuthenticationException;
import com.quanoto.rpm.commons.remote.CloudClient;
import com.quanoto.rpm.commons.remote.CloudContainerNotFoundException;
import com.quanoto.rpm.commons.remote.CloudException;
import com.quanoto.rpm.commons.remote.CloudFile;
import com.quanoto.rpm.commons.remote.CloudFileExistsException;
import com.quanoto.rpm.commons.remote.CloudFileMD5MismatchException;
import com.quanoto.rpm.commons.remote.CloudHttpException;
import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexColumns;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.WifiConnectionChecker;
import com.quanoto.rpm.logging.DiagnosticLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * {@link IntentService} which uploads files from the datastore to the cloud.  Reports upload progress to the datastore.
 */
public class UploadService extends IntentService {

    /**
     * Static, so one listener is shared by every service instance and stays referenced until it is
     * replaced or set to null.
     */
    private static final String TAG = UploadService.class.getSimpleName();
    private static UploadListener uploadListener;

    private CloudClient cloudClient;
    private String dataContainer;
    private String folder;
    private String wearableLogLocation;
    private String appValidationHeaderName;
    private String appVersionName;
    /**
     * Passed to the log upload so that log files are deleted once they are handed back; a file
     * that cannot be deleted is only logged.
     */
    private DiagnosticLogger.LogFilesListener callback = UploadService::deleteFiles;
    private boolean singleFileMode = false;


    public UploadService() {
        super(UploadService.class.getSimpleName());
    }

    /**
     * Sets the listener for upload events.  Note: this is a static member and its lifecycle should be handled accordingly.
     */
    public static void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    private static void deleteFiles(final List<File> files) {
        for (File file : files) {
            if (!file.delete()) {
                Timber.tag(TAG).d("Unable to delete file [%s]", file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned directly here rather than injected; isOnline() needs it before any upload
        // starts.
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        DataStorageComponent.getComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass call queues the intent for onHandleIntent, so it runs before the null
        // check and its result is always returned.
        int ret = super.onStartCommand(intent, flags, startId);

        if (intent == null) {
            return ret;
        }

        String channelId = intent.getStringExtra("channel_id_key");

        // A foreground notification is posted only on Android O and later, and only when a channel
        // id was supplied; a null or empty id leaves the service in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelId)) {
            // Only this sentinel id makes the service create the channel itself; any other id must
            // name a channel that already exists.
            if ("invalid_channel_id".equals(channelId)) {
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId,
                                getString(R.string.rpm_upload_service_notification_channel_name),
                                NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }

            Notification notification = new NotificationCompat.Builder(this, channelId).build();
            // The service's hashCode() is used as the notification id, so each instance gets its
            // own id.
            startForeground(hashCode(), notification);
        }
        return ret;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // These fields are overwritten for every intent, so values from a previous intent never
        // carry over, except the log container name.
        singleFileMode = intent.getBooleanExtra("single_file_key", false);
        dataContainer = intent.getStringExtra("data_container_key");
        // The log container name is static in DiagnosticLogger; when this extra is absent, the
        // last name set stays in effect.
        if (intent.getStringExtra("log_container_key") != null) {
            DiagnosticLogger.setContainerName(intent.getStringExtra("log_container_key"));
        }
        folder = intent.getStringExtra("folder_key");
        wearableLogLocation = intent.getStringExtra("wearable_log_location_key");
        appValidationHeaderName = intent.getStringExtra("app_validation_header_name_key");
        appVersionName = intent.getStringExtra("app_version_name_key");
        Cipher cipher = null;
        String publicKey = intent.getStringExtra("app_validation_header_public_key_key");

        // The cipher stays null when there is no key or it cannot be built; uploads then go ahead
        // without the validation header.
        if (publicKey != null) {
            try {
                cipher = EncryptionHelper.createPublicKeyCipher(publicKey);
            } catch (GeneralSecurityException e) {
                Timber.tag(TAG).d(e, "onHandleIntent: unable to create cipher for publicKey");
            }
        }

        try {
            cloudClient = new AzureCloudClient(dataContainer);
        } catch (CloudException e) {
            e.printStackTrace();
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        try {
            Timber.tag(TAG).d("onHandleIntent: started upload service");

            if (!isOnline()) {
                Timber.tag(TAG).d("onHandleIntent: no internet connection, finishing");
                // In single-file mode, offline and WiFi-only refusals are not reported to the
                // listener.
                if (!singleFileMode) {
                    notifyFailure(new NotOnlineException());
                }
                return;
            }

            boolean wifiOnly = intent.getBooleanExtra("wifi_only_key", false);
            if (!isWifiAllowed(wifiOnly)) {
                Timber.tag(TAG).d("onHandleIntent: WiFi only flag has prevented upload");
                if (!singleFileMode) {
                    notifyFailure(new NotOnWifiException());
                }
                return;
            }

            // Single-file mode uploads the path in folder_key directly, bypassing the file index.
            // Only auth and missing-container errors reach the listener.
            if (singleFileMode) {
                try {
                    uploadFolder(folder, cipher);
                } catch (CloudContainerNotFoundException | CloudAuthenticationException e) {
                    notifyFailure(e);
                }
            } else {

                List<FileIndexEntry> loadedEntries = loadPendingFiles();
                Timber.tag(TAG).d("onHandleIntent: files to upload: %s", loadedEntries.size());
                // Nothing pending means logs are not uploaded on this run either.
                if (loadedEntries.isEmpty()) {
                    return;
                }
                uploadFiles(loadedEntries, cipher);
            }
            // Wearable logs are sent after the data files; the callback deletes them afterwards.
            ArrayList<File> files = new ArrayList<>();
            if (wearableLogLocation != null) {
                collectLogFiles(new File(wearableLogLocation), files);
            }

            DiagnosticLogger.uploadLogs(buildMetadata(), files, callback);
        } finally {
            // Releases the wake lock taken by WakefulBroadcastReceiver on every path through the
            // try block.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Walks directories depth first and adds only plain files. A null listing, from a
     * non-directory or an I/O error, adds nothing.
     */
    private void collectLogFiles(File file, List<File> files) {
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File listFile : listFiles) {
                if (listFile.isDirectory()) {
                    collectLogFiles(listFile, files);
                }
                else {
                    Timber.tag(TAG).d("Found watch log file %s to upload", listFile);
                    files.add(listFile);
                }
            }
        }
    }

    // =================================================================================================================
    // Helper Methods
    // =================================================================================================================

    /**
     * Checks whether the device has an active network connection.
     *
     * @return {@code true} if connected or connecting, {@code false} otherwise
     */
    private boolean isOnline() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up already counts as online.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Verifies that the WiFi state is appropriate to upload data based on the wifi only flag specified.
     *
     * @param wifiOnly whether or not app should only upload over WiFi
     * @return {@code true} if can upload, {@code false} otherwise
     */
    private boolean isWifiAllowed(boolean wifiOnly) {
        // With wifiOnly false this is always true, whatever the network type.
        return !wifiOnly || wifiConnectionChecker.isWifiConnected();
    }

    /**
     * Utility method to query the local database for files that haven't been uploaded to the cloud yet.
     *
     * @return {@link List} of {@link FileIndexEntry} instances not yet uploaded
     */
    private List<FileIndexEntry> loadPendingFiles() {
        // Missing and MD5-failed entries are selected again, so they are retried on every run
        // alongside newly backed-up files.
        Cursor cursor = database.getReadableDatabase().query(
                "file_index",
                FileIndexColumns.columns,
                "status in (?, ?, ?)",
                new String[]{FileIndexEntry.FileStatus.BACKED_UP.name(), FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE.name(), FileIndexEntry.FileStatus.ERROR_MISSING.name()},
                null,
                null,
                null
        );

        try {
            if (cursor != null) {
                List<FileIndexEntry> fileIndexEntries = new ArrayList<>(cursor.getCount());
                if (!cursor.isClosed()) {
                    if (cursor.moveToFirst()) {
                        do {
                            fileIndexEntries.add(new FileIndexEntry(cursor));
                        } while (cursor.moveToNext());
                    }
                }
                return fileIndexEntries;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only when the query returns no cursor; callers get an immutable empty list.
        return Collections.emptyList();
    }

    /**
     * A directory is uploaded one level deep into a container named after the directory. A single
     * file goes to the default container. No index row is updated because the entry is null.
     */
    private void uploadFolder(String filePath, Cipher cipher) throws CloudAuthenticationException, CloudContainerNotFoundException {
        File file = new File(filePath);

        DiagnosticLogger.logUploadStarted(getClass(), file.getName());

        if (!file.exists()) {
            Timber.tag(TAG).e("uploadFiles: File to be uploaded in database does not exist in folder: %s", file.getName());
            return;
        }

        if (file.isDirectory()) {
            File[] inFiles = file.listFiles();
            for (File inFile : inFiles == null ? new File[0] : inFiles) {
                uploadFile(inFile, null, file.getName(), cipher);
            }
        } else {
            uploadFile(file, null, null, cipher);
        }
    }

    /**
     * Utility method to upload files to the cloud.
     *
     * @param loadedEntries {@link List} of files to upload
     */
    private void uploadFiles(List<FileIndexEntry> loadedEntries, Cipher cipher) {
        // Missing files are marked and skipped. A fatal cloud error stops the loop and reports
        // only the entries uploaded before it.
        List<FileIndexEntry> uploaded = new ArrayList<>();
        Timber.tag(TAG).d("uploadFiles");
        for (FileIndexEntry entry : loadedEntries) {
            Timber.tag(TAG).d("uploadFile: %s", entry);
            File file = entry.getFile();

            DiagnosticLogger.logUploadStarted(getClass(), file.getName());

            if (!file.exists()) {
                Timber.tag(TAG).d(new RuntimeException("File to be uploaded doesn't exist " + file.getName()), "uploadFiles: File to be uploaded in database does not exist in folder: %s", entry);
                markAsMissing(entry);
                continue;
            }
            // The application hook sees each existing file before the file is uploaded.
            if (getApplication() instanceof FileConsumer) {
                ((FileConsumer) getApplication()).handleFile(file);
            }
            try {
                if (uploadFile(file, entry, null, cipher)) {
                    uploaded.add(entry);
                }
            } catch (CloudContainerNotFoundException | CloudAuthenticationException e) {
                notifyFailureList(uploaded, e);
                return;
            }
        }
        notifySuccess(uploaded);
    }

    /**
     * Returns true only when the file reached the cloud. The local copy is deleted then. An MD5
     * mismatch is recorded on the entry, auth and missing-container errors are rethrown, and any
     * other failure returns false.
     */
    private boolean uploadFile(File file, FileIndexEntry entry, String container, Cipher cipher) throws CloudAuthenticationException, CloudContainerNotFoundException {
        Timber.tag(TAG).d("azureUpload: " + file.getName());
        try {
            String cloudFileName = cloudFileName(file, entry);
            Timber.tag(TAG).d("azureUpload %1$s to cloud file %2$s", file.getName(), cloudFileName);
            CloudFile cloudFile;
            if (container == null) {
                cloudFile = cloudClient.getFile(cloudFileName);
            } else {
                cloudFile = cloudClient.getFileInContainer(cloudFileName, container);
            }
            if (attemptUpload(file, cloudFile, cipher)) {
                DiagnosticLogger.logSnapshotUploaded(getClass(), file.getName());
                // The status is recorded before the local file is deleted. With a null entry only
                // the counter changes.
                markAsUploaded(entry);
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return true;
            } else {
                DiagnosticLogger.logUploadFailed(getClass(), file.getName());
                return false;
            }
        } catch (IOException | CloudException e) {
            if (e instanceof CloudFileMD5MismatchException) {
                markAsMd5Failure(entry);
            }
            if (e instanceof CloudAuthenticationException || e instanceof CloudContainerNotFoundException) {
                Timber.tag(TAG).d(e, "uploadFiles: stopping due to fatal exception");
                if (e instanceof CloudAuthenticationException) {
                    throw (CloudAuthenticationException) e;
                } else {
                    throw (CloudContainerNotFoundException) e;
                }
            }
            DiagnosticLogger.logUploadFailed(getClass(), file.getName());
            Timber.tag(TAG).d(e, "uploadFiles: error while uploading blob");
            return false;
        }
    }

    /**
     * A re-upload after an MD5 failure gets a distinct name. For example, a retry count of 2 turns
     * "a.bin" into "a.bin.md5-reupload-002".
     */
    private String cloudFileName(File file, FileIndexEntry entry) {
        if (entry == null || entry.status != FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE) {
            return file.getName();
        }
        String failureSuffix = String.format(Locale.getDefault(), "%s%03d", ".md5-reupload-", entry.uploadRetryCount);
        return file.getName() + failureSuffix;
    }

    /**
     * Uploads the local file to the cloud file, making up to three attempts, each from a new
     * input stream, and compares the MD5 reported after the upload with the MD5 of the local file.
     *
     * @param file the local file
     * @return {@code true} if the file was uploaded or already exists in the cloud, {@code false} otherwise
     * @throws CloudException when an exception occurs while uploading.
     */
    private boolean attemptUpload(File file, CloudFile cloudFile, Cipher cipher) throws CloudException, IOException {
        // At most three attempts. A 400 response or an existing cloud file ends the loop early,
        // and MD5, auth and container errors propagate at once.
        for (int i = 0; i < 3; i++) {
            Timber.tag(TAG).d("attemptFileUpload for file %s attempt: %s", file.getName(), i);

            DiagnosticLogger.logUploadAttempt(getClass(), file.getName(), i + 1);

            try {
                // computeMd5 returns an empty string when hashing fails. Base64 DEFAULT output
                // ends in a newline, hence the trim.
                String md5 = computeMd5(file).trim();

                // A fresh map per attempt, because the validation header is added to it below.
                Map<String, String> metadata = buildMetadata();
                String encrypted;
                if (cipher != null) {
                    encrypted = EncryptionHelper.encrypt(md5, cipher);
                    metadata.put(appValidationHeaderName, encrypted);
                }

                try (InputStream inputStream = new FileInputStream(file)) {
                    cloudFile.upload(inputStream, file.length(), false, metadata);
                }

                String uploadedMd5 = cloudFile.getContentMD5().trim();

                if (uploadedMd5.equals(md5)) {
                    DiagnosticLogger.logMd5Passed(getClass(), md5, uploadedMd5, file.getName());
                    return true;
                } else {
                    DiagnosticLogger.logMd5Failed(getClass(), md5, uploadedMd5, file.getName());
                    throw new CloudFileMD5MismatchException("file [" + file.getName() + "] upload MD5 check failed. "
                            + "Local = [" + md5 + "], contents of outputstream = [" + uploadedMd5 + "]", null);
                }
            } catch (CloudException e) {
                // An existing cloud file counts as success; the local copy is deleted, and the
                // caller then marks the entry uploaded.
                if (e instanceof CloudFileExistsException) {
                    Timber.tag(TAG).d(e, "uploadFile: File [%s] already exists, deleting local copy", file.getName());
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                    return true;
                }
                // Mismatches are thrown out of the loop rather than retried here. The entry is
                // renamed on the next run instead.
                if (e instanceof CloudFileMD5MismatchException) {
                    Timber.tag(TAG).d(e, "uploadFile: Uploaded but MD5 check failed");
                    throw e;
                } else if (e instanceof CloudAuthenticationException) {
                    Timber.tag(TAG).d(e, "uploadFile: Failed to authenticate. Check that token is not expired, and all headers are present");
                    throw e;
                } else if (e instanceof CloudContainerNotFoundException) {
                    Timber.tag(TAG).d(e, "uploadFile: Container not found. Ensure that either the URL is correct, or that you are requesting the creation of the container");
                    throw e;
                } else if (e instanceof CloudHttpException && ((CloudHttpException) e).getStatusCode() == 400) {
                    Timber.tag(TAG).d(e, "uploadFile: Upload failed with a 400 response at attempt: %s for file %s. No more retries will be performed at this pass, but it will be retried at the next execution of the UploadService", i, file.getName());
                    return false;
                } else {
                    Timber.tag(TAG).d(e, "uploadFile: Failed attempt: %s for file %s", i, file.getName());
                }
            }
        }
        return false;
    }

    /**
     * Returns a new mutable map on each call, so callers may add entries without affecting other
     * uploads.
     */
    private Map<String, String> buildMetadata() {
        HashMap<String, String> map = new HashMap<>();
        if (appVersionName != null) {
            map.put("appversion", appVersionName);
        }
        return map;
    }

    /**
     * The counter is incremented even for uploads that have no index entry.
     */
    private void markAsUploaded(FileIndexEntry entry) {
        uploadCounter.incrementCount();
        if (entry == null) {
            // files uploaded outside the file index have no database row
            return;
        }
        ContentValues values = new ContentValues(2);
        entry.status = FileIndexEntry.FileStatus.UPLOADED;
        entry.uploadDate = System.currentTimeMillis();
        values.put("status", FileIndexEntry.FileStatus.UPLOADED.name());
        values.put("upload_date", System.currentTimeMillis());
        // An update that matches no row is only logged; the in-memory entry has already been
        // changed.
        if (database.getWritableDatabase().update("file_index", values, "_id=?", new String[]{String.valueOf(entry.id)}) == 0) {
            Timber.tag(TAG).e("markAsUploaded: Could not update status of file: %s", entry);
        }
    }

    private void markAsMd5Failure(FileIndexEntry entry) {
        if (entry == null) {
            return;
        }
        ContentValues values = new ContentValues(3);
        entry.status = FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE;
        values.put("status", FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE.name());
        // Only the stored count is incremented, not entry.uploadRetryCount. For example, a count
        // of 0 is stored as 1, so the next run's name ends in "-001".
        values.put("upload_retry_count", entry.uploadRetryCount + 1);
        values.put("md5_failure_date", System.currentTimeMillis());
        if (database.getWritableDatabase().update("file_index", values, "_id=?", new String[]{String.valueOf(entry.id)}) == 0) {
            Timber.tag(TAG).e("markAsUploaded: Could not update status of file: %s", entry);
        }
    }

    /**
     * Called only from uploadFiles, where the entry comes from the index and is never null.
     */
    private void markAsMissing(FileIndexEntry entry) {
        ContentValues values = new ContentValues(1);
        entry.status = FileIndexEntry.FileStatus.ERROR_MISSING;
        values.put("status", FileIndexEntry.FileStatus.ERROR_MISSING.name());
        if (database.getWritableDatabase().update("file_index", values, "_id=?", new String[]{String.valueOf(entry.id)}) == 0) {
            Timber.tag(TAG).e("markAsUploaded: Could not update status of file: %s", entry);
        }
    }

    private void notifyFailure(Throwable t) {
        notifyFailureList(new ArrayList<>(), t);
    }

    /**
     * The remaining list is re-queried after the status updates, so it reflects this run's
     * changes.
     */
    private void notifyFailureList(List<FileIndexEntry> uploaded, Throwable t) {
        if (uploadListener != null) {
            uploadListener.onUploadComplete(uploaded, loadPendingFiles(), t);
        }
    }

    private void notifySuccess(List<FileIndexEntry> entries) {
        if (uploadListener != null) {
            uploadListener.onUploadComplete(entries, loadPendingFiles(), null);
        }
    }

    /**
     * Creates an {@link Intent}} instance that will kick off the validation and transfer of files into cloud storage.
     *
     * @param context           {@link Context} instance that will launch the UploadService
     * @param dataUrl           the container in which snapshots are being uploaded
     * @param folder            the file or folder to upload
     * @param watchLogDirectory the local directory containing watch log files to upload
     * @param wifiOnly          flag for whether or not only upload over WiFi
     * @param appVersionName    the app version name string
     * @param channelId         the notification channel id to be used for the upload service notification; can be null
     * @return an {@link Intent} instance to launch {@link UploadService}
     */
    public static Intent createIntent(
            Context context,
            String dataUrl,
            String logUrl,
            String folder,
            String watchLogDirectory,
            boolean wifiOnly,
            String appValidationHeaderName,
            String appValidationPublicKey,
            String appVersionName,
            String channelId
    ) {
        Intent intent = new Intent(context, UploadService.class);

        // Requires both the header name and the key, or neither; a name without a key or a key
        // without a name is rejected.
        if ((appValidationHeaderName == null && appValidationPublicKey != null) || (appValidationHeaderName != null && appValidationPublicKey == null)) {
            throw new IllegalArgumentException("Must supply both or neither of appValidationHeaderName & appValidationValuePublicKey");
        }

        intent.putExtra("data_container_key", dataUrl);
        intent.putExtra("log_container_key", logUrl);
        intent.putExtra("folder_key", folder);
        intent.putExtra("wearable_log_location_key", watchLogDirectory);
        intent.putExtra("wifi_only_key", wifiOnly);
        intent.putExtra("app_validation_header_name_key", appValidationHeaderName);
        intent.putExtra("app_validation_header_public_key_key", appValidationPublicKey);
        intent.putExtra("app_version_name_key", appVersionName);
        // A null channel id keeps the service out of the foreground.
        intent.putExtra("channel_id_key", channelId);

        return intent;
    }

    /**
     * Same as the {@link #createIntent(Context, String, String, String, String, boolean, String, String, String, String)}
     * but with no notification channel ID
     *
     * @param context           {@link Context} instance that will launch the UploadService
     * @param dataUrl           the container in which snapshots are being uploaded
     * @param folder            the file or folder to upload
     * @param watchLogDirectory the local directory containing watch log files to upload
     * @param wifiOnly          flag for whether or not only upload over WiFi
     * @param appVersionName    the app version name string
     * @return an {@link Intent} instance to launch {@link UploadService}
     */
    public static Intent createIntent(
            Context context,
            String dataUrl,
            String logUrl,
            String folder,
            String watchLogDirectory,
            boolean wifiOnly,
            String appValidationHeaderName,
            String appValidationPublicKey,
            String appVersionName
    ) {
        return createIntent(context, dataUrl, logUrl, folder, watchLogDirectory, wifiOnly, appValidationHeaderName, appValidationPublicKey, appVersionName, null);
    }

    /**
     * Reads the file in 8 KB chunks and returns the digest Base64-encoded with a trailing newline.
     * On any failure it returns an empty string instead of throwing.
     */
    private String computeMd5(File file) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            try (InputStream inputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int numRead = 0;

                while (numRead != -1) {
                    numRead = inputStream.read(buffer);
                    if (numRead > 0) messageDigest.update(buffer, 0, numRead);
                }

                byte[] digest = messageDigest.digest();
                messageDigest.reset();
                return Base64.encodeToString(digest, 0);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            Timber.tag(TAG).d(e, "getMD5ForFile: unable to generate MD5 hash for file [%s]", file.getName());
            return "";
        }
    }


    // =================================================================================================================
    // Injected Dependencies
    // =================================================================================================================

    /**
     * {@link ConnectivityManager} instance used to determine whether or not device is on a network.
     */
    private ConnectivityManager connectivityManager;

    /**
     * {@link UploadDbHelper} instance used to query and update database for files to upload and keep track of status.
     */
    UploadDbHelper database;

    /**
     * {@link UploadCounter} instance used to increment the successful snapshot upload count
     */
    UploadCounter uploadCounter;

    /**
     * {@link WifiConnectionChecker} instance used to check whether the device is on WiFi.
     */
    WifiConnectionChecker wifiConnectionChecker;


    // =================================================================================================================
    // Helper Classes
    // =================================================================================================================

    /**
     * Interface to interact with {@link UploadService} lifecycle events.
     */
    public interface UploadListener {

        /**
         * Callback that reports the outcome of an upload.
         *
         * @param successfullyUploaded entries which have successfully been uploaded
         * @param remainingFilesToUpload any remaining files that are still waiting to be uploaded
         * @param t              optional return value representing an error that occurred that may have stopped the upload
         */
        void onUploadComplete(
                List<FileIndexEntry> successfullyUploaded,
                List<FileIndexEntry> remainingFilesToUpload,
                Throwable t
        );
    }

    /**
     * Passed to the listener as the Throwable when the device is offline.
     */
    public static class NotOnlineException extends IOException {

    }

    /**
     * Passed to the listener when wifiOnly is set and the device is not on WiFi.
     */
    public static class NotOnWifiException extends IOException {

    }
}
