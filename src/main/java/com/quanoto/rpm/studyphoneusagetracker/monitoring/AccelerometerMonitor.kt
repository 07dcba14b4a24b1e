/*
 * Reads the accelerometer on a dedicated handler thread and groups readings into five-second
 * windows timed by sensor event timestamps. When an event lands at or past the window end, the
 * buffered samples go out as a MonitoringBatch on the summary subject from the constructor. The
 * same samples are also forwarded one by one to the subject given to startSource, but only if the
 * standard deviation of their vector magnitudes exceeds magnitudeThreshold. onStop unregisters the
 * listener, stops the thread and resets the buffer and window end, so a later start begins afresh.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.monitoring.SensorEventData
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch
import com.quanoto.rpm.studyphoneusagetracker.util.standardDeviation
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

class AccelerometerMonitor(accelerometerSummaryResults: PublishSubject<MonitoringBatch>) : RxSubject<SensorEventData, SensorEventData>() {

    private val summarySubject = accelerometerSummaryResults

    /**
     * Passed to registerListener as its sampling-period argument.
     */
    private val samplingRate = 1
    /**
     * Window length in nanoseconds, the unit of SensorEvent.timestamp.
     */
    private val samplingWindow = TimeUnit.SECONDS.toNanos(5)
    private val magnitudeThreshold = 0.1f

    private val samples = mutableListOf<SensorEventData>()

    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorEventListener? = null

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * Zero means no window has begun; the first event after a start or onStop sets it.
     */
    private var windowEndNanos = 0L

    override fun startSource(context: Context?, subject: PublishSubject<SensorEventData>?): Boolean {
        startHandlerThread()

        // Every sampling window a summary is published; raw samples are only forwarded when movement exceeds the threshold
        sensorListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                if (windowEndNanos == 0L) {
                    windowEndNanos =  event.timestamp + samplingWindow
                }
                // Example: a first event at 10 s sets the end to 15 s; an event at 16 s closes the
                // window, and the next end becomes max(20 s, 21 s) = 21 s. The closing event
                // itself goes into the new window, so the buffer is never empty when it is
                // summarized.
                if (event.timestamp >= windowEndNanos) {
                    windowEndNanos = maxOf(windowEndNanos + samplingWindow, event.timestamp + samplingWindow)

                    val batch = buildSummary()
                    summarySubject.onNext(batch)
                    val magnitude = computeMagnitudeStat()
                    // This uses the spread of magnitudes, not their mean, so a steady reading is
                    // not forwarded; a null standard deviation becomes 0 and also withholds the
                    // samples.
                    if (magnitude > magnitudeThreshold) {
                        samples.forEach { sample: SensorEventData ->
                            subject?.onNext(sample)
                        }
                    }
                    samples.clear()
                }
                samples.add(SensorEventData.fromEvent(event, System.currentTimeMillis()))
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensorManager?.registerListener(sensorListener,
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            samplingRate,
            handler)

        return true
    }

    private fun buildSummary(): MonitoringBatch {
        return MonitoringBatch(System.currentTimeMillis(), samples.first().timestamp, samples.last().timestamp, samples)
    }

    private fun computeMagnitudeStat(): Float {
        val magnitudes = samples.map {
            sqrt(it.values[0] * it.values[0] + it.values[1] * it.values[1] + it.values[2] * it.values[2])
        }
        return magnitudes.toFloatArray().standardDeviation() ?: 0f
    }

    private fun startHandlerThread() {
        val thread = HandlerThread("sensorHandler")
        thread.start()
        // The handler must exist before registerListener, which delivers callbacks on its looper.
        handler = Handler(thread.looper)
        handlerThread = thread
    }

    override fun transform(observable: Observable<SensorEventData>): Observable<SensorEventData> {
        return observable
    }

    override fun onStop() {
        sensorManager?.let {
            it.unregisterListener(sensorListener)
            sensorManager = null
        }

        stopHandlerThread()

        sensorListener = null
        samples.clear()
        windowEndNanos = 0
    }

    private fun stopHandlerThread() {
        // quit stops the looper, and join blocks until the thread has ended.
        handlerThread?.let {
            it.quit()
            it.interrupt()
            try {
                it.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            handlerThread = null
        }
        handler = null
    }
}
