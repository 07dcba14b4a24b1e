/*
 * Builds multi-line text reports about the app's storage. buildSummary takes directories and file
 * counts from StorageUtils. describeDatabaseDir and describeAppDir print a recursive tree with
 * Commons IO sizes through appendTree. describeFiles counts a given list of files by extension.
 */
package com.quanoto.rpm.datastoragemodule.format;

import android.content.Context;

import androidx.annotation.NonNull;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StorageReport {

    public static String buildSummary(@NonNull Context context) {

        final File storageDirectory = StorageUtils.getStorageDirectory(context);
        final File appDirectory = StorageUtils.getInternalFilesDir(context);
        final List<File> internalFiles = StorageUtils.listInternalFiles(context);

        // With deepSearch false, backups are counted only in getStorageDirectory; with true, every
        // mounted external files directory is scanned. "stored files" counts all regular files
        // directly in the internal files directory, since listInternalFiles passes no suffixes.
        String info = "SD Card available: " + StorageUtils.isSdCardMounted(context)
                + "\n Backup directory: " + storageDirectory.getAbsolutePath()
                + "\n backed up files: " + StorageUtils.countBackupFiles(context, false)
                + "\n backed up files in all backup directories: " + StorageUtils.countBackupFiles(context, true)
                + "\n Application directory: " + appDirectory.getAbsolutePath()
                + "\n stored files: " + internalFiles.size();

        return info;
    }

    public static String describeDatabaseDir(@NonNull Context context) {
        final File databasesDirectory = StorageUtils.getDatabaseDir(context);

        final StringBuilder builder = new StringBuilder();
        builder.append("Database directory: ");
        builder.append(databasesDirectory.getAbsolutePath());

        appendTree(databasesDirectory, builder);

        return builder.toString();
    }

    public static String describeAppDir(@NonNull Context context) {
        final File appDirectory = StorageUtils.getInternalFilesDir(context);

        final StringBuilder builder = new StringBuilder();
        builder.append("App directory: ");
        builder.append(appDirectory.getAbsolutePath());

        appendTree(appDirectory, builder);

        return builder.toString();
    }

    /**
     * Depth-first walk. A directory prints its total size and then its children inside braces; a
     * file prints one line. For example, a databases directory holding one 20480-byte app.db adds
     * "Directory: databases, size: 20 KB {", " File:  app.db, size: 20 KB" and "}". A missing path
     * adds nothing. A null listFiles result (unreadable) and an empty array are reported
     * differently. An IllegalArgumentException from FileUtils is logged, and the text already
     * appended stays.
     */
    private static void appendTree(final File f, StringBuilder builder) {
        try {
            if (!f.exists()) return;

            if (f.isDirectory()) {
                builder.append("\nDirectory: ");
                builder.append(f.getName());
                builder.append(", size: ");
                builder.append(FileUtils.byteCountToDisplaySize(FileUtils.sizeOfDirectory(f)));
                builder.append(" {");
                File[] files = f.listFiles();
                if (files == null) {
                    builder.append("\n no files to read");
                } else if (files.length == 0) {
                    builder.append("\n no files");
                } else {
                    for (File sub : files)
                        appendTree(sub, builder);
                }

                builder.append("\n}");
            } else {
                builder.append("\n File:  ");
                builder.append(f.getName());
                builder.append(", size: ");
                builder.append(FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(f)));
            }
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Exception occurred while reading file.");
        }
    }

    public static String describeFiles(List<File> paths) {
        Map<String, Integer> extensionsCounts = new HashMap<>();
        for (File path : paths) {
            // Names containing ".db." are counted under "db". For example, "a.db.aes" and
            // "b.db.key" give "db: 2". Other names are keyed by FilenameUtils.getExtension of the name.
            String ext = path.getName().contains(".db.") ? "db" : FilenameUtils.getExtension(path.getName());
            // Names without an extension are counted under the empty-string key.
            Integer val = extensionsCounts.get(ext);
            extensionsCounts.put(ext, val == null ? 1 : val + 1);
        }

        StringBuilder builder = new StringBuilder();
        // HashMap iteration order is not defined, so the per-extension parts may appear in any
        // order, for example "Files count: 3, db: 2, txt: 1".
        builder.append("Files count: ").append(paths.size());
        for (Map.Entry<String, Integer> entry : extensionsCounts.entrySet()) {
            builder.append(", ").append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return builder.toString();
    }
}
