package com.quanoto.rpm.app;

/**
 * Marker interface for views used by the presenters.
 */
public interface MvpView {}
