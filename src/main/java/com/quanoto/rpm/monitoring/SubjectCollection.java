package com.quanoto.rpm.monitoring;

import java.util.Collection;

/**
 * A collection of {@link Subject}
 *
 */
public abstract class SubjectCollection <T> {
    /**
     * The subjects that startAll and stopAll start or stop together.
     */
    public abstract Collection<Subject<T>> subjects();
}
