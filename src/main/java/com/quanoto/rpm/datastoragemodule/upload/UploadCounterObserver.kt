package com.quanoto.rpm.datastoragemodule.upload

/**
 * Exposes only listener registration of the [UploadCounter], so the receiver cannot change the count.
 */
class UploadCounterObserver(private val uploadCounter: UploadCounter) {

    interface CountChangeListener {
        fun onCountChanged(count: Int)
    }

    fun addCountChangeListener(listener: CountChangeListener) {
        uploadCounter.addListener(listener)
    }

    fun removeCountChangeListener(listener: CountChangeListener) {
        uploadCounter.removeListener(listener)
    }
}
