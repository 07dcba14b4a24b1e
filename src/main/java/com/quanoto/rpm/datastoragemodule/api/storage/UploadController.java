package com.quanoto.rpm.datastoragemodule.api.storage;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.FileIndexSource;

import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Gives control over upload process.
 */
public class UploadController {
    private final StorageManager storageManager;
    private final FileIndexSource uploadStatus;

    public UploadController(StorageManager storageManager, FileIndexSource uploadStatus) {
        // The storage manager is checked before the status source. Either null throws
        // IllegalArgumentException before any field is set.
        if (storageManager == null) {
            throw new IllegalArgumentException("No storage manager provided");
        }
        if (uploadStatus == null) {
            throw new IllegalArgumentException("No UploadFileStatus provided");
        }

        this.storageManager = storageManager;
        this.uploadStatus = uploadStatus;
    }

    /**
     * Holds a backup lock, which blocks alarm-triggered backups until it is released.
     */
    public void holdBackups() {
        // The only effect of this method is the acquireBackupLock call on the storage manager.
        storageManager.acquireBackupLock();
    }

    /**
     * Releases the backup lock, so alarm-triggered backups can run again.
     */
    public void releaseBackups() {
        // The only effect of this method is the releaseBackupLock call on the storage manager.
        storageManager.releaseBackupLock();
    }

    /**
     * Observes upload status.
     *
     * @return reactive stream of upload status
     */
    public Single<Map<FileIndexEntry.FileStatus, List<FileIndexEntry>>> observeUploadStatus() {
        // Entries arrive grouped by FileIndexEntry.FileStatus, as the map type states.
        return uploadStatus.loadFileIndices2();
    }

    /**
     * Gets the directory used for file storage.
     *
     * @param context context
     * @return directory to store files
     */
    public File getUploadDirectory(Context context) {
        // A null context fails here with IllegalArgumentException and is never passed on to
        // StorageUtils.
        if (context == null) {
            throw new IllegalArgumentException("No context provided");
        }

        return StorageUtils.getStorageDirectory(context);
    }
}
