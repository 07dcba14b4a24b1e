/*
 * Base for sources that push raw values into a PublishSubject. On start, the subclass receives the
 * current subject through startSource and feeds it. observe() lazily builds transform(subject),
 * caches it and shares it. When the stream reports an error, a new PublishSubject replaces the old
 * one and the cache is cleared, so the next observe() wraps the new subject.
 */
package com.quanoto.rpm.monitoring;

import android.content.Context;

import io.reactivex.Observable;

public abstract class RxSubject<T, O> extends Subject<O> {
    private Observable<O> observable;
    /**
     * Raw values of type T enter here; subclasses emit into the instance handed to startSource.
     */
    protected io.reactivex.subjects.PublishSubject<T> subject = io.reactivex.subjects.PublishSubject.create();

    protected abstract boolean startSource(Context context, io.reactivex.subjects.PublishSubject<T> subject);

    protected abstract Observable<O> transform(Observable<T> observable);

    @Override
    public final Observable<O> observe() {
        if (observable == null) {
            observable = transform(subject).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable th) {
                    onError(th);
                }

                // Replace the failed subject and drop the cached stream
                public void onError(Throwable th) {
                    RxSubject.this.subject = io.reactivex.subjects.PublishSubject.create();
                    RxSubject.this.observable = null;
                }
            });
        }
        return observable;
    }

    @Override
    public final boolean onStart(Context context) {
        // Final so subclasses cannot bypass handing over the current subject; their start logic
        // belongs in startSource.
        return startSource(context, subject);
    }
}
