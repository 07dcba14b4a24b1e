/*
 * Static helpers that choose storage directories and find backup files. The storage directory is
 * the last non-null entry of getExternalFilesDirs, then the primary external files directory, then
 * the internal files directory. Backup files are regular files whose names end in "aes" or
 * "key.rsa", searched for in that one directory or in every mounted external files directory.
 * isSdCardMounted and isSingleStorage both inspect the second entry of the external files
 * directories array.
 */
package com.quanoto.rpm.datastoragemodule.format;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StorageUtils {

    /**
     * Adds up File.length of direct children only, so a subdirectory adds its own entry length and
     * not its contents. A missing path, a non-directory or an unreadable listing gives 0.
     */
    public static long directorySize(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (File file : fileList) {
                if (file != null && file.exists()) {
                    result += file.length();
                }
            }
            return result;
        } else return 0;

    }

    public static long getTotalSpace(StatFs stats) {
        return stats.getTotalBytes();
    }

    public static long getAvailableSpace(StatFs stats) {
        return stats.getAvailableBytes();
    }

    private static File findExternalFilesDir(Context context) {
        // Scanning from the end means a later entry, such as secondary storage, is chosen over the
        // primary one when both are present.
        File extFilesDir = lastNonNull(context.getExternalFilesDirs(null));
        if (extFilesDir == null) {
            extFilesDir = context.getExternalFilesDir(null);
        }
        return extFilesDir;
    }

    /**
     * Falls back in order from external files directory to internal files directory.
     */
    public static File getBestStorageDir(Context context) {
        File extFilesDir = findExternalFilesDir(context);
        if (extFilesDir == null) {
            extFilesDir = context.getFilesDir();
        }
        return extFilesDir;
    }

    public static boolean isSdCardMounted(Context context) {
        //directories has at least one element. First is internal, last is external storage
        File[] directories = ContextCompat.getExternalFilesDirs(context, null);
        // The second entry must exist, be non-null and report MEDIA_MOUNTED; a single-entry array
        // gives false.
        return directories.length > 1 && directories[1] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(directories[1]));
    }

    public static boolean isSingleStorage(Context context) {
        File[] directories = ContextCompat.getExternalFilesDirs(context, null);
        // For example, [primary] or [primary, null] gives true and [primary, card] gives false; an
        // empty array gives false.
        return directories.length == 1 || (directories.length > 1 && directories[1] == null);

    }

    /**
     * Walks backward: [a, b, null] returns b, and a null array or one with only nulls returns
     * null.
     */
    private static File lastNonNull(File[] dirs) {
        if (dirs != null) {
            for (int i = dirs.length; i > 0; i--) {
                File dir = dirs[i - 1];
                if (dir != null) {
                    return dir;
                }
            }
        }
        return null;
    }

    public static List<File> listInternalFiles(@NonNull Context context) {
        File dir = getInternalFilesDir(context);
        return listFilesWithSuffix(dir);
    }

    public static int countBackupFiles(@NonNull Context context, boolean deepSearch) {
        List<File> filesList = listBackupFiles(context, deepSearch);
        return filesList.size();
    }

    /**
     * Matching is a plain endsWith on the name, so "x.aes" and "data.key.rsa" match, and so does
     * any name that merely ends in those letters.
     */
    public static List<File> listBackupFiles(@NonNull Context context,
                                             boolean deepSearch) {
        if (!deepSearch) {
            File dir = getStorageDirectory(context);
            return listFilesWithSuffix(dir, "aes", "key.rsa");
        } else {
            List<File> dirList = getMountedExternalDirs(context);
            List<File> result = new ArrayList<>();
            for (File dir : dirList) {
                // Results are copied into a new ArrayList because listFilesWithSuffix may return a
                // fixed-size or immutable list.
                result.addAll(listFilesWithSuffix(dir, "aes", "key.rsa"));
            }
            return result;
        }

    }

    private static boolean acceptsFile(String[] suffixes, File file) {
        return file.isFile() && endsWithAny(file, suffixes);
    }

    /**
     * A null directory or a failed listing gives an empty immutable list. Otherwise Arrays.asList
     * returns a fixed-size list, so callers must not add or remove entries.
     */
    private static List<File> listFilesWithSuffix(File dataDir, String... suffixes) {
        if (dataDir == null) {
            return Collections.emptyList();
        }

        File[] files = dataDir.listFiles((f) -> acceptsFile(suffixes, f));

        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }

    /**
     * With no patterns every file passes; this is how listInternalFiles lists all regular files.
     */
    private static boolean endsWithAny(final File file, final String... patterns) {
        if (patterns == null || patterns.length == 0) {
            return true;
        }
        final String filename = file.getName();
        for (String pattern : patterns) {
            if (filename.endsWith(pattern)) {
                return true;
            }
        }
        return false;
    }

    public static File getStorageDirectory(@NonNull Context context) {
        return getBestStorageDir(context);
    }

    public static File getInternalFilesDir(@NonNull Context context) {
        return context.getFilesDir();
    }

    /**
     * Returns list of mounted external directories
     * Result can contain external (sdcard memory) and emulated (internal memory) disks.
     * @return list of external and emulated files directories
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static List<File> getMountedExternalDirs(@NonNull Context context) {
        List<File> externalFilesDirs = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for(File dir : dirs) {
                if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    externalFilesDirs.add(dir);
                }
            }
        }

        return externalFilesDirs;
    }

    public static File getDatabaseDir(final Context context) {
        // The parent of a named database path is the database directory; getDatabasePath does not
        // create the file.
        return context.getDatabasePath("db").getParentFile();
    }

    /**
     * Returns null on single storage, otherwise the chosen storage directory.
     */
    @Nullable
    public static File getOptionalExternalDir(final Context context) {
        if (isSingleStorage(context)) {
            return null;
        } else {
            return StorageUtils.getStorageDirectory(context);
        }
    }

    @NonNull
    public static File getDataRootDir(final Context context) {
        // On single storage this is the chosen storage directory; otherwise it is the system data
        // directory from Environment.getDataDirectory.
        return isSingleStorage(context) ? StorageUtils.getStorageDirectory(context) : Environment.getDataDirectory();
    }
}
