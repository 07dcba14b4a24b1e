package com.quanoto.rpm.datastoragemodule.upload

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus
import io.reactivex.Single

interface FileIndexSource {

    /**
     * Loads file indices for files that have been active since last reset
     */
    fun loadFileIndices2(): Single<Map<FileStatus, List<FileIndexEntry>>>
}
