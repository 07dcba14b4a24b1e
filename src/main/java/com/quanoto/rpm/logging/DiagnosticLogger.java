/*
 * Appends tab-separated diagnostic entries to a local log file, named from a prefix, in a
 * directory supplied by a provider, and uploads that file plus optional extra files to a cloud
 * container. All state is static and set by initialize(); until then writeEntry drops entries.
 * Each write and each upload runs as a task on one single-thread executor, so they run one at a
 * time in submission order. That order is what lets uploadLogs empty the file after uploading
 * without losing an entry written in between. Upload failures are logged through Timber rather
 * than thrown to callers.
 */
package com.quanoto.rpm.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quanoto.rpm.commons.remote.AzureCloudClient;
import com.quanoto.rpm.commons.remote.CloudClient;
import com.quanoto.rpm.commons.remote.CloudException;
import com.quanoto.rpm.commons.remote.CloudFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Logger persisting system events of the application to a local file and uploading it to the cloud.
 */
public class DiagnosticLogger {

    private static Executor executor;

    private static File fallbackFile;

    private static String logPrefix;

    private static LogDirectoryProvider directoryProvider;

    private static String containerName;

    /**
     * Checked by writeEntry and getLogFile; only initialize() sets it, and nothing resets it.
     */
    private static boolean initialized = false;


    /**
     * Queried on every write and upload to locate the log file.
     */
    public interface LogDirectoryProvider {

        File getDirectory();

    }

    /**
     * Calling this again creates a new executor; tasks already queued on the previous one still
     * run there, independently of new ones.
     */
    public static void initialize(String logPrefix, LogDirectoryProvider logDirectoryProvider, String cloudContainerName) {
        DiagnosticLogger.directoryProvider = logDirectoryProvider;
        executor = Executors.newSingleThreadExecutor();
        DiagnosticLogger.containerName = cloudContainerName;
        DiagnosticLogger.logPrefix = logPrefix;
        initialized = true;
    }

    /**
     * Read when an upload task starts, so a change affects uploads that have not begun yet.
     */
    public static void setContainerName(String cloudContainerName) {
        DiagnosticLogger.containerName = cloudContainerName;
    }

    public static void logBatteryLevel(Class<?> source, float batteryLevel, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Stored as a whole percentage under "batterylast"; the default of 100 means a first
        // reading of 100 is not logged.
        int batteryLast = sharedPreferences.getInt("batterylast", 100);

        // Compares truncated values: with 57 stored, readings 57.2 and 57.9 both give 57 and are
        // skipped, while 56.9 gives 56 and is logged and stored.
        if (batteryLast != (int) batteryLevel) {

            // apply() saves asynchronously, so the stored level is updated without blocking the
            // caller.
            sharedPreferences.edit().putInt("batterylast", (int) batteryLevel).apply();

            DiagnosticLogger.writeEntry(source.getName(), "Battery level " + batteryLevel + "%", LogLevel.BATTERY, (new Date()).toString());
        }
    }

    public static void logSnapshotUploaded(Class<?> source, String snapshot) {
        logMessage(source.getName(), "Snapshot uploaded", LogLevel.SNAPSHOT, snapshot);
    }

    public static void logUploadStarted(Class<?> source, String snapshot) {
        logMessage(source.getName(), "Started upload for ", LogLevel.SNAPSHOT, snapshot);
    }

    public static void logUploadAttempt(Class<?> source, String sourceName, int attempt) {
        writeEntry(source.getName(), "Upload of " + sourceName + " attempt " + attempt, LogLevel.SNAPSHOT, (new Date()).toString());
    }

    public static void logMd5Passed(Class<?> source, String hashFromFS, String hashFromCloud, String name) {
        writeEntry(source.getName(), "MD5 check for " + name + " passed. Local file hash: " + hashFromFS + " Cloud file hash: " + hashFromCloud, LogLevel.SNAPSHOT, (new Date()).toString());
    }

    public static void logMd5Failed(Class<?> source, String hashFromFS, String hashFromCloud, String name) {
        writeEntry(source.getName(), "MD5 check for " + name + " failed. Local file hash: " + hashFromFS + " Cloud file hash: " + hashFromCloud, LogLevel.SNAPSHOT, (new Date()).toString());
    }

    public static void logUploadFailed(Class<?> source, String sourceName) {
        logMessage(source.getName(), "Failed upload of ", LogLevel.SNAPSHOT, sourceName);
    }

    public static void logException(String log, Throwable exception, String sourceName) {
        // A null exception message appears as the text "null", because string concatenation
        // converts it.
        writeEntry(log, exception.getMessage() + "; " + sourceName, LogLevel.EXCEPTION, (new Date()).toString());
    }

    public static void logInfo(String source, String message) {
        writeEntry(source, message, LogLevel.INFO, (new Date()).toString());
    }

