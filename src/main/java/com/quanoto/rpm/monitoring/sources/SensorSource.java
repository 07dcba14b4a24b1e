/*
 * Streams readings from one hardware sensor chosen by the subclass through sensorType. startSource
 * first starts a private HandlerThread. It then registers a listener for the default sensor of
 * that type with the given delay and that thread's Handler. Each event is converted to
 * SensorEventData with a wall-clock timestamp and pushed into the subject. onStop unregisters the
 * listener, then quits and joins the thread. Values pass through transform unchanged.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.quanoto.rpm.monitoring.RxSubject;
import com.quanoto.rpm.monitoring.SensorEventData;

import io.reactivex.Observable;

abstract class SensorSource extends RxSubject<SensorEventData, SensorEventData> {
    private SensorManager sensorManager;
    private SensorEventListener listener;
    private HandlerThread thread;
    private Handler handler;
    private int sensorDelay;
    private Sensor sensor;

    SensorSource(int delay) {
        this.sensorDelay = delay;
    }

    SensorSource() {
        // Subclasses that use the no-argument constructor get SENSOR_DELAY_GAME as the reporting
        // rate.
        this(SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected boolean startSource(Context context, final io.reactivex.subjects.PublishSubject<SensorEventData> subject) {
        // The thread must exist first, because its Handler is passed to registerListener below.
        this.startThread();
        this.listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // The timestamp is taken from System.currentTimeMillis when the callback runs, not
                // from the event itself.
                subject.onNext(SensorEventData.fromEvent(sensorEvent, System.currentTimeMillis()));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager.getDefaultSensor(sensorType());
        // Passing the handler makes sensor callbacks, and so every emission into the subject, run
        // on the sensor thread.
        this.sensorManager.registerListener(this.listener, sensor, sensorDelay, handler);
        return true;
    }

    private void startThread() {
        thread = new HandlerThread("sensorHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    protected void onStop() {
        // The listener is removed before the thread stops, so no callbacks are queued on a looper
        // that is shutting down.
        this.sensorManager.unregisterListener(listener);
        this.stopThread();
        sensorManager = null;
        listener = null;
    }

    private void stopThread() {
        // quit ends the looper and join waits for the thread to finish before the references are
        // cleared.
        thread.quit();
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler = null;
        thread = null;
    }

    @Override
    protected Observable<SensorEventData> transform(Observable<SensorEventData> observable) {
        return observable;
    }

    protected abstract int sensorType();
}
