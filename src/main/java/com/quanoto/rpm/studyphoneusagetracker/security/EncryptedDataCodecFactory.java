package com.quanoto.rpm.studyphoneusagetracker.security;

import dagger.internal.Factory;

/**
 * The factory is a single lazily created instance, but every get() returns a new
 * EncryptedDataCodec.
 */
public final class EncryptedDataCodecFactory implements Factory<EncryptedDataCodec> {
    @Override
    public EncryptedDataCodec get() {
        return newInstance();
    }

    public static EncryptedDataCodecFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static EncryptedDataCodec newInstance() {
        return new EncryptedDataCodec();
    }

    /**
     * The holder class is loaded on first getInstance call, which creates INSTANCE once without
     * explicit locking.
     */
    private static final class InstanceHolder {
        static final EncryptedDataCodecFactory INSTANCE = new EncryptedDataCodecFactory();
    }
}
