package com.quanoto.rpm.monitoring;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Abstract value provider
 *
 */
public abstract class Subject<T> {
    /**
     * Set only by start and cleared only by stop; ChainedSubject does not use it because it
     * delegates to its source.
     */
    private boolean started = false;

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Start the subject using the provided context
     *
     * @param context the application context
     * @return true, if started successfully, otherwise false
     */
    public synchronized boolean start(Context context) {

        // Repeated starts return true without calling onStart again.
        if (started)
            return true;

        started = onStart(context);
        return started;
    }

    protected abstract boolean onStart(Context context);

    /**
     * Stops the subject if it is started
     */
    synchronized void stop() {

        // onStop runs at most once per successful start.
        if (!started)
            return;

        onStop();
        started = false;
    }

    protected abstract void onStop();


    /**
     * @return an observable of T
     */
    public abstract Observable<T> observe();

    /**
     * The returned subject shares this one's started state and is built on this one's stream.
     */
    public final <O> Subject<O> map(final io.reactivex.functions.Function<? super T, ? extends O> mapper) {
        return new MappedSubject<>(this, mapper);
    }
}
