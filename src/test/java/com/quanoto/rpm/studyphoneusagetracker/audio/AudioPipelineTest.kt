package com.quanoto.rpm.studyphoneusagetracker.audio

import android.database.DatabaseUtils
import android.app.Application
import android.media.AudioFormat
import com.quanoto.rpm.datastoragemodule.StorageTestSupport
import com.quanoto.rpm.datastoragemodule.api.labels.Record
import com.quanoto.rpm.datastoragemodule.api.provider.ApiModule
import com.quanoto.rpm.datastoragemodule.api.provider.PipelineModule
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent
import com.quanoto.rpm.monitoring.MonitoringManager
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccAnalyzer
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResultPublisher
import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccSegmenter
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioConfig
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.EnvelopeExtractor
import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult
import com.quanoto.rpm.studyphoneusagetracker.audio.export.NullChunkFileMapper
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacadeNative
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.SwipeFacadeNative
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseMeter
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.DebugRecordingFrequency
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.TimingConfig
import com.quanoto.rpm.studyphoneusagetracker.audio.sequence.SequenceCounter
import com.quanoto.rpm.studyphoneusagetracker.audio.singletons.IirFilter
import com.quanoto.rpm.studyphoneusagetracker.audio.split.AudioSplitter
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult
import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalyzer
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity
import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivityDetector
import com.quanoto.rpm.studyphoneusagetracker.database.StudyDatabase
import com.quanoto.rpm.studyphoneusagetracker.monitoring.AmbientNoiseMonitor
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MfccMonitor
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PitchAnalysisMonitor
import com.quanoto.rpm.studyphoneusagetracker.monitoring.SignalEnvelopeMonitor
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimers
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StudyMonitoringSet
import com.quanoto.rpm.studyphoneusagetracker.monitoring.VoiceActivityMonitor
import io.reactivex.Observable
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Each generated 10-s segment is 3 s silence, 3 s white noise, 4 s of a loud 220-Hz tone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPipelineTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = SharedPreferenceStore(PreferenceManager.getDefaultSharedPreferences(context), Gson())
    private val scheduler = TestScheduler()
    private val noise = PublishSubject.create<AmbientNoiseResult>()
    private val voice = PublishSubject.create<VoiceActivity>()
    private val mfcc = PublishSubject.create<MfccResult>()
    private val pitch = PublishSubject.create<PitchAnalysisResult>()
    private val envelope = PublishSubject.create<SignalEnvelopeResult>()
    private val random = Random(7)
    private var position = 0

    private fun sample(n: Int): Float = when (n % 160000) {
        in 0 until 48000 -> 0f
        in 48000 until 96000 -> (random.nextGaussian() * 0.05).toFloat()
        else -> (0.5 * sin(2 * PI * 220 * n / 16000)).toFloat()
    }

    private fun feedAudio() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val source = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInFloatArray(data: FloatArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = sample(position++)
                return size
            }
        }
        ShadowAudioRecord.setSourceProvider { source }
    }

    private fun pipeline(): AudioPipeline {
        feedAudio()
        val flags = BuildFlagsProvider()
        return AudioPipeline(DebugRecordingFrequency(flags), TimingConfig(flags), StaggeredStartTimers(),
            preferences, SequenceCounter(preferences), IirFilter(), AudioSplitter(), NullChunkFileMapper(),
            AmbientNoiseMeter(noise), VoiceActivityDetector(context, voice),
            MfccAnalyzer(EssentiaFacadeNative(), MfccSegmenter(), MfccResultPublisher(mfcc)),
            EnvelopeExtractor(EssentiaFacadeNative(), envelope), PitchAnalyzer(pitch, SwipeFacadeNative(), flags))
    }

    @After
    fun tearDown() {
        StorageTestSupport.reset()
        ShadowAudioRecord.clearSource()
    }

    /** The storage module and the audio monitors as GeneralService joins them. */
    private fun storeAudioMonitors() {
        StorageTestSupport.init(context)
        val storage = PipelineModule().createPipeline(DataStorageComponent.getStorageManager(),
            DataStorageComponent.getSyncData(), DataStorageComponent.getUploadManager())
            .addSchema(StudyDatabase()).setProgressProvider { Observable.never() }.setDeviceIdProvider { "d" }.build()
        storage.start()
        val monitors = StudyMonitoringSet(AmbientNoiseMonitor(noise), VoiceActivityMonitor(voice), MfccMonitor(mfcc),
            PitchAnalysisMonitor(pitch), SignalEnvelopeMonitor(envelope))
        for (subject in monitors.subjects()) {
            @Suppress("UNCHECKED_CAST")
            ApiModule().provideStreamSender(storage).writeStream(subject.observe() as Observable<Record<*, *>>, false)
        }
        MonitoringManager(context).startAll(monitors)
    }

    @Test
    fun segmentEveryTenMinutesAfterStartDelayFillsTheFiveAudioTables() {
        storeAudioMonitors()
        val noises = noise.test()
        val voices = voice.test()
        val mfccs = mfcc.test()
        val pitches = pitch.test()
        val envelopes = envelope.test()
        val audio = pipeline()
        audio.start()
        scheduler.advanceTimeBy(59, TimeUnit.SECONDS)
        noises.assertValueCount(0)
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)

        // Ambient noise: one row per second of the segment, louder input gives more dB.
        val db = noises.values().map { it.dbEstimate }
        assertEquals(10, db.size)
        val begin = noises.values()[0].begin
        assertEquals((0..9).map { begin + it * 1000L }, noises.values().map { it.begin })
        assertTrue(db[0] == -96.0 && db[4] in -30.0..-20.0 && db[8] in -12.0..-6.0)
        // Voice activity: only the tone seconds.
        assertEquals((6..9).map { begin + it * 1000L }, voices.values().map { it.begin })
        // Pitch: the tone gives its f0, silence nothing.
        val tone = pitches.values().filter { it.msInSegment in 6100..9900 }
        assertTrue(tone.size > 350 && tone.all { abs(it.pitch - 220f) < 3f && it.voicingStrength > 0.9f })
        assertTrue(pitches.values().none { it.msInSegment < 3000 })
        // MFCC: 2-s windows every second, 13 coefficients each.
        assertEquals(117, mfccs.valueCount())
        assertEquals((0..8).flatMap { s -> List(13) { s to s + 2 } },
            mfccs.values().map { it.secondInSegmentBegin to it.secondInSegmentEnd })
        // Envelope: one 128-band frame every 32 ms; the tone's band rises far above silence.
        assertEquals((0 until 313).map { it * 32 }, envelopes.values().map { it.msInSegment })
        val band = envelopes.values()[250].melBandEnvelopes.withIndex().maxByOrNull { it.value }!!.index
        assertTrue(envelopes.values()[250].melBandEnvelopes[band] - envelopes.values()[50].melBandEnvelopes[band] > 60)
        // Every result is a row of its table.
        val rows = DataStorageComponent.getStorageManager().database.readableDatabase
        assertEquals("10 4 117 ${pitches.valueCount()} 313", listOf("ambient_noise_segment", "voice_activity_detection",
            "mfcc", "pitch_tracking", "signal_envelope").joinToString(" ") { DatabaseUtils.queryNumEntries(rows, it).toString() })
        assertEquals("220", DatabaseUtils.stringForQuery(rows,
            "SELECT CAST(ROUND(AVG(f0)) AS INTEGER) FROM pitch_tracking WHERE ms_in_segment BETWEEN 6100 AND 9900", null))

        scheduler.advanceTimeBy(600, TimeUnit.SECONDS)
        assertEquals(listOf(0, 1), noises.values().map { it.segmentId }.distinct())
        audio.stop()
        scheduler.advanceTimeBy(600, TimeUnit.SECONDS)
        noises.assertValueCount(20)
    }

    @Test
    fun pausedAudioRecordsNoSegmentUntilResumed() {
        val noises = noise.test()
        preferences.setAudioMonitoringPausedUntil(System.currentTimeMillis() + 3_600_000)
        pipeline().start()
        scheduler.advanceTimeBy(60, TimeUnit.SECONDS)
        noises.assertValueCount(0)
        assertEquals(-1, preferences.audioSegmentId)

        preferences.setAudioMonitoringPausedUntil(-1)
        scheduler.advanceTimeBy(600, TimeUnit.SECONDS)
        assertEquals(List(10) { 0 }, noises.values().map { it.segmentId })
    }

    @Test
    fun windowsFollowStepAndThreshold() {
        val config = AudioConfig(AudioFormat.Builder().setSampleRate(16000).build())
        val chunk = AudioChunk(3, FloatArray(40000), 1000, 2500, config)
        // 500-ms steps of 1-s windows; the 500-ms tail is under the 600-ms threshold.
        val windows = AudioSplitter().split(chunk, 1000, 500, 600).blockingFirst()
        assertEquals(listOf(0L, 500L, 1000L, 1500L), windows.map { it.beginMs })
        assertEquals(listOf(1000L, 1500L, 2000L, 2500L), windows.map { it.chunk.startTime })
        assertTrue(windows.all { it.count == 4 && it.chunk.data.size == 16000 })
        val tail = AudioSplitter().split(chunk, 1000).blockingFirst().last()
        assertEquals("2 2000 2500 8000", "${tail.index} ${tail.beginMs} ${tail.endMs} ${tail.chunk.data.size}")

        // A 5.5-s chunk keeps MFCC windows starting at 0..4 s, the last one 1.5 s long.
        val mfccs = mfcc.test()
        MfccAnalyzer(EssentiaFacadeNative(), MfccSegmenter(), MfccResultPublisher(mfcc))
            .analyzeChunk(AudioChunk(3, FloatArray(88000) { sample(it + 96000) }, 0, 5500, config))
        assertEquals(listOf(0 to 2, 1 to 3, 2 to 4, 3 to 5, 4 to 5),
            mfccs.values().map { it.secondInSegmentBegin to it.secondInSegmentEnd }.distinct())
    }
}
