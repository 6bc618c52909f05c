package com.torrelia.login;

public abstract class ListenerHolder {
    private Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    protected final Object getListener() {
        return listener;
    }

    /**
     * After this, pending callbacks see a null listener and drop their results.
     */
    public final void clear() {
        this.listener = null;
    }
}
