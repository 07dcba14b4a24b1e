package com.quanoto.rpm.studyphoneusagetracker.audio

import android.app.Application
import android.media.AudioFormat
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccAnalyzer
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResultPublisher
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccSegmenter
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioConfig
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacadeNative
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.SwipeFacadeNative
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalyzer
import com.quanoto.rpm.studyphoneusagetracker.audio.split.AudioSplitter
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.PI
import kotlin.math.sin

/** The windowing rules; GeneralServiceTest runs the whole pipeline on generated audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPipelineTest {
    @Test
    fun windowsFollowStepAndThreshold() {
        val config = AudioConfig(AudioFormat.Builder().setSampleRate(16000).build())
        val chunk = AudioChunk(3, FloatArray(40000), 1000, 2500, config)
        // 500-ms steps of 1-s windows; the 500-ms tail is under the 600-ms threshold.
        val windows = AudioSplitter().split(chunk, 1000, 500, 600).blockingFirst()
        assertEquals(listOf(0L, 500L, 1000L, 1500L), windows.map { it.beginMs })
        assertEquals(listOf(1000L, 1500L, 2000L, 2500L), windows.map { it.chunk.startTime })
        assertTrue(windows.all { it.count == 4 && it.chunk.data.size == 16000 })
        // A 500-ms tail at a 500-ms threshold is a window, and it is counted.
        assertEquals(List(5) { 5 }, AudioSplitter().split(chunk, 1000, 500, 500).blockingFirst().map { it.count })
        val tail = AudioSplitter().split(chunk, 1000).blockingFirst().last()
        assertEquals("2 2000 2500 8000", "${tail.index} ${tail.beginMs} ${tail.endMs} ${tail.chunk.data.size}")

        // A 5.5-s chunk of a tone keeps MFCC windows starting at 0..4 s, the last one 1.5 s long.
        val mfcc = PublishSubject.create<MfccResult>()
        val mfccs = mfcc.test()
        MfccAnalyzer(EssentiaFacadeNative(), MfccSegmenter(), MfccResultPublisher(mfcc))
            .analyzeChunk(AudioChunk(3, FloatArray(88000) { (0.5 * sin(2 * PI * 220 * it / 16000)).toFloat() }, 0, 5500, config))
        assertEquals(listOf(0 to 2, 1 to 3, 2 to 4, 3 to 5, 4 to 5),
            mfccs.values().map { it.secondInSegmentBegin to it.secondInSegmentEnd }.distinct())

        // A 2.5-s tone: one pitch per 10 ms, 0..2490 ms, in 1-s pieces.
        val pitch = PublishSubject.create<PitchAnalysisResult>()
        val pitches = pitch.test()
        PitchAnalyzer(pitch, SwipeFacadeNative(), BuildFlagsProvider())
            .process(AudioChunk(3, FloatArray(40000) { (0.5 * sin(2 * PI * 220 * it / 16000)).toFloat() }, 0, 2500, config))
        assertEquals((0 until 2500 step 10).toList(), pitches.values().map { it.msInSegment })
    }
}
