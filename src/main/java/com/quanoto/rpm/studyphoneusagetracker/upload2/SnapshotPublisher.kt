/*
 * Listens to upload pipeline steps and emits STARTED on the shared subject only when the general
 * database is being prepared for upload. Every other database or step is ignored.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload2

import com.quanoto.rpm.datastoragemodule.api.UploadPipeline
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind
import com.quanoto.rpm.datastoragemodule.api.providers.ActionListener
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class SnapshotPublisher(private val snapshotEvents: PublishSubject<SnapshotEvent>) : ActionListener {

  companion object {
    private val TAG = SnapshotPublisher::class.java.simpleName
  }

  override fun onAction(pipeline: UploadPipeline, uploadableDb: DatabaseKind, action: ActionListener.StepType, timestamp: Long) {
    // Both conditions must hold. Preparing another kind of database, or a later step on the
    // general one, emits nothing.
    val snapshotStarted = (uploadableDb == DatabaseKind.General && action == ActionListener.StepType.PrepareDbForUpload)
    if (!snapshotStarted) return

    Timber.tag(TAG).d("Snapshot started")

    snapshotEvents.onNext(SnapshotEvent.STARTED)
  }
}
