/*
 * Rebuilds the file index from what is on disk. It logs the old entries and derives two sets of
 * folders from them, then wipes the index and inserts one entry for each file it finds. The
 * folders must be collected before the wipe, because they come from the old entries. Backed-up
 * folders are the storage directory plus the folders of BACKED_UP entries, and their .aes and .rsa
 * files become BACKED_UP. Transient folders are existing directories under the internal files
 * directory, and each file in them becomes TO_BE_BACKED_UP.
 */
package com.quanoto.rpm.datastoragemodule.database.fileindex;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.format.StorageUtils;

import timber.log.Timber;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class FileIndexRebuilder {

    private static final String TAG = FileIndexRebuilder.class.getSimpleName();

    private final Context context;
    private final FileIndexDao fileIndexDao;

    public FileIndexRebuilder(Context context, FileIndexDao fileIndexDao) {
        this.context = context;
        this.fileIndexDao = fileIndexDao;
    }

    /**
     * Cleans the file index and rebuilds it based on files found on disk.
     */
    public void rebuild() {
        logOldFiles();
        Collection<File> backedUpFolders = collectBackedUpFolders();
        Collection<File> transientFolders = collectTransientFolders();

        clearIndex();

        Collection<File> encryptedFiles = listAllFiles(backedUpFolders);
        // The two lists are not checked against each other, so a file in both folder sets gets one
        // entry for each status.
        addToIndex(encryptedFiles, FileStatus.BACKED_UP);

        Collection<File> uncompressedFiles = listUnencryptedFiles(transientFolders);
        addToIndex(uncompressedFiles, FileStatus.TO_BE_BACKED_UP);
    }

    // Common

    private void logOldFiles() {
        Timber.tag(TAG).v("Old files in database");
        for (FileIndexEntry file : fileIndexDao.listAll()) {
            Timber.tag(TAG).v(" * File: %s (%s)", file.fileName, file.status);
        }
    }

    // Backed up files

    private Collection<File> collectBackedUpFolders() {
        Set<File> folders = new HashSet<>();
        // The storage directory is added without the isDirectory check that entry folders must
        // pass below.
        folders.add(StorageUtils.getStorageDirectory(context));

        for (FileIndexEntry backedUp : fileIndexDao.listByStatus(FileStatus.BACKED_UP, null)) {
            File folder = new File(backedUp.filePath);
            // Folders that no longer exist are skipped, so files recorded under them are not found
            // again.
            if (folder.isDirectory()) {
                folders.add(folder);
            }
        }

        return folders;
    }

    // Transient (non-backed up files)

    private Collection<File> collectTransientFolders() {
        String internalFilesPath = StorageUtils.getInternalFilesDir(context).getAbsolutePath();
        Set<File> folders = new HashSet<>();

        // Entries of any status count, but only existing folders under the internal files directory,
        // excluding those ending in "/databases".
        for (FileIndexEntry fileIndexEntry : fileIndexDao.listAll()) {
            File folder = new File(fileIndexEntry.filePath);
            if (folder.getAbsolutePath().startsWith(internalFilesPath) && folder.isDirectory()) {
                // Ignore databases
                if (!folder.getAbsolutePath().endsWith("/databases")) {
                    folders.add(folder);
                }
            }
        }

        return folders;
    }

    // Common

    private void clearIndex() {
        fileIndexDao.wipe();
    }

    // Encrypted files

    private Collection<File> listAllFiles(Collection<File> folders) {
        // A set, so a file reached through two folders is listed once.
        Set<File> files = new HashSet<>();

        for (File folder : folders) {
            Collection<File> folderEncryptedFiles = listEncryptableFiles(folder);
            files.addAll(folderEncryptedFiles);
        }

        return files;
    }

    private Collection<File> listEncryptableFiles(File folder) {
        // The extensions are given without the dot, the form FileUtils.listFiles expects.
        return listFilesWithExtensions(folder, new String[] { "aes", "rsa" });
    }

    // Files of any extension

    private Collection<File> listUnencryptedFiles(Collection<File> folders) {
        Collection<File> allFiles = new HashSet<>();
        for (File folder : folders) {
            // A null extensions array matches every file; in both cases the false flag keeps the
            // listing out of subdirectories.
            allFiles.addAll(listFilesWithExtensions(folder, null));
        }
        return allFiles;
    }

    // Common

    private Collection<File> listFilesWithExtensions(File folder, String[] extensions) {
        try {
            return FileUtils.listFiles(folder, extensions, false);
        } catch (IllegalArgumentException e) {
            // A folder that is not a directory makes FileUtils throw IllegalArgumentException.
            // This wraps it with the folder path and the extensions, keeps the cause, and aborts
            // the rebuild after the wipe.
            throw new IllegalArgumentException("Failed to list files for folder ["
                    + folder.getAbsolutePath() + "]. With extensions: "
                    + Arrays.toString(extensions), e);
        }
    }

    private void addToIndex(Collection<File> files, FileStatus status) {
        Timber.tag(TAG).v("Adding %d files to database", files.size());
        for (File file : files) {
            FileIndexEntry fileRecord = new FileIndexEntry(file.getParent(), file.getName(), status);
            // The create date is the time of the rebuild, not the file's time; the id is left for
            // the DAO to assign.
            fileRecord.createDate = System.currentTimeMillis();
            Timber.tag(TAG).v(" * %s", file.getName());
            fileIndexDao.insert(fileRecord);
        }
        Timber.tag(TAG).i("File index rebuilt (%d records created)", files.size());
    }
}
