/*
 * Holds one upload pass's uploaded files, pending files and error, with value equality over all
 * three fields.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload2

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry

class UploadResult(
  val uploadedFiles: List<FileIndexEntry>,
  val pendingFiles: List<FileIndexEntry>,
  val throwable: Throwable?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UploadResult) return false

    if (uploadedFiles != other.uploadedFiles) return false
    if (pendingFiles != other.pendingFiles) return false
    // Compared with equals. Throwable keeps identity equality, so two results with separate
    // exception instances differ unless the exception type overrides equals.
    if (throwable != other.throwable) return false

    return true
  }

  override fun hashCode(): Int {
    var result = uploadedFiles.hashCode()
    result = 31 * result + pendingFiles.hashCode()
    // A null error adds 0, matching equals, which treats two null errors as equal.
    result = 31 * result + (throwable?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "FileUploadResult(uploadedFiles=$uploadedFiles, pendingFiles=$pendingFiles, throwable=$throwable)"
  }
}
