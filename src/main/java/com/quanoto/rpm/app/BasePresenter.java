/*
 * Holds the presenter's view through a weak reference, so the presenter does not keep the view
 * alive; getView and detachView throw ViewNotReadyException until setView has been called, and
 * again after detachView.
 */
package com.quanoto.rpm.app;

import java.lang.ref.WeakReference;

/**
 * Generic presenter holding a weak reference to its view.
 */
public class BasePresenter<T extends MvpView> {

    private WeakReference<T> view;

    public void setView(T view) {
        this.view = new WeakReference<>(view);
    }

    public T getView() {
        if (view == null) {
            throw new ViewNotReadyException();
        }

        // Can return null when the view has already been garbage-collected, even though setView
        // was called.
        return view.get();
    }

    public void detachView() {
        if (view == null) {
            throw new ViewNotReadyException();
        }

        view.clear();
        view = null;
    }

    @SuppressWarnings("serial")
    public static class ViewNotReadyException extends IllegalStateException {

        @Override
        public String getMessage() {
            return "View is not ready";
        }
    }
}
