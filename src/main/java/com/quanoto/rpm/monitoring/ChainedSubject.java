/*
 * Wraps another Subject so that a stream can be derived from it without a second underlying
 * source. All lifecycle calls (start, stop, isStarted, onStart, onStop) go straight to the wrapped
 * source, so the started state lives only there. observe() builds transform(source.observe()) on
 * first call and caches it. If the stream reports an error, the cache is cleared so the next
 * observe() builds a fresh chain. Subclasses only supply transform.
 */
package com.quanoto.rpm.monitoring;

import android.content.Context;

import io.reactivex.Observable;

abstract class ChainedSubject<T, O> extends Subject<O> {
    private Observable<O> observable;
    private Subject<T> source;

    ChainedSubject(Subject<T> subject) {
        source = subject;
    }

    @Override
    public Observable<O> observe() {
        // Caching makes repeated observe() calls share one derived chain instead of stacking a new
        // transform over the source each time.
        if (observable == null) {
            observable = transform(source.observe())
                    .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            onError(th);
                        }

                        // Drop the cached stream so the next observe() rebuilds it
                        public void onError(Throwable th) {
                            observable = null;
                        }
                    });
        }
        return observable;
    }

    @Override
    protected boolean onStart(Context context) {
        return source.onStart(context);
    }

    @Override
    public void onStop() {
        source.onStop();
    }

    @Override
    public synchronized boolean start(Context context) {
        return source.start(context);
    }

    @Override
    synchronized void stop() {
        source.stop();
    }

    @Override
    public synchronized boolean isStarted() {
        return source.isStarted();
    }

    abstract Observable<O> transform(Observable<T> observable);
}
