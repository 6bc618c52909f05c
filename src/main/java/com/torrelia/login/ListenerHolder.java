package com.torrelia.login;

public abstract class ListenerHolder<T> {
    private T listener;

    public ListenerHolder(T listener) {
        this.listener = listener;
    }

    protected final T getListener() {
        return listener;
    }

    /**
     * The same listener under the name presenters use for the view they report to.
     */
    protected final T getView() {
        return listener;
    }

    /**
     * After this, pending callbacks see a null listener and drop their results.
     */
    public final void clear() {
        this.listener = null;
    }
}
