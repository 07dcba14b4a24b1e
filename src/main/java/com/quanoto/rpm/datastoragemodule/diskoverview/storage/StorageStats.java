/*
 * Reads storage figures for the filesystem holding the upload directory and measures the app's
 * data on disk.
 */
package com.quanoto.rpm.datastoragemodule.diskoverview.storage;

import android.content.Context;
import android.os.StatFs;

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;

import java.io.File;
import java.io.IOException;

/**
 * Handles reading the device storage.
 */
public class StorageStats {

    private Context context;
    private UploadController locator;

    public StorageStats(Context context, UploadController locator) {
        this.context = context;
        this.locator = locator;
    }

    public long availableBytes() {
        return createStatFs().getAvailableBytes();
    }

    public long appDataSize() {
        // Measures the parent of the upload directory recursively, so sibling folders of the
        // upload directory are counted too.
        return directorySize(new File(dataDirectory().getParent()));
    }

    public long usedBytes() {
        StatFs statFs = createStatFs();
        // Clamped at zero so a larger available figure never yields a negative used size.
        return Math.max(0, statFs.getTotalBytes() - statFs.getAvailableBytes());
    }

    public long totalBytes() {
        return createStatFs().getTotalBytes();
    }

    /**
     * Returns 0 for a missing or unlistable directory; a canonical-path failure skips only that
     * entry.
     */
    private long directorySize(File directory) {
        if (directory == null || !directory.exists()) {
            return 0;
        }

        File[] files = directory.listFiles();
        if (files == null) {
            return 0;
        }

        long size = 0;
        for (File file : files) {
            try {
                // Do not follow symbolic links.
                if (isSymlink(file)) {
                    continue;
                }

                size += (file.isDirectory()) ? directorySize(file) : file.length();

                // Stop once the sum has overflowed.
                if(size < 0) {
                    break;
                }
            } catch (IOException ex) {
                // Skip files whose canonical path cannot be resolved
            }
        }

        return size;
    }

    /**
     * Only the parent is canonicalized first, so just the last path element is tested: for /a/b
     * linking to /c, canonical /c differs from absolute /a/b and gives true.
     */
    private boolean isSymlink(File file) throws IOException {
        File fileInCanonicalDir;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    private StatFs createStatFs() {
        // StatFs reports on the whole filesystem containing this path, not only the directory
        // itself.
        return new StatFs(dataDirectory().getPath());
    }

    private File dataDirectory() {
        return locator.getUploadDirectory(context);
    }
}
