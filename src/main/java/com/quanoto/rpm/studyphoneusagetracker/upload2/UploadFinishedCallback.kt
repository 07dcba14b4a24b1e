/*
 * Forwards each finished upload pass to subscribers as an UploadResult. Then, when the error says
 * the cloud containers are missing, it clears the stored flag saying they were created.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload2

import com.quanoto.rpm.commons.remote.CloudContainerNotFoundException
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.upload.UploadService
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class UploadFinishedCallback(
  private val publishSubject: PublishSubject<UploadResult>,
  private val preferences: PreferenceStore
) : UploadService.UploadListener {

  companion object {
    private val TAG = UploadFinishedCallback::class.java.simpleName
  }

  override fun onUploadComplete(uploadedFiles: List<FileIndexEntry>, pendingFiles: List<FileIndexEntry>, uploadError: Throwable?) {
    Timber.tag(TAG).d("uploadFinished callback")
    // Emitted before the flag is cleared, so a subscriber reacting synchronously still sees the
    // flag as true.
    publishSubject.onNext(UploadResult(uploadedFiles, pendingFiles, uploadError))

    if (uploadError is CloudContainerNotFoundException) {
      Timber.tag(TAG).d(uploadError, "containers don't exist - will recreate on next pass")
      // Only this exception type resets the flag; other errors and successful passes leave it
      // unchanged.
      preferences.setStorageContainersCreated(false)
    }
  }
}
