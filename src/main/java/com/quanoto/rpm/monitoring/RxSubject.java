package com.quanoto.rpm.monitoring;

import android.content.Context;

import io.reactivex.l;

public abstract class RxSubject<T, O> extends Subject<O> {
    private l<O> observable;
    /**
     * Handed to startSource on each start. It is replaced together with the cached stream when the
     * handler below runs.
     */
    protected io.reactivex.j.c_2<T> subject = io.reactivex.j.c_2.l();

    protected abstract boolean startSource(Context context, io.reactivex.j.c_2<T> subject);

    protected abstract l<O> transform(l<T> observable);

    @Override
    public final l<O> observe() {
        if (observable == null) {
            // observe() is final, so every subclass shares this caching. transform is applied once
            // per rebuilt stream.
            observable = transform(subject).b(new io.reactivex.c.e<Throwable>() {
                @Override
                public void accept(Throwable th) {
                    onError(th);
                }

                // Replace the failed subject and drop the cached stream
                public void onError(Throwable th) {
                    RxSubject.this.subject = io.reactivex.j.c_2.l();
                    RxSubject.this.observable = null;
                }
            });
        }
        return observable;
    }

    @Override
    public final boolean onStart(Context context) {
        return startSource(context, subject);
    }
}
