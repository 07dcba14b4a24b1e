package com.quanoto.rpm.monitoring;

import io.reactivex.l;

/**
 * Applies mapper to each value of the wrapped subject; the started state stays with that subject.
 */
class MappedSubject<R, O> extends ChainedSubject<R, O> {
    private io.reactivex.c.f<? super R, ? extends O> mapper;

    MappedSubject(Subject<R> subject, io.reactivex.c.f<? super R, ? extends O> mapper) {
        super(subject);
        this.mapper = mapper;
    }

    @Override
    l<O> transform(l<R> observable) {
        return observable.d(this.mapper);
    }
}
