package com.quanoto.rpm.studyphoneusagetracker.audio.sequence

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore

/**
 * Sequence counter for numbering audio segments
 */
class SequenceCounter (private val preferences: PreferenceStore) {

    /**
     * Add +1 to the sequence counter and return the new value
     * @return the next value of the sequence
     */
    fun next(): Int {
        // The stored value is the last id handed out, so a stored 41 makes this call return 42.
        val seqId = preferences.audioSegmentId + 1
        // Written back before returning so the next call continues from this id.
        preferences.audioSegmentId = seqId

        return seqId
    }
}
