/*
 * Supplies TrialConfigFactory objects to Dagger and builds a new one on every get() call, while
 * the factory itself is a single instance reached through getInstance().
 */
package com.quanoto.rpm.studyphoneusagetracker.trial;

import dagger.internal.Factory;

public final class TrialFactory implements Factory<TrialConfigFactory> {

    @Override
    public TrialConfigFactory get() {
        return createTrial();
    }

    public TrialConfigFactory createTrial() {
        return newTrial();
    }

    /**
     * The holder class is initialised only on the first getInstance() call, so JVM class-init
     * rules create INSTANCE lazily and exactly once.
     */
    private static final class SingletonHolder {
        private static final TrialFactory INSTANCE = new TrialFactory();
    }

    public static TrialFactory getInstance() {
        return TrialFactory.SingletonHolder.INSTANCE;
    }

    public static TrialConfigFactory newTrial() {
        return new TrialConfigFactory();
    }
}
