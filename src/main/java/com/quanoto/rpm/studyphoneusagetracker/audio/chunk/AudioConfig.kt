package com.quanoto.rpm.studyphoneusagetracker.audio.chunk

import android.media.AudioFormat

/**
 * The format the samples of a chunk were recorded in.
 */
class AudioConfig(val format: AudioFormat)
