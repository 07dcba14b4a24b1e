package com.quanoto.rpm.studyphoneusagetracker.audio.vad

import android.content.Context
import android.util.Log
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.util.toShortArray
import edu.cmu.pocketsphinx.Assets
import edu.cmu.pocketsphinx.Decoder
import edu.cmu.pocketsphinx.SpeechRecognizer
import edu.cmu.pocketsphinx.SpeechRecognizerSetup
import java.io.File
import java.io.IOException

/**
 * Voice Activity Detector
 *
 * Runs voice detection on chunks of audio
 * and emits detections to the supplied Subject.
 */
class VoiceActivityDetector(private val context: Context, private val results: io.reactivex.subjects.PublishSubject<VoiceActivity>) {

    /**
     * Set only in initialize; detect checks the flag before touching them.
     */
    private lateinit var recognizer: SpeechRecognizer
    private lateinit var decoder: Decoder
    private var initialized: Boolean = false

    /**
     * Safeguard to ensure initialize is called.
     */
    fun isInitialized () = initialized

    /**
     * Init the Voice Activity Detector. Must be called before
     * trying to use.
     */
    @Throws(IOException::class)
    fun initialize() {
        // Calls after a successful one do nothing; if a step throws, the flag stays false and a
        // later call starts over.
        if (!initialized) {
            // init the pocketsphinx assets
            val assetsDir = Assets(context).syncAssets()
            // configure the recognizer
            val recognizerBuilder = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(File(assetsDir, "en-us-ptm"))
                .setDictionary(File(assetsDir, "cmudict-en-us.dict"))

            recognizer = recognizerBuilder
                .getRecognizer()

            // retrieve the underlying decoder
            decoder = recognizer.getDecoder()

            // add the phone search to the recognizer
            val phoneticModel = File(assetsDir, "en-phone.dmp")
            recognizer.addAllphoneSearch(searchName, phoneticModel)

            // Must use the same name registered on the line above.
            decoder.setSearch(searchName)

            // Set last so a partly failed setup never counts as initialized.
            initialized = true
        }
    }

    /**
     * Process a chunk of audio. Detected activity is emitted to the supplied
     * Subject.
     * @param chunk the AudioChunk to evaluate
     */
    fun detect(chunk: AudioChunk) {
        // Callers must call initialize first, or this throws IllegalStateException.
        if (!initialized) {
            throw IllegalStateException("VoiceActivityDetector not initialised")
        }

        try {

            // process & detect
            decoder.startUtt()
            decoder.processRaw(chunk.data.toShortArray(), chunk.data.size.toLong(), false, false)

            val hypothesis = decoder.hyp()

            // A null or empty hypothesis emits nothing.
            if (hypothesis?.getHypstr() != null && hypothesis.getHypstr().isNotEmpty()) {

                Log.d(TAG, "Hypothesis: hypstr = ${hypothesis.getHypstr()}, bestScore = ${hypothesis.getBestScore()}, prob = ${hypothesis.getProb()}, " +
                        "best score past threshold = ${hypothesis.getBestScore() < VoiceActivityDetector.threshold }")

                // Only scores below the threshold count, e.g. -5000 emits and -3000 does not; the
                // activity spans the whole chunk.
                if (hypothesis.getBestScore() < VoiceActivityDetector.threshold) {
                    results.onNext(VoiceActivity(
                            chunk.segmentId,
                            chunk.startTime,
                            chunk.startTime + chunk.duration
                    ))
                }
            }
        } finally {
            // Runs even when processing throws, so every chunk ends with this call.
            decoder.endUtt()
        }
    }

    companion object {
        @JvmStatic private var searchName = "phonetic-search"
        @JvmStatic private var threshold = -4000
        private val TAG = VoiceActivityDetector::class.java.simpleName
    }
}