    private static void writeEntry(final String log, final String message, final LogLevel level, final String entryDate) {
        // This check runs before the initialized check, so a null level throws even before
        // initialize().
        if (level == null) {
            throw new IllegalArgumentException("Level can not be null");
        }

        // Entries written before initialize() are dropped, not buffered.
        if (!initialized) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                FileWriter out = null;
                try {
                    // Append mode, so entries accumulate until uploadLogs empties the file;
                    // opening and closing per entry puts each line in the file as soon as its task
                    // runs.
                    out = new FileWriter(getLogFile(), true);
                    out.write(entryDate);
                    out.write(",\t");
                    out.write(level.name());
                    out.write(",\t");
                    out.write(log);
                    out.write(",\t");
                    out.write(message);
                    // Each entry is one CRLF-terminated line: date, level name, source and
                    // message, separated by a comma and a tab.
                    out.write("\r\n");

                } catch (IOException exception) {
                    timber.log.Timber.e(exception, "Could not create, open or write file %s", getLogFile().getAbsolutePath());
                } finally {
                    try {

                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException exception) {
                        timber.log.Timber.e(exception, "Closing writer failed");
                    }
                }
            }
         };
        executor.execute(task);
    }

    private static void logMessage(String name, String messagePrefix, LogLevel level, String messageBody) {
        DiagnosticLogger.writeEntry(name, messagePrefix + " " + messageBody, level, (new Date()).toString());
    }

    /**
     * metadata is attached to every uploaded file, both the main log and each extra file.
     */
    public static void uploadLogs(final Map<String, String> metadata, final List<File> extraFiles, final LogFilesListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                // Built inside the task, with the container name that is current when the task
                // runs.
                CloudClient cloudClient = createCloudContainer();

                try {
                    long time = System.currentTimeMillis();

                    File logFile = getLogFile();

                    // The blob name carries a UTC timestamp, so uploads made in different seconds
                    // get distinct cloud files under the logPrefix partition.
                    CloudFile cloudFile = cloudClient.getFileInContainer(buildLogFileName(logPrefix, time), logPrefix);

                    try (InputStream data = new FileInputStream(logFile)) {
                        cloudFile.upload(data, logFile.length(), false, metadata);
                    }

                    // Reached only after a successful upload; truncating to zero length means the
                    // next upload carries only newer entries, while a failed upload leaves the
                    // file as it was.
                    PrintWriter writer = new PrintWriter(logFile);
                    writer.write("");
                    writer.close();

                    // Extra files are uploaded only after the main log succeeded, and the listener
                    // is called whenever at least one extra file was given, even if none of them
                    // uploaded.
                    if (extraFiles != null && !extraFiles.isEmpty()) {
                        List<File> uploadedFiles = uploadExtraFiles(cloudClient, extraFiles, metadata);

                        if (listener != null) {
                            listener.onLogFilesUploads(uploadedFiles);
                        }
                    }

                } catch (IOException | CloudException exception) {
                    timber.log.Timber.e(exception, "Uploading log file failed");
                }
            }
        };

        executor.execute(task);
    }

    private static List<File> uploadExtraFiles(CloudClient cloudClient, List<File> files, Map<String, String> metadata) {
        List<File> uploadedFiles = new ArrayList<>();

        for (File file : files) {
            try {
                String partitionKey;

                try {
                    // For example, logs/a.txt goes to logPrefix/logs; a file with no parent makes
                    // getParentFile() return null, and the resulting NullPointerException selects
                    // the "unknown" partition.
                    String partitionValue = file.getParentFile().getName();
                    partitionKey = logPrefix + "/" + partitionValue;
                } catch (NullPointerException e) {
                    partitionKey = logPrefix + "/unknown";
                }

                // The cloud name is the bare file name, so two extra files with the same name
                // under same-named parent folders map to one cloud file.
                CloudFile cloudFile = cloudClient.getFileInContainer(file.getName(), partitionKey);

                try (InputStream data = new FileInputStream(file)) {
                   cloudFile.upload(data, file.length(), false, metadata);
                }

                // Added only after a complete upload; a failing file is logged and skipped, and
                // the loop continues with the next one.
                uploadedFiles.add(file);

            } catch (IOException | CloudException exception) {
                timber.log.Timber.e(exception, "Uploading additional log file failed for file %s", file.getAbsoluteFile());
            }
        }

        return uploadedFiles;
    }

    private static File getLogFile() {
        if (!initialized) {
            return fallbackFile;
        }

        // Resolved on every call rather than stored, so it follows whatever directory the provider
        // returns at that moment.
        return new File(directoryProvider.getDirectory(), logPrefix + "_log.txt");
    }

    private static String buildLogFileName(String logPrefix, long time) {
        // A new formatter per call avoids sharing SimpleDateFormat across threads, since it is not
        // thread-safe; UTC and Locale.US keep the name independent of the device's time zone and
        // language.
        SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return logPrefix + "_" + f.format(new Date(time)) + "_log.txt";
    }

    private static CloudClient createCloudContainer() {
        CloudClient cloudClient;

        try {
            cloudClient = new AzureCloudClient(containerName);
        } catch (CloudException e) {
            throw new RuntimeException("Problem creating AzureCloudContainer for logs");
        }

        return cloudClient;
    }

    public interface LogFilesListener {
        void onLogFilesUploads(List<File> uploadedFiles);
    }

    /**
     * Only name() is written to the file, so the order of the constants plays no part in the
     * output.
     */
    private enum LogLevel {
        SNAPSHOT,
        POWER,
        DISK,
        TEST,
        WATCH,
        BATTERY,
        EXCEPTION,
        WIFI,
        INFO, WARNING, ERROR
    }
}
