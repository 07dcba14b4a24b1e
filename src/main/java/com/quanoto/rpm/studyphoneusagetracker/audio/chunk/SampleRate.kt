package com.quanoto.rpm.studyphoneusagetracker.audio.chunk

enum class SampleRate(val sampleRate: Int) {
    RATE_16000(16000)
}
