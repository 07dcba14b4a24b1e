/*
 * Derives a Subject whose stream applies a fixed mapper to every value of the wrapped Subject;
 * Subject.map creates these.
 */
package com.quanoto.rpm.monitoring;

import io.reactivex.Observable;

class MappedSubject<R, O> extends ChainedSubject<R, O> {
    private io.reactivex.functions.Function<? super R, ? extends O> mapper;

    MappedSubject(Subject<R> subject, io.reactivex.functions.Function<? super R, ? extends O> mapper) {
        super(subject);
        this.mapper = mapper;
    }

    @Override
    Observable<O> transform(Observable<R> observable) {
        return observable.map(this.mapper);
    }
}
