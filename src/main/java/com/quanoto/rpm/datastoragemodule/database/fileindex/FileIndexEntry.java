/*
 * Holds one file_index row: where a file lives, its lifecycle status, its timestamps and its
 * upload retry count. It is built either from a cursor whose columns follow the FileIndexColumns
 * order, or from a path, name and status for a new entry. In a new entry, the other fields stay
 * zero or null.
 */
package com.quanoto.rpm.datastoragemodule.database.fileindex;

import android.database.Cursor;

import java.io.File;

public class FileIndexEntry {

    public long id;
    public long createDate;
    public long backupDate;
    public long compressedDate;
    public long encryptedDate;
    public long uploadDate;
    public String filePath;
    public String fileName;
    public FileStatus status;
    public int uploadRetryCount;
    public long md5FailureDate;

    /**
     * Reads by column position. The status text must exactly match a FileStatus name, or valueOf
     * throws IllegalArgumentException.
     */
    public FileIndexEntry(Cursor cursor) {
        id = cursor.getLong(0);
        backupDate = cursor.getLong(2);
        compressedDate = cursor.getLong(3);
        encryptedDate = cursor.getLong(4);
        uploadDate = cursor.getLong(5);
        filePath = cursor.getString(7);
        fileName = cursor.getString(8);
        status = FileStatus.valueOf(cursor.getString(9));
        uploadRetryCount = cursor.getInt(10);
        md5FailureDate = cursor.getLong(6);
        // This runs last because the fallback needs filePath and fileName to be set already.
        createDate = resolveCreateDate(cursor);
    }

    private long resolveCreateDate(Cursor cursor) {
        long createDate = cursor.getLong(1);

        // A stored zero is replaced by the file's last-modified time if the file exists; otherwise
        // it stays 0.
        if (createDate == 0) {
            File file = new File(filePath + File.separator + fileName);
            if (file.exists()) {
                createDate = file.lastModified();
            }
        }

        return createDate;
    }

    public FileIndexEntry(String filePath, String fileName, FileStatus fileStatus) {
        this.filePath = filePath;
        this.fileName = fileName;
        status = fileStatus;
    }

    public File getFile() {
        return new File(filePath, fileName);
    }

    @Override
    public String toString() {
        return "FileIndexEntry{" +
                "id=" + id +
                ", path='" + filePath + '\'' +
                ", filename='" + fileName + '\'' +
                ", fileStatus=" + status +
                ", uploadRetryCount=" + uploadRetryCount +
                ", createDate=" + createDate +
                '}';
    }

    /**
     * A status is stored and read back by its constant name, so renaming a constant stops existing
     * rows from loading.
     */
    public enum FileStatus {
        ACTIVE,
        TO_BE_BACKED_UP,
        BACKING_UP,
        BACKED_UP,
        COMPRESSED,
        ENCRYPTED,
        UPLOADING,
        UPLOADED,
        ERROR_MISSING,
        MD5_UPLOAD_FAILURE
    }
}
